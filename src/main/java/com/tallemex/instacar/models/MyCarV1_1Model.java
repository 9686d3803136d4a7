/*
 * Holds one reservation id, 0 until set. Its setter stores the id and passes its optional flags to
 * the inherited update.
 */
package com.tallemex.instacar.models;

import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

public class MyCarV1_1Model extends SimpleObservable<MyCarV1_1Model> {
    private long reservationId;

    public long getReservationId() {
        return reservationId;
    }

    public void setReservationId(long reservationId, boolean... notifyObservers) {
        this.reservationId = reservationId;
        update(notifyObservers);
    }
}
