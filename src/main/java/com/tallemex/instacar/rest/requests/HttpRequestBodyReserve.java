/*
 * Holds the values of a reservation request as plain fields. Each field is bound by a Gson
 * SerializedName annotation to its JSON key. A Java field can therefore be renamed without
 * changing the payload, but editing a key string changes what is sent or read.
 */
package com.tallemex.instacar.rest.requests;

import com.google.gson.annotations.SerializedName;

public class HttpRequestBodyReserve {

    @SerializedName("car_id")
    private long carId;

    @SerializedName("start")
    private long startTimeStamp;

    @SerializedName("end")
    private long endTimeStamp;

    @SerializedName("price")
    private double price;

    @SerializedName("deposit")
    private double deposit;

    @SerializedName("insurance_price")
    private double insurancePrice;

    /**
     * The constructor and the setter store the caller's array reference, not a copy, so later
     * writes to that array show up here.
     */
    @SerializedName("insurance_indexes")
    private int[] insuranceIndexes;


    /**
     * Arguments are positional, and several share a type (three doubles, and two longs for start
     * and end), so a swapped pair compiles and silently carries wrong values.
     */
    public HttpRequestBodyReserve(long carId, long startTimeStamp, long endTimeStamp, double price, double deposit, double insurancePrice, int[] insuranceIndexes) {
        this.carId = carId;
        this.startTimeStamp = startTimeStamp;
        this.endTimeStamp = endTimeStamp;
        this.price = price;
        this.deposit = deposit;
        this.insurancePrice = insurancePrice;
        this.insuranceIndexes = insuranceIndexes;
    }

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public double getInsurancePrice() {
        return insurancePrice;
    }

    public void setInsurancePrice(double insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    /**
     * Returns the stored array itself, so a caller that modifies it changes this object.
     */
    public int[] getInsuranceIndexes() {
        return insuranceIndexes;
    }

    public void setInsuranceIndexes(int[] insuranceIndexes) {
        this.insuranceIndexes = insuranceIndexes;
    }
}
