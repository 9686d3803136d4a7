/*
 * Map cluster item carrying a fixed position, a marker type and the cars at that spot, optionally
 * with the Location it came from. The two single-car constructors wrap one car in a new list and
 * leave locationInformation null. The third constructor takes its position from the Location and
 * keeps the list it is given.
 */
package com.tallemex.instacar.pojos;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.tallemex.instacar.pojos.enums.MarkerType;

import java.util.ArrayList;
import java.util.List;

/**
 * Pojo for adding data to a map ClusterItem
 */

public class ClusterItemCustom implements ClusterItem {
    private final LatLng position;
    private MarkerType markerType;
    private Location locationInformation;
    private List<Car> cars;

    public ClusterItemCustom(LatLng position, MarkerType markerType, Car car) {
        this.position = position;
        this.markerType = markerType;
        this.cars = new ArrayList<>();
        this.cars.add(car);
        this.locationInformation = null;
    }

    public ClusterItemCustom(double lat, double lng, MarkerType markerType, Car car) {
        this.position = new LatLng(lat, lng);
        this.markerType = markerType;
        this.cars = new ArrayList<>();
        this.cars.add(car);
        this.locationInformation = null;
    }

    /**
     * locationInformation must be non-null, because its lat and lng are read here. The cars list
     * is kept by reference, not copied.
     */
    public ClusterItemCustom(MarkerType markerType, List<Car> cars, Location locationInformation) {
        this.position = new LatLng(locationInformation.getLat(), locationInformation.getLng());
        this.markerType = markerType;
        this.cars = cars;
        this.locationInformation = locationInformation;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public MarkerType getMarkerType() {
        return markerType;
    }

    public List<Car> getCars() {
        return cars;
    }

    public Location getLocationInformation() {
        return locationInformation;
    }

    /**
     * Returns the first car; if the third constructor was given an empty list, this throws
     * IndexOutOfBoundsException.
     */
    public Car getCar() {
        return cars.get(0);
    }
}
