package com.tallemex.instacar.pojos.eventbus.mycaractions;

import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

/**
 * If success is true, that means that all photos were uploaded successfully.
 */
public class MyCarActionDamagesUploadPhotosMessage extends BaseRestEventBusMessage {
    /**
     * No outcome is passed here; the parent's no-argument constructor decides the starting state.
     */
    public MyCarActionDamagesUploadPhotosMessage() {
    }

    public MyCarActionDamagesUploadPhotosMessage(boolean ok) {
        super(ok);
    }

    public MyCarActionDamagesUploadPhotosMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }
}
