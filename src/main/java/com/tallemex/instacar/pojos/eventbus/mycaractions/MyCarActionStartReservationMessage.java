package com.tallemex.instacar.pojos.eventbus.mycaractions;

import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

/**
 * If success is true, that means that start reservation was completed successfully.
 */
public class MyCarActionStartReservationMessage extends BaseRestEventBusMessage {
    /**
     * Relies on the implicit super() call; no flag or error text is set here.
     */
    public MyCarActionStartReservationMessage() {
    }

    public MyCarActionStartReservationMessage(boolean ok) {
        super(ok);
    }

    public MyCarActionStartReservationMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }
}
