/*
 * Caches a loaded trip history with lookup maps by id for trips, car templates and locations, and
 * tracks which trip is selected. loadHistory fills all three maps. The selected-trip getters then
 * resolve the selected id to a trip and follow its car's template and location ids into the other
 * maps. setSelectedTripId only stores an id, so lookups return null until a trip with that id is
 * loaded.
 */
package com.tallemex.instacar.managers;

import com.tallemex.instacar.pojos.CarTemplate;
import com.tallemex.instacar.pojos.Location;
import com.tallemex.instacar.pojos.Trip;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryManager {
    private static HistoryManager ourInstance = new HistoryManager();
    public static HistoryManager getInstance() {
        return ourInstance;
    }

    private long selectedTripId;
    private ArrayList<Trip> trips = new ArrayList<>();
    private HashMap<Long,Trip> tripsMap = new HashMap<>();
    private HashMap<Long, CarTemplate> carTemplatesMap = new HashMap<>();
    private HashMap<Long, Location> locationsMap = new HashMap<>();

    private HistoryManager() {
    }


    public ArrayList<Trip> getTrips() {
        return trips;
    }

    /**
     * Each list is indexed by getId(), and when two entries share an id the later one wins in the
     * map. None of the three lists may be null, since each one is iterated.
     */
    public void loadHistory(ArrayList<Trip> trips, ArrayList<CarTemplate> carTemplates, ArrayList<Location> locations) {
        setTrips(trips);
        setCarTemplates(carTemplates);
        setLocations(locations);
    }

    /**
     * setTrips keeps the caller's list rather than a copy, so trips.clear() empties that same list
     * object.
     */
    public void clearHistory() {
        trips.clear();
        tripsMap.clear();
        carTemplatesMap.clear();
        locationsMap.clear();
    }

    private void setTrips(ArrayList<Trip> trips) {
        this.trips = trips;
        this.tripsMap.clear();
        for (Trip trip:trips) {
            this.tripsMap.put(trip.getId(), trip);
        }
    }

    private void setCarTemplates(ArrayList<CarTemplate> carTemplates) {
        this.carTemplatesMap.clear();
        for (CarTemplate carTemplate:carTemplates) {
            this.carTemplatesMap.put(carTemplate.getId(), carTemplate);
        }
    }

    private void setLocations(ArrayList<Location> locations) {
        this.locationsMap.clear();
        for (Location location:locations) {
            this.locationsMap.put(location.getId(), location);
        }
    }

    public Trip getSelectedTrip() {
        return this.tripsMap.get(selectedTripId);
    }

    /**
     * Requires a selected trip that is present in tripsMap. Otherwise getSelectedTrip returns null
     * and the chained getCar() call throws; the same holds for getSelectedTripLocation.
     */
    public CarTemplate getSelectedTripCarTemplate() {
        return carTemplatesMap.get(getSelectedTrip().getCar().getCarTemplateId());
    }

    public Location getSelectedTripLocation() {
        return locationsMap.get(getSelectedTrip().getCar().getLocationId());
    }

    public CarTemplate getCarTemplate(long carTemplateId) {
        return carTemplatesMap.get(carTemplateId);
    }

    public Location getLocation(long locationId) {
        return locationsMap.get(locationId);
    }

    public long getSelectedTripId() {
        return selectedTripId;
    }

    public void setSelectedTripId(long selectedTripId) {
        this.selectedTripId = selectedTripId;
    }


}
