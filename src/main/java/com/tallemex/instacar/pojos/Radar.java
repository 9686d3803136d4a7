package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;

/**
 * The user's radar: tell when a car frees up within radius (m) of a point. duration and
 * expiry_time are in seconds on the wire.
 */
public class Radar {
    @SerializedName("lat")
    private float lat;

    @SerializedName("lng")
    private float lng;

    @SerializedName("duration")
    private long duration;

    @SerializedName("radius")
    private int radius;

    @SerializedName("expiry_time")
    private long expiryTime;

    public Radar(float lat, float lng, long duration, int distance) {
        this.lat = lat;
        this.lng = lng;
        this.duration = duration;
        this.radius = distance;
    }

    public float getLat() {
        return lat;
    }

    public float getLng() {
        return lng;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getRadius() {
        return radius;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }
}
