package com.tallemex.instacar.pojos.eventbus.mycaractions;

import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

/**
 * If success is true, that means that cancel was made successfully.
 */
public class MyCarActionCancelMessage extends BaseRestEventBusMessage {
    /**
     * The implicit super() call leaves the outcome to the parent's defaults.
     */
    public MyCarActionCancelMessage() {
    }

    public MyCarActionCancelMessage(boolean ok) {
        super(ok);
    }

    public MyCarActionCancelMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }
}
