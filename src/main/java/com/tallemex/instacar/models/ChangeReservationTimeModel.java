package com.tallemex.instacar.models;

import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

import java.util.Calendar;

/**
 * New start and end of a reservation with the price change they bring (positive: extra charge,
 * negative: refund) and the deposit.
 */
public class ChangeReservationTimeModel extends SimpleObservable<ChangeReservationTimeModel> {
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    private double price;
    private double deposit;

    public Calendar getStartCalendar() {
        return startCalendar;
    }

    public Calendar getEndCalendar() {
        return endCalendar;
    }

    public double getPrice() {
        return price;
    }

    public double getDeposit() {
        return deposit;
    }
}
