/*
 * Keeps the zones where cars are allowed in one process-wide instance and turns a zone's nested
 * coordinate lists into LatLng polygons. The list is replaced wholesale through the setter, and
 * the getter swaps a null list for a new empty one so that callers can iterate without a null
 * check.
 */
package com.tallemex.instacar.managers;

import com.google.android.gms.maps.model.LatLng;
import com.tallemex.instacar.pojos.AllowedZone;

import java.util.ArrayList;
import java.util.List;

public class AllowedZonesManager {

    private final String TAG = getClass().getName();
    
    private static AllowedZonesManager ourInstance = new AllowedZonesManager();
    private List<AllowedZone> allowedZones = new ArrayList<>();

    public static AllowedZonesManager getAllowedZonesManager() {
        return ourInstance;
    }

    private AllowedZonesManager() {
    }

    public List<AllowedZone> getAllowedZones() {
        if(allowedZones==null)
            allowedZones = new ArrayList<>();
        return allowedZones;
    }

    public void setAllowedZones(List<AllowedZone> allowedZones) {
        this.allowedZones = allowedZones;
    }


    /**
     * Each inner list of a zone becomes one polygon, and each point's first value is read as
     * latitude and its second as longitude. For example, [[[1.5, 2.5], [3.0, 4.0]]] gives one
     * polygon with points (1.5, 2.5) and (3.0, 4.0). Null or empty coordinates give an empty list,
     * and a point with fewer than two values throws.
     */
    public ArrayList<List<LatLng>> getPolygon(AllowedZone allowedZone) {
        ArrayList<List<LatLng>> polygon = new ArrayList<>();
        if(allowedZone.getCoordinates()!=null && allowedZone.getCoordinates().size()>0) {
            for (ArrayList<ArrayList<Float>> allowedZonePolygon : allowedZone.getCoordinates()) {
                List<LatLng> newPoly = new ArrayList<>();
                for(ArrayList<Float> coordinate : allowedZonePolygon){
                    newPoly.add(new LatLng(coordinate.get(0),coordinate.get(1)));
                }
                polygon.add(newPoly);
            }
        }
        return polygon;
    }

}
