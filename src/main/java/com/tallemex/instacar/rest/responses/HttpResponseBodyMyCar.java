/*
 * Groups a car, its template, a location, a reservation and a status enum under the car,
 * car_template, location, reservation and my_car_status keys.
 */
package com.tallemex.instacar.rest.responses;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.pojos.Car;
import com.tallemex.instacar.pojos.CarTemplate;
import com.tallemex.instacar.pojos.Location;
import com.tallemex.instacar.pojos.Reservation;
import com.tallemex.instacar.pojos.enums.status.MyCarStatus;

import java.io.Serializable;

/**
 * Java serialization of an instance succeeds only if the Car, CarTemplate, Location and
 * Reservation objects it holds are themselves serializable at runtime; otherwise writeObject
 * throws NotSerializableException.
 */
public class HttpResponseBodyMyCar implements Serializable {

    @SerializedName("car")
    private Car car;

    @SerializedName("car_template")
    private CarTemplate carTemplate;

    @SerializedName("location")
    private Location location;

    /**
     * The same Reservation type and "reservation" key as HttpResponseBodyMyCarReservationV1_1.
     */
    @SerializedName("reservation")
    private Reservation reservation;

    /**
     * The my_car_status key lands in a field named status, so the accessors are getStatus and
     * setStatus. HttpResponseBodyMyCarReservationV1_1 reads the same key into myCarStatus.
     */
    @SerializedName("my_car_status")
    private MyCarStatus status;

    /**
     * Parameter order is car, template, location, reservation, status, and each value is stored by
     * reference.
     */
    public HttpResponseBodyMyCar(Car car, CarTemplate carTemplate, Location location, Reservation reservation, MyCarStatus status) {
        this.car = car;
        this.carTemplate = carTemplate;
        this.location = location;
        this.reservation = reservation;
        this.status = status;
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

    public MyCarStatus getStatus() {
        return status;
    }

    public void setStatus(MyCarStatus status) {
        this.status = status;
    }
}
