package com.tallemex.instacar.pojos.eventbus.mycaractions;

import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

/**
 * If success is true, that means that end reservation was completed successfully.
 */
public class MyCarActionEndReservationMessage extends BaseRestEventBusMessage {
    public MyCarActionEndReservationMessage() {
    }

    public MyCarActionEndReservationMessage(boolean ok) {
        super(ok);
    }

    /**
     * Carries error text with the outcome; no other data is held by this class.
     */
    public MyCarActionEndReservationMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }
}
