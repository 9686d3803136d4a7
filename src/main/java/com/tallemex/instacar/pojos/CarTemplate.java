package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.pojos.enums.FuelType;
import com.tallemex.instacar.pojos.enums.Transmission;

import java.io.Serializable;
import java.util.List;

/**
 * A car model with its prices. total_price is the price of the window the reply was asked for;
 * range is in km on a full tank.
 */
public class CarTemplate implements Serializable {
    @SerializedName("id")
    private long id;

    @SerializedName("make")
    private String make;

    @SerializedName("model")
    private String model;

    @SerializedName("price_hourly")
    private double hourlyPrice;

    @SerializedName("price_daily")
    private double dailyPrice;

    @SerializedName("total_price")
    private double totalPrice;

    @SerializedName("deposit")
    private double deposit;

    @SerializedName("images")
    private List<Image> images;

    @SerializedName("fuel_type")
    private FuelType fuelType;

    @SerializedName("transmission")
    private Transmission transmission;

    @SerializedName("range")
    private int range;

    @SerializedName("insurances")
    private List<Insurance> insurances;

    @SerializedName("taxes")
    private List<Tax> taxes;

    public long getId() {
        return id;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public double getHourlyPrice() {
        return hourlyPrice;
    }

    public double getDailyPrice() {
        return dailyPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getDeposit() {
        return deposit;
    }

    public List<Image> getImages() {
        return images;
    }

    public FuelType getFuelType() {
        return fuelType;
    }

    public Transmission getTransmission() {
        return transmission;
    }

    public int getRange() {
        return range;
    }

    public List<Insurance> getInsurances() {
        return insurances;
    }

    public List<Tax> getTaxes() {
        return taxes;
    }
}
