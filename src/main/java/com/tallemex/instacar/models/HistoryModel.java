/*
 * Holds the selected car id as a String, null until set. Its setter only stores the value and does
 * not call update.
 */
package com.tallemex.instacar.models;

import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

public class HistoryModel extends SimpleObservable<HistoryModel> {
    private String selectedCarId;

    public String getSelectedCarId() {
        return selectedCarId;
    }

    public void setSelectedCarId(String selectedCarId) {
        this.selectedCarId = selectedCarId;
    }
}
