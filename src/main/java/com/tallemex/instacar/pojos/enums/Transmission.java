/*
 * Maps the backend's transmission codes "0" and "1" to manual and automatic, each with a localized
 * label.
 */
package com.tallemex.instacar.pojos.enums;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;

public enum Transmission {
    @SerializedName("0") MANUAL(0, R.string.transmission_manual),
    @SerializedName("1") AUTOMATIC(1, R.string.transmission_automatic);

    private int backendValue;
    private int resourceId;


    Transmission(int backendValue, int resourceId) {
        this.backendValue = backendValue;
        this.resourceId = resourceId;
    }

    public int getValue() {
        return backendValue;
    }

    /**
     * Resolves the label through the application context, so the text follows the device locale.
     */
    @Override
    public String toString() {
        return ApplicationInstacar.getContext().getString(resourceId);
    }
}
