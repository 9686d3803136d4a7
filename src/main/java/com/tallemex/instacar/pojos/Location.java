/*
 * Gson fills each field from the JSON key in its annotation, or the constructor sets all eight at
 * once. Getters expose the id, coordinates, address and distance. The class is Serializable, so a
 * whole Location, including its images, can be written as one object.
 */
package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A parking place that cars belong to; distance is in km from the searched point.
 */
public class Location implements Serializable {
    @SerializedName("id")
    private long id;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    @SerializedName("description")
    private String description;

    /**
     * A float, so the distance keeps about seven significant digits.
     */
    @SerializedName("distance")
    private float distance;

    /**
     * Java serialization of a Location succeeds only because its elements, Image objects, are
     * Serializable too.
     */
    @SerializedName("images")
    private ArrayList<Image> images;

    /**
     * Arguments are taken in field order. The images list is stored as passed, not copied, so
     * later changes to it show through here.
     */
    public Location(long id, double lat, double lng, String name, String address, String description, float distance, ArrayList<Image> images) {
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.address = address;
        this.description = description;
        this.distance = distance;
        this.images = images;
    }

    public long getId() {
        return id;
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
}
