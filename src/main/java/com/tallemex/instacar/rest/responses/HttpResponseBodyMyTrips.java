/*
 * Holds three separate lists read by Gson: Trip objects under reservations, CarTemplate objects
 * under car_templates and Location objects under locations. Nothing here links entries across the
 * lists. There is no constructor, so an absent key leaves its list null.
 */
package com.tallemex.instacar.rest.responses;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.pojos.CarTemplate;
import com.tallemex.instacar.pojos.Location;
import com.tallemex.instacar.pojos.Trip;

import java.util.ArrayList;

public class HttpResponseBodyMyTrips {

    @SerializedName("reservations")
    private ArrayList<Trip> reservations;

    @SerializedName("car_templates")
    private ArrayList<CarTemplate> carTemplates;

    @SerializedName("locations")
    private ArrayList<Location> locations;


    /**
     * Returns the Trip list stored under the reservations key, despite the accessor's name.
     */
    public ArrayList<Trip> getReservations() {
        return reservations;
    }

    public void setReservations(ArrayList<Trip> reservations) {
        this.reservations = reservations;
    }

    public ArrayList<CarTemplate> getCarTemplates() {
        return carTemplates;
    }

    public void setCarTemplates(ArrayList<CarTemplate> carTemplates) {
        this.carTemplates = carTemplates;
    }

    public ArrayList<Location> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<Location> locations) {
        this.locations = locations;
    }
}
