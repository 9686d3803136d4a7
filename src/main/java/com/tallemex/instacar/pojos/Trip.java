/*
 * Gson fills a trip from JSON. Only the start and end times have setters, so they can be replaced
 * after parsing while every other value stays as received. Prices are doubles, while the odometer
 * readings and the recharged fuel value are floats. Fees and taxes are both read as lists of Tax.
 */
package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A finished reservation as /trips lists it: its car, times (start/end), odometer (km) and what
 * it cost. Fees use the shape of a Tax (name, value).
 */
public class Trip {
    @SerializedName("id")
    private long id;

    @SerializedName("car")
    private Car car;

    /**
     * Read from the JSON key start, although the field and its accessors are named startDate. The
     * same holds for end and endDate.
     */
    @SerializedName("start")
    private long startDate;

    @SerializedName("end")
    private long endDate;

    @SerializedName("address_start")
    private String addressStart;

    @SerializedName("address_end")
    private String addressEnd;

    /**
     * Subtracting odometerStart from odometerEnd gives the kilometres covered. For example,
     * 12040.5 minus 12000.0 gives 40.5.
     */
    @SerializedName("odometer_start")
    private float odometerStart;

    @SerializedName("odometer_end")
    private float odometerEnd;

    @SerializedName("price")
    private double price;

    @SerializedName("distance_price_total")
    private double distancePriceTotal;

    @SerializedName("insurances")
    private List<Insurance> insurances;

    /**
     * Fees and taxes share the Tax shape but come from separate keys. Either list is null, not
     * empty, when its key is missing.
     */
    @SerializedName("fees")
    private List<Tax> fees;

    @SerializedName("taxes")
    private List<Tax> taxes;

    @SerializedName("recharged_fuel_value")
    private float rechargedFuelValue;

    public long getId() {
        return id;
    }

    public Car getCar() {
        return car;
    }

    public long getStartDate() {
        return startDate;
    }

    /**
     * Stores the value unchanged. Any unit conversion is left to the caller.
     */
    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getAddressStart() {
        return addressStart;
    }

    public String getAddressEnd() {
        return addressEnd;
    }

    public float getOdometerStart() {
        return odometerStart;
    }

    public float getOdometerEnd() {
        return odometerEnd;
    }

    public double getPrice() {
        return price;
    }

    public double getDistancePriceTotal() {
        return distancePriceTotal;
    }

    public List<Insurance> getInsurances() {
        return insurances;
    }

    public List<Tax> getFees() {
        return fees;
    }

    public List<Tax> getTaxes() {
        return taxes;
    }

    public float getRechargedFuelValue() {
        return rechargedFuelValue;
    }
}
