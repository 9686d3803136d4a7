/*
 * Holds the current reservation in a shared instance created on first use and derives prices from
 * it.
 */
package com.tallemex.instacar.managers;

import com.tallemex.instacar.pojos.Tax;
import com.tallemex.instacar.rest.responses.HttpResponseBodyMyCarReservationV1_1;

import java.util.ArrayList;

public class MyCarV1_1Manager {
    private final String TAG = getClass().getName();
    private static MyCarV1_1Manager instance;

    private HttpResponseBodyMyCarReservationV1_1 reservation;

    public static MyCarV1_1Manager getInstance() {
        if (instance == null) {
            instance = new MyCarV1_1Manager();
        }
        return instance;
    }

    public HttpResponseBodyMyCarReservationV1_1 getReservation() {
        return reservation;
    }

    public void setReservation(HttpResponseBodyMyCarReservationV1_1 reservation) {
        this.reservation = reservation;
    }

    /**
     * Adds up getValue() of every tax on the reservation's car template; for example, taxes of 1.5
     * and 2.0 give 3.5, and a null or empty list gives 0. Needs a reservation with a car template
     * set.
     */
    private double getTaxPrice() {
        ArrayList<Tax> taxes = (ArrayList<Tax>) getReservation().getCarTemplate().getTaxes();
        double taxPrice = 0;
        if (taxes != null && taxes.size() > 0) {
            for (Tax tax : taxes) {
                taxPrice = taxPrice + tax.getValue();
            }
        }
        return taxPrice;
    }

    /**
     * Returns 0 for any reservation.
     */
    public double getFeesPrice() {
        return 0;
    }
}
