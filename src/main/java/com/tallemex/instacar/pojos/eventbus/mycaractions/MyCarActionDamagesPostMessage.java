package com.tallemex.instacar.pojos.eventbus.mycaractions;

import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

/**
 * If success is true, that means that damage POST was completed successfully.
 */
public class MyCarActionDamagesPostMessage extends BaseRestEventBusMessage {

    public MyCarActionDamagesPostMessage() {
    }

    public MyCarActionDamagesPostMessage(boolean ok) {
        super(ok);
    }

    /**
     * This class adds no fields, so the flag and error text are the whole result.
     */
    public MyCarActionDamagesPostMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }
}
