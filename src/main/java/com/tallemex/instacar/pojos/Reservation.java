/*
 * Gson-mapped booking record with an id, odometer readings at start and end, a price, and six time
 * values read from the keys start, end, started_ts, ended_ts, locked_ts and unlocked_ts. No
 * constructor is declared, so only the implicit no-argument one exists.
 */
package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;

public class Reservation {
    /**
     * All fields are primitives, so a key missing from the JSON leaves 0, which cannot be told
     * apart from a real zero.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("odometer_start")
    private long odometerStart;

    @SerializedName("odometer_end")
    private long odometerEnd;

    /**
     * startTime and endTime read the keys start and end, while startedTime and endedTime read
     * started_ts and ended_ts. The getter names differ by only one word, so choose each pair by
     * its JSON key.
     */
    @SerializedName("start")
    private long startTime;

    @SerializedName("end")
    private long endTime;

    @SerializedName("price")
    private float price;

    @SerializedName("started_ts")
    private long startedTime;

    @SerializedName("ended_ts")
    private long endedTime;

    @SerializedName("locked_ts")
    private long lockedTime;

    @SerializedName("unlocked_ts")
    private long unlockedTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOdometerStart() {
        return odometerStart;
    }

    public void setOdometerStart(long odometerStart) {
        this.odometerStart = odometerStart;
    }

    public long getOdometerEnd() {
        return odometerEnd;
    }

    public void setOdometerEnd(long odometerEnd) {
        this.odometerEnd = odometerEnd;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long start) {
        this.startTime = start;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long end) {
        this.endTime = end;
    }

    public long getStartedTime() {
        return startedTime;
    }

    public void setStartedTime(long startedTime) {
        this.startedTime = startedTime;
    }

    public long getEndedTime() {
        return endedTime;
    }

    public void setEndedTime(long endedTime) {
        this.endedTime = endedTime;
    }

    public long getLockedTime() {
        return lockedTime;
    }

    public void setLockedTime(long lockedTime) {
        this.lockedTime = lockedTime;
    }

    public long getUnlockedTime() {
        return unlockedTime;
    }

    public void setUnlockedTime(long unlockedTime) {
        this.unlockedTime = unlockedTime;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
