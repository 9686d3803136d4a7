/*
 * Gson-mapped description of a car: availability, its bookings as Reservation objects, name,
 * license, allowed zones, fuel level, and location and template ids. The SerializedName
 * annotations bind each field to its JSON key. Renaming a Java field therefore leaves the mapping
 * unchanged, but editing an annotation string breaks the match with the JSON keys.
 */
package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarInformation {
    @SerializedName("available")
    private boolean available;

    @SerializedName("bookings")
    private List<Reservation> bookings;

    @SerializedName("name")
    private String name;

    @SerializedName("license")
    private String license;

    /**
     * The JSON key name ends in ids, but the list is typed as AllowedZone, so each element is
     * parsed into that class rather than kept as a bare number.
     */
    @SerializedName("allowed_zones_ids")
    private List<AllowedZone> allowedZonesIds;

    /**
     * The three numeric fields are Integer wrappers, so they can be null when unset, and unboxing
     * one into an int without a check throws a NullPointerException.
     */
    @SerializedName("fuel_level")
    private Integer fuelLevel;

    @SerializedName("location_id")
    private Integer locationId;

    @SerializedName("car_template_id")
    private Integer templateId;

    /**
     * Stores every argument as given without checks; the two lists are kept by reference.
     */
    public CarInformation(boolean available,
            List<Reservation> bookings,
            String name,
            String license,
            List<AllowedZone> allowedZonesIds,
            Integer fuelLevel,
            Integer locationId,
            Integer templateId) {
        this.available = available;
        this.bookings = bookings;
        this.name = name;
        this.license = license;
        this.allowedZonesIds = allowedZonesIds;
        this.fuelLevel = fuelLevel;
        this.locationId = locationId;
        this.templateId = templateId;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public List<Reservation> getBookings() {
        return bookings;
    }

    public void setBookings(List<Reservation> bookings) {
        this.bookings = bookings;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public List<AllowedZone> getAllowedZonesIds() {
        return allowedZonesIds;
    }

    public void setAllowedZonesIds(List<AllowedZone> allowedZonesIds) {
        this.allowedZonesIds = allowedZonesIds;
    }

    public Integer getFuelLevel() {
        return fuelLevel;
    }

    public void setFuelLevel(Integer fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }
}
