package com.tallemex.instacar.pojos.eventbus.mycaractions;

import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

/**
 * If success is true, that means that change time was completed successfully.
 */
public class MyCarActionChangeTimeMessage extends BaseRestEventBusMessage {
    /**
     * No outcome is passed here; the parent's no-argument constructor sets the starting state.
     */
    public MyCarActionChangeTimeMessage() {
    }

    public MyCarActionChangeTimeMessage(boolean ok) {
        super(ok);
    }

    public MyCarActionChangeTimeMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }
}
