/*
 * Lists the fuel types the backend sends as "0" to "5", each with a localized label. getValue
 * returns the int for outgoing data.
 */
package com.tallemex.instacar.pojos.enums;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;

public enum FuelType {
    @SerializedName("0") GAS(0, R.string.fuel_gas),
    @SerializedName("1") ELECTRIC(1, R.string.fuel_electric),
    @SerializedName("2") DIESEL(2, R.string.fuel_diesel),
    @SerializedName("3") LPG(3, R.string.fuel_lpg),
    @SerializedName("4") HYBRID(4, R.string.fuel_hybrid),
    @SerializedName("5") PROPANE(5, R.string.fuel_propane);


    private int backendValue;
    private int resourceId;


    FuelType(int backendValue, int resourceId) {
        this.backendValue = backendValue;
        this.resourceId = resourceId;
    }

    public int getValue() {
        return backendValue;
    }

    /**
     * Returns the user-facing label, so a FuelType placed in a spinner or concatenated into text
     * displays translated wording.
     */
    @Override
    public String toString() {
        return ApplicationInstacar.getContext().getString(resourceId);
    }
}
