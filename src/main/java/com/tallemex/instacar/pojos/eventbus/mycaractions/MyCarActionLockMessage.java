package com.tallemex.instacar.pojos.eventbus.mycaractions;

import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

/**
 * If success is true, that means that lock was completed successfully.
 */
public class MyCarActionLockMessage extends BaseRestEventBusMessage {
    public MyCarActionLockMessage() {
    }

    public MyCarActionLockMessage(boolean ok) {
        super(ok);
    }

    /**
     * The flag and error text are all this message holds; it has no fields.
     */
    public MyCarActionLockMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }
}
