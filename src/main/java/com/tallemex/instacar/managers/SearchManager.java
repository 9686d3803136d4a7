/*
 * Keeps one process-wide search state: the last search response, indexed by id into maps of cars,
 * locations and car templates, plus the selected car id, the selected insurance indices and a
 * search coordinate. getInstance(Context) creates the instance on first use, and the no-argument
 * getInstance returns null until that has happened. The lookup methods read the maps, which stay
 * empty until loadHttpResponse has run. loadHttpResponse marks each car available or not for the
 * response's start–end window using isCarAvailable. The lookups then resolve cars, their templates
 * and their locations through the ids each car carries.
 */
package com.tallemex.instacar.managers;

import android.content.Context;

import com.tallemex.instacar.pojos.Car;
import com.tallemex.instacar.pojos.CarTemplate;
import com.tallemex.instacar.pojos.Location;
import com.tallemex.instacar.pojos.Reservation;
import com.tallemex.instacar.pojos.SearchData;
import com.tallemex.instacar.rest.responses.HttpResponseBodySearch;
import com.tallemex.instacar.utils.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchManager {

    private final String TAG = getClass().getName();

    private double latitude;
    private double longitude;

    private SearchData searchData;
    private Map<Long, Car> carsMap;
    private Map<Long, Location> locationsMap;
    private Map<Long, CarTemplate> carTemplatesMap;
    /**
     * Starts at 0, so getSelectedCar returns whatever the cars map holds under id 0, which is null
     * unless a response contained that id.
     */
    private long selectedCarId = 0;
    private HttpResponseBodySearch searchDataResponse;
    private boolean calledBackend;
    /**
     * Stays null until it is set or first added to; getSelectedInsurancesIndices covers that case
     * by returning an empty list.
     */
    private ArrayList<Integer> selectedInsurancesIndices;

    /**
     * The one shared instance, created lazily by getInstance(Context) and never replaced
     * afterwards.
     */
    private static SearchManager instance;

    /**
     * The context is not stored. The maps start empty and searchData holds a zero window with
     * empty lists, so before any response getStart and getEnd return 0 and getCars returns an
     * empty list.
     */
    private SearchManager(Context context){
        this.carsMap = new HashMap<>();
        this.locationsMap = new HashMap<>();
        this.carTemplatesMap = new HashMap<>();
        this.searchData = new SearchData(0L, 0L, new ArrayList<Car>(), new ArrayList<Location>(), new ArrayList<CarTemplate>());
    }

    /**
     * Returns null if getInstance(Context) has not run yet.
     */
    public static SearchManager getInstance() {
        return instance;
    }

    public static SearchManager getInstance(Context context){
        if (instance == null) {
            instance = new SearchManager(context);
        }
        // A latitude of exactly 0 counts as unset, so both coordinates are reloaded from the
        // stored defaults on every call until a non-zero latitude is set. Before any params were
        // received there are no stored defaults: it stays 0, and the params set it.
        if (instance.getLatitude() == 0 && UserPreferences.gotParams(context)){
            instance.setLatitude(UserPreferences.getDefaultLatitude(context));
            instance.setLongitude(UserPreferences.getDefaultLongitude(context));
        }
        return instance;
    }

    public Car getSelectedCar() {
        return carsMap.get(selectedCarId);
    }

    /**
     * Needs a selected car that is present in the cars map; otherwise getSelectedCar returns null
     * and dereferencing it throws a NullPointerException.
     */
    public CarTemplate getSelectedCarTemplate() {return carTemplatesMap.get(getSelectedCar().getCarTemplateId());}

    /**
     * The car must be non-null. Returns null if its template id is not in the map.
     */
    public CarTemplate getCarTemplate(Car car) {
        return carTemplatesMap.get(car.getCarTemplateId());
    }

    public long getStart() {
        return searchData.getStart();
    }

    public long getEnd() {
        return searchData.getEnd();
    }

    public Location getLocationById(long id){
        return locationsMap.get(id);
    }

    public Location getSelectedCarLocation(){
        return getCarLocation(getSelectedCar());
    }

    /**
     * A car with a non-zero location id is looked up in the locations map, and the result is null
     * if that id is absent. A car with a null or 0 location id gets a new Location with id -1,
     * built from the car's own lat, lng, address and distance. For example, a car with locationId
     * 0 and lat 40.4 yields a Location whose id is -1 and whose latitude is 40.4.
     */
    public Location getCarLocation(Car car){
        if (car == null) return null;

        if (car != null && car.getLocationId() != null && car.getLocationId() != 0){
            return locationsMap.get(car.getLocationId());
        }else {
            return new Location(-1L, car.getLat(), car.getLng(), "", car.getAddress(), "", car.getDistance(), new ArrayList<>());
        }
    }

    public List<Car> getCars() {
        return searchData.getCars();
    }

    public long getSelectedCarId() {
        return selectedCarId;
    }

    public void setSelectedCarId(long selectedCarId) {
        this.selectedCarId = selectedCarId;
    }

    /**
     * Scans only the current response's car list, not the cars map, and skips cars whose location
     * id is null. The Long is unboxed, so ids match by value. Returns a new list, which is empty
     * when no car matches.
     */
    public List<Car> getCarsFromLocation(long locationId) {
        List<Car> locationCars =  new ArrayList();
        for (Car car : searchData.getCars()){
            if (car.getLocationId() != null && car.getLocationId() == locationId){
                locationCars.add(car);
            }
        }

        return locationCars;
    }

    /**
     * The maps are only added to and never cleared. Ids from an earlier response therefore still
     * resolve, and a new entry with the same id replaces the old one.
     */
    public void loadHttpResponse(HttpResponseBodySearch response) {
        if (response!=null){

            //fill searchdata
            this.searchData = new SearchData(response.getStart(), response.getEnd(),
                    response.getCars(), response.getLocations(), response.getCarTemplates());

            //fill hashmap for cars
            for (int i=0; i<searchData.getCars().size(); i++) {
                // Availability is computed against this response's own start and end and stored on
                // the car before the car is put in the map.
                searchData.getCars().get(i).setAvailable(isCarAvailable(searchData.getCars().get(i), searchData.getStart(), searchData.getEnd()));

                carsMap.put(searchData.getCars().get(i).getId(), searchData.getCars().get(i));
            }

            //fill hashmap for carTemplates
            for(CarTemplate carTemplate : searchData.getCarTemplates()) {
                carTemplatesMap.put(carTemplate.getId(), carTemplate);
            }

            //fill hashmap for locations
            for (Location location : searchData.getLocations()){
                locationsMap.put(location.getId(), location);
            }

        } else {
            // A null response resets the list data to a zero window but leaves all three maps as
            // they were.
            this.searchData = new SearchData(0L, 0L, new ArrayList<Car>(), new ArrayList<Location>(), new ArrayList<CarTemplate>());
        }
    }

    public boolean isCalledBackend() {
        return calledBackend;
    }

    public void setCalledBackend(boolean calledBackend) {
        this.calledBackend = calledBackend;
    }

    /**
     * A car is available only if none of its reservations overlaps the window. Two spans overlap
     * when the later of their starts comes before the earlier of their ends. A car with no
     * reservations is available.
     */
    public static boolean isCarAvailable(Car car, long start, long end) {
        for (Reservation reservation : car.getReservations()){
            long periodPartitionLowerTime = Math.max(reservation.getStartTime(), start);
            long periodPartitionUpperTime = Math.min(reservation.getEndTime(), end);

            // Example: a reservation from 100 to 200 against a window from 150 to 300 gives a
            // lower bound of 150 and an upper bound of 200; 150 < 200, so the car is unavailable.
            // Against a window from 200 to 300 the bounds are 200 and 200, the check fails, and
            // back-to-back bookings count as available.
            if (periodPartitionLowerTime < periodPartitionUpperTime){
                return false;
            }
        }
        return true;
    }

    public ArrayList<Integer> getSelectedInsurancesIndices() {
        // When the field is null, the empty list returned here is not stored, so anything added to
        // it is lost.
        return selectedInsurancesIndices != null ? selectedInsurancesIndices : new ArrayList<Integer>();
    }

    public void setSelectedInsurancesIndices(ArrayList<Integer> selectedInsurances) {
        this.selectedInsurancesIndices = selectedInsurances;
    }

    public void addIndexInInsurances(int index) {
        if (selectedInsurancesIndices == null) {
            selectedInsurancesIndices = new ArrayList<>();
        }
        // Duplicates are not checked, so the same index can be added more than once.
        selectedInsurancesIndices.add(index);
    }

    public void removeIndexInInsurances(int index) {
        if (selectedInsurancesIndices == null) {
            selectedInsurancesIndices = new ArrayList<>();
        }
        // Boxing with Integer.valueOf makes this remove by value rather than by position, and only
        // the first matching entry is removed.
        selectedInsurancesIndices.remove(Integer.valueOf(index));
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
