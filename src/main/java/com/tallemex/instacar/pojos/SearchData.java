/*
 * The constructor or Gson fills the search window and three lists. The getters hand out the stored
 * lists themselves, not copies, so a caller that changes one changes this result for every other
 * holder.
 */
package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The result of a search: its window (start, end) and the cars, locations and car templates.
 */
public class SearchData {
    /**
     * Protected rather than private, so subclasses and classes in this package can read or set the
     * window directly, without the getters.
     */
    @SerializedName("start")
    protected long start;

    @SerializedName("end")
    protected long end;

    @SerializedName("cars")
    private ArrayList<Car> cars;

    @SerializedName("locations")
    private ArrayList<Location> locations;

    @SerializedName("car_templates")
    private ArrayList<CarTemplate> carTemplates;

    /**
     * The three lists are kept by reference as passed. A null list stays null.
     */
    public SearchData(long start, long end, ArrayList<Car> cars, ArrayList<Location> locations, ArrayList<CarTemplate> carTemplates) {
        this.start = start;
        this.end = end;
        this.cars = cars;
        this.locations = locations;
        this.carTemplates = carTemplates;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public ArrayList<Car> getCars() {
        return cars;
    }

    public ArrayList<Location> getLocations() {
        return locations;
    }

    public ArrayList<CarTemplate> getCarTemplates() {
        return carTemplates;
    }
}
