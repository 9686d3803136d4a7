/*
 * Holds the state of changing a reservation's times: the start and end calendars and whether the
 * start may be changed. It also holds the old and new total, fees and taxes prices, the car's
 * reservations, an availability flag, and the initial start and end timestamps. Most setters store
 * their value and then hand their optional flags to the inherited update. setInitialStart and
 * setInitialEnd accept the flags but never call update.
 */
package com.tallemex.instacar.models;

import com.tallemex.instacar.pojos.Reservation;
import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

import java.util.ArrayList;
import java.util.Calendar;

public class MyCarChangeTimeModel extends SimpleObservable<MyCarChangeTimeModel> {
    /**
     * Both calendars are null until set, so their getters can return null.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    private boolean canChangeStart;
    /**
     * The six prices are floats and are 0 until set; old and new values are stored separately and
     * nothing here relates them to each other.
     */
    private float oldTotalPrice;
    private float oldFeesPrice;
    private float oldTaxesPrice;
    private float newTotalPrice;
    private float newFeesPrice;
    private float newTaxesPrice;
    /**
     * Null until set; getReservations replaces null with a new empty list and keeps that list for
     * later calls.
     */
    private ArrayList<Reservation> reservations;
    private boolean isCarAvailable;
    /**
     * Both are plain long values, 0 until set.
     */
    private long initialStart;
    private long initialEnd;

    public Calendar getStartCalendar() {
        return startCalendar;
    }

    /**
     * Keeps the caller's Calendar reference itself, so later changes the caller makes to that
     * object show through getStartCalendar.
     */
    public void setStartCalendar(Calendar startCalendar, boolean... notifyObservers) {
        this.startCalendar = startCalendar;
        update(notifyObservers);
    }

    public Calendar getEndCalendar() {
        return endCalendar;
    }

    public void setEndCalendar(Calendar endCalendar, boolean... notifyObservers) {
        this.endCalendar = endCalendar;
        update(notifyObservers);
    }

    public float getOldTotalPrice() {
        return oldTotalPrice;
    }

    public void setOldTotalPrice(float oldTotalPrice, boolean... notifyObservers) {
        this.oldTotalPrice = oldTotalPrice;
        update(notifyObservers);
    }

    public float getOldFeesPrice() {
        return oldFeesPrice;
    }

    public void setOldFeesPrice(float oldFeesPrice, boolean... notifyObservers) {
        this.oldFeesPrice = oldFeesPrice;
        update(notifyObservers);
    }

    public float getOldTaxesPrice() {
        return oldTaxesPrice;
    }

    public void setOldTaxesPrice(float oldTaxesPrice, boolean... notifyObservers) {
        this.oldTaxesPrice = oldTaxesPrice;
        update(notifyObservers);
    }

    public float getNewTotalPrice() {
        return newTotalPrice;
    }

    public void setNewTotalPrice(float newTotalPrice, boolean... notifyObservers) {
        this.newTotalPrice = newTotalPrice;
        update(notifyObservers);
    }

    public float getNewFeesPrice() {
        return newFeesPrice;
    }

    public void setNewFeesPrice(float newFeesPrice, boolean... notifyObservers) {
        this.newFeesPrice = newFeesPrice;
        update(notifyObservers);
    }

    public float getNewTaxesPrice() {
        return newTaxesPrice;
    }

    public void setNewTaxesPrice(float newTaxesPrice, boolean... notifyObservers) {
        this.newTaxesPrice = newTaxesPrice;
        update(notifyObservers);
    }

    public ArrayList<Reservation> getReservations() {
        if (reservations == null) {
            reservations = new ArrayList<>();
        }
        return reservations;
    }

    public void setReservations(ArrayList<Reservation> reservations, boolean... notifyObservers) {
        // A null argument is accepted; the next getReservations call then swaps it for an empty
        // list.
        this.reservations = reservations;
        update(notifyObservers);
    }

    public boolean isCarAvailable() {
        return isCarAvailable;
    }

    public void setCarAvailable(boolean carAvailable, boolean... notifyObservers) {
        isCarAvailable = carAvailable;
        update(notifyObservers);
    }

    public boolean isCanChangeStart() {
        return canChangeStart;
    }

    public void setCanChangeStart(boolean canChangeStart, boolean... notifyObservers) {
        this.canChangeStart = canChangeStart;
        update(notifyObservers);
    }

    public long getInitialStart() {
        return initialStart;
    }

    /**
     * The notifyObservers flags are accepted but unused, so setting this value triggers no update.
     */
    public void setInitialStart(long initialStart, boolean... notifyObservers) {
        this.initialStart = initialStart;
    }

    public long getInitialEnd() {
        return initialEnd;
    }

    public void setInitialEnd(long initialEnd, boolean... notifyObservers) {
        this.initialEnd = initialEnd;
    }
}
