package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A car of a search or my-car reply. A car with no location id (null or 0) is free-floating and
 * carries its own position, address and distance (km).
 */
public class Car implements Serializable {
    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("license")
    private String license;

    @SerializedName("car_template_id")
    private long carTemplateId;

    @SerializedName("location_id")
    private Long locationId;

    @SerializedName("fuel_level")
    private int fuelLevel;

    @SerializedName("available")
    private boolean available;

    @SerializedName("reservations")
    private ArrayList<Reservation> reservations;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    @SerializedName("address")
    private String address;

    @SerializedName("distance")
    private float distance;

    @SerializedName("bt_address")
    private String btAddress;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLicense() {
        return license;
    }

    public long getCarTemplateId() {
        return carTemplateId;
    }

    public Long getLocationId() {
        return locationId;
    }

    public int getFuelLevel() {
        return fuelLevel;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public ArrayList<Reservation> getReservations() {
        return reservations;
    }

    public void setReservations(ArrayList<Reservation> reservations) {
        this.reservations = reservations;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    public float getDistance() {
        return distance;
    }

    public String getBtAddress() {
        return btAddress;
    }
}
