/*
 * Holds a radar search's settings: a centre latitude and longitude, a radius with its minimum and
 * maximum, the offered duration times, the selected duration and an expiry time. Only the
 * latitude, longitude and radius setters call the inherited update with their optional flags. The
 * other setters only store their value.
 */
package com.tallemex.instacar.models;

import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

import java.util.ArrayList;

public class RadarModel extends SimpleObservable<RadarModel> {
    private double lat;
    private double lng;
    /**
     * Nothing in this class keeps radius between minRadius and maxRadius; setRadius stores any
     * int.
     */
    private int radius;
    private int maxRadius;
    private int minRadius;
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private ArrayList<Long> durationTimes;
    private long selectedDuration;
    /**
     * A plain long, 0 until set; nothing here compares it with a current time.
     */
    private long expiresAt;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat, boolean... notifyObservers) {
        this.lat = lat;
        update(notifyObservers);
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng, boolean... notifyObservers) {
        this.lng = lng;
        update(notifyObservers);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius, boolean... notifyObservers) {
        this.radius = radius;
        update(notifyObservers);
    }

    public int getMaxRadius() {
        return maxRadius;
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    public int getMinRadius() {
        return minRadius;
    }

    public void setMinRadius(int minRadius) {
        this.minRadius = minRadius;
    }

    public ArrayList<Long> getDurationTimes() {
        return durationTimes;
    }

    public void setDurationTimes(ArrayList<Long> times) {
        this.durationTimes = times;
    }

    public long getSelectedDuration() {
        return selectedDuration;
    }

    public void setSelectedDuration(long selectedDuration) {
        this.selectedDuration = selectedDuration;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
