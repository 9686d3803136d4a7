/*
 * Holds the car id picked in the list view as a String, forwarding the setter's optional flags to
 * the inherited update.
 */
package com.tallemex.instacar.models.fragments;

import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

public class SearchListViewFragmentModel extends SimpleObservable<SearchListViewFragmentModel> {
    private String selectedCarId;

    public String getSelectedCarId() {
        return selectedCarId;
    }

    public void setSelectedCarId(String selectedCarId, boolean ...doNotify) {
        this.selectedCarId = selectedCarId;
        update(doNotify);
    }
}
