/*
 * Holds the chosen search location as both a display name and a map coordinate, plus the selected
 * car id and a pending-selection flag. Only the two location setters call the inherited update;
 * setSelectedCarId and setPendingManageSelection just store their value, so changing either alone
 * sends no notification.
 */
package com.tallemex.instacar.models.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

public class SearchFragmentModel extends SimpleObservable<SearchFragmentModel> {
    private String locationName;
    /**
     * LatLng is the Google Maps coordinate type; name and coordinate are set by separate calls, so
     * each call runs update with its own flags.
     */
    private LatLng locationLatLng;
    private boolean pendingManageSelection;

    /**
     * Stored as a long here, while SearchListViewFragmentModel keeps its selected car id as a
     * String.
     */
    private long selectedCarId;

    public long getSelectedCarId() {
        return selectedCarId;
    }

    public void setSelectedCarId(long selectedCarId) {
        this.selectedCarId = selectedCarId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName, boolean ...doNotify) {
        this.locationName = locationName;
        update(doNotify);
    }

    public LatLng getLocationLatLng() {
        return locationLatLng;
    }

    public void setLocationLatLng(LatLng locationLatLng, boolean ...doNotify) {
        this.locationLatLng = locationLatLng;
        update(doNotify);
    }

    public boolean isPendingManageSelection() {
        return pendingManageSelection;
    }

    public void setPendingManageSelection(boolean pendingManageSelection) {
        this.pendingManageSelection = pendingManageSelection;
    }
}
