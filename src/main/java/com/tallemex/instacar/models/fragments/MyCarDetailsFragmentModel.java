/*
 * Holds the details of one car reservation for display: ids, status, time span, car attributes,
 * fuel, distance, location, images and a slide event. Each setter stores its value and forwards
 * its optional flags to the inherited update. loadHttpResponseIntoModel fills every field except
 * myCarSlideEvent from a reservation response, or resets those fields when the response is null.
 * Because loading calls each setter without flags, it depends on update's handling of an empty
 * flag array.
 */
package com.tallemex.instacar.models.fragments;

import com.tallemex.instacar.pojos.Image;
import com.tallemex.instacar.pojos.Location;
import com.tallemex.instacar.pojos.enums.FuelType;
import com.tallemex.instacar.pojos.enums.MyCarSlideEventEnum;
import com.tallemex.instacar.pojos.enums.Transmission;
import com.tallemex.instacar.pojos.enums.status.MyCarStatus;
import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;
import com.tallemex.instacar.rest.responses.HttpResponseBodyMyCarReservationV1_1;

import java.util.List;

public class MyCarDetailsFragmentModel extends SimpleObservable<MyCarDetailsFragmentModel> {
    private MyCarStatus status;
    private long carId;
    private long reservationId;
    private String carName;
    /**
     * start and end are copied as-is from the reservation's start and end times; a null response
     * sets both to 0.
     */
    private long start;
    private long end;
    private String license;
    private Transmission transmission;
    private String make;
    private String model;
    private FuelType fuelType;
    private int fuelLevel;
    /**
     * Not read directly from the response but derived in loadHttpResponseIntoModel from the two
     * odometer readings.
     */
    private float drivenDistance;
    private Location location;
    private List<Image> images;
    /**
     * Separate from the reservation data: loadHttpResponseIntoModel never writes it, so a slide
     * event keeps its value across a reload or a reset.
     */
    private MyCarSlideEventEnum myCarSlideEvent;


    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId, boolean ...doNotify) {
        this.carId = carId;
        update(doNotify);
    }

    public MyCarStatus getStatus() {
        return status;
    }

    public void setStatus(MyCarStatus status, boolean ...doNotify) {
        this.status = status;
        update(doNotify);
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName, boolean ...doNotify) {
        this.carName = carName;
        update(doNotify);
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start, boolean ...doNotify) {
        this.start = start;
        update(doNotify);
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end, boolean ...doNotify) {
        this.end = end;
        update(doNotify);
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license, boolean ...doNotify) {
        this.license = license;
        update(doNotify);
    }

    public Transmission getTransmission() {
        return transmission;
    }

    public void setTransmission(Transmission transmission, boolean ...doNotify) {
        this.transmission = transmission;
        update(doNotify);
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make, boolean ...doNotify) {
        this.make = make;
        update(doNotify);
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model, boolean ...doNotify) {
        this.model = model;
        update(doNotify);
    }

    public FuelType getFuelType() {
        return fuelType;
    }

    public void setFuelType(FuelType fuelType, boolean ...doNotify) {
        this.fuelType = fuelType;
        update(doNotify);
    }

    public int getFuelLevel() {
        return fuelLevel;
    }

    public void setFuelLevel(int fuelLevel, boolean ...doNotify) {
        this.fuelLevel = fuelLevel;
        update(doNotify);
    }

    public float getDrivenDistance() {
        return drivenDistance;
    }

    public void setDrivenDistance(float drivenDistance, boolean ...doNotify) {
        this.drivenDistance = drivenDistance;
        update(doNotify);
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location, boolean ...doNotify) {
        this.location = location;
        update(doNotify);
    }

    /**
     * Calls fifteen setters, each without flags, so update runs fifteen times with an empty array.
     * The non-null branch reads the reservation, car and car template with no null checks, so if
     * any of them is null a NullPointerException is thrown partway, leaving earlier fields already
     * overwritten.
     */
    public void loadHttpResponseIntoModel(final HttpResponseBodyMyCarReservationV1_1 response) {
        if (response != null) {
            setReservationId(response.getReservation().getId());
            setCarId(response.getCar().getId());
            setStatus(response.getMyCarStatus());
            setCarName(response.getCar().getName());
            setStart(response.getReservation().getStartTime());
            setEnd(response.getReservation().getEndTime());
            setLicense(response.getCar().getLicense());
            setTransmission(response.getCarTemplate().getTransmission());
            setMake(response.getCarTemplate().getMake());
            setModel(response.getCarTemplate().getModel());
            setFuelType(response.getCarTemplate().getFuelType());
            setFuelLevel(response.getCar().getFuelLevel());
            // Distance is odometer end minus odometer start, e.g. start 12380 and end 12500 give
            // 120.
            setDrivenDistance(response.getReservation().getOdometerEnd() - response.getReservation().getOdometerStart());
            setLocation(response.getLocation());
            setImages(response.getCarTemplate().getImages());
        } else {
            // Resets to neutral values: 0 for ids, times, fuel level and distance, empty strings
            // for text, and null for status, transmission, fuel type, location and images, so
            // readers of the model must handle those nulls.
            setReservationId(0L);
            setCarId(0L);
            setStatus(null);
            setCarName("");
            setStart(0L);
            setEnd(0L);
            setLicense("");
            setTransmission(null);
            setMake("");
            setModel("");
            setFuelType(null);
            setFuelLevel(0);
            setDrivenDistance(0f);
            setLocation(null);
            setImages(null);
        }
    }

    public long getReservationId() {
        return reservationId;
    }

    public void setReservationId(long reservationId, boolean ...doNotify) {
        this.reservationId = reservationId;
        update(doNotify);
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images, boolean ...doNotify) {
        this.images = images;
        update(doNotify);
    }

    public MyCarSlideEventEnum getMyCarSlideEvent() {
        return myCarSlideEvent;
    }

    public void setMyCarSlideEvent(MyCarSlideEventEnum myCarSlideEvent, boolean ...doNotify) {
        this.myCarSlideEvent = myCarSlideEvent;
        update(doNotify);
    }
}
