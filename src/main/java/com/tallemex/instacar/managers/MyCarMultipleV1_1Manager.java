/*
 * Keeps the list of reservations the caller last stored, in one lazily created shared instance.
 * The list is null until setReservations is first called, and it is held rather than copied.
 */
package com.tallemex.instacar.managers;

import com.tallemex.instacar.rest.responses.HttpResponseBodyMyCarReservationV1_1;

import java.util.ArrayList;

public class MyCarMultipleV1_1Manager {
    private final String TAG = getClass().getName();
    private static MyCarMultipleV1_1Manager instance;

    private ArrayList<HttpResponseBodyMyCarReservationV1_1> reservations;

    public static MyCarMultipleV1_1Manager getInstance() {
        if (instance == null) {
            instance = new MyCarMultipleV1_1Manager();
        }
        return instance;
    }

    public ArrayList<HttpResponseBodyMyCarReservationV1_1> getReservations() {
        return reservations;
    }

    public void setReservations(ArrayList<HttpResponseBodyMyCarReservationV1_1> reservations) {
        this.reservations = reservations;
    }
}
