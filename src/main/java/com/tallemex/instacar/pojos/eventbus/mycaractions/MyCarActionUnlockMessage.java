package com.tallemex.instacar.pojos.eventbus.mycaractions;

import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

/**
 * If success is true, that means that unlock was completed successfully.
 */
public class MyCarActionUnlockMessage extends BaseRestEventBusMessage {
    public MyCarActionUnlockMessage() {
    }

    public MyCarActionUnlockMessage(boolean ok) {
        super(ok);
    }

    /**
     * Carries error text with the outcome; this class holds nothing beyond the parent's state.
     */
    public MyCarActionUnlockMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }
}
