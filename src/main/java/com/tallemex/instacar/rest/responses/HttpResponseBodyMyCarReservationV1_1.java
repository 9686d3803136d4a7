/*
 * Groups a status enum, car, template, location and reservation, read through Gson from the same
 * five keys and types as HttpResponseBodyMyCar. There is no constructor, so Gson fills it field by
 * field and absent keys leave null.
 */
package com.tallemex.instacar.rest.responses;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.pojos.Car;
import com.tallemex.instacar.pojos.CarTemplate;
import com.tallemex.instacar.pojos.Location;
import com.tallemex.instacar.pojos.Reservation;
import com.tallemex.instacar.pojos.enums.status.MyCarStatus;

/**
 * Has the same keys and types as HttpResponseBodyMyCar, but this class is not Serializable.
 */
public class HttpResponseBodyMyCarReservationV1_1 {

    /**
     * Declared first here but last in HttpResponseBodyMyCar; Gson matches by key, so field order
     * has no effect on parsing.
     */
    @SerializedName("my_car_status")
    private MyCarStatus myCarStatus;

    @SerializedName("car")
    private Car car;

    @SerializedName("car_template")
    private CarTemplate carTemplate;

    @SerializedName("location")
    private Location location;

    @SerializedName("reservation")
    private Reservation reservation;

    /**
     * Named getMyCarStatus here, where HttpResponseBodyMyCar exposes the same value as getStatus.
     */
    public MyCarStatus getMyCarStatus() {
        return myCarStatus;
    }

    public void setMyCarStatus(MyCarStatus myCarStatus) {
        this.myCarStatus = myCarStatus;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public CarTemplate getCarTemplate() {
        return carTemplate;
    }

    public void setCarTemplate(CarTemplate carTemplate) {
        this.carTemplate = carTemplate;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Reservation getReservation() {
        return reservation;
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }
}
