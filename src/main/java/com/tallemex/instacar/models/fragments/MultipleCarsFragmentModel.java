/*
 * Holds the list of cars shown together; the setter forwards its optional flags to update, which
 * passes them unchanged to notifyObservers.
 */
package com.tallemex.instacar.models.fragments;

import com.tallemex.instacar.pojos.Car;
import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

import java.util.ArrayList;

public class MultipleCarsFragmentModel extends SimpleObservable<MultipleCarsFragmentModel> {

    private ArrayList<Car> availableCars;

    public ArrayList<Car> getAvailableCars() {
        return availableCars;
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list are visible here
     * without any notification.
     */
    public void setAvailableCars(ArrayList<Car> availableCars, boolean ...doNotify) {
        this.availableCars = availableCars;
        update(doNotify);
    }

    @Override
    public void update(boolean... args) {
        notifyObservers(args);
    }
}
