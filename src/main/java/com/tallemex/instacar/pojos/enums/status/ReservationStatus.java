/*
 * Enumerates reservation events coded 1 to 9 by the backend, each with a string resource shown
 * through toString. Gson selects a constant by its serialized name, so a code outside 1 to 9
 * matches no constant. The number kept in each constant equals that name.
 */
package com.tallemex.instacar.pojos.enums.status;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;

public enum ReservationStatus {

    @SerializedName("1")
    EVENT_WAIT_CARD(1,R.string.fuel_gas),
    @SerializedName("2")
    OK(2,R.string.fuel_gas),
    @SerializedName("3")
    EVENT_CANCELED_BY_USER(3,R.string.fuel_gas),
    @SerializedName("4")
    EVENT_CAR_ALREADY_BOOKED(4,R.string.fuel_gas),
    @SerializedName("5")
    EVENT_DEVICE_OK(5,R.string.fuel_gas),
    @SerializedName("6")
    EVENT_CANCELED_BY_SUPER(6,R.string.fuel_gas),
    @SerializedName("7")
    EVENT_CAR_RETURNED(7,R.string.fuel_gas),
    @SerializedName("8")
    EVENT_SETTLED(8,R.string.fuel_gas),
    @SerializedName("9")
    EVENT_BILLED(9,R.string.fuel_gas);


    private int backendValue;
    private int resourceId;

    ReservationStatus(int value, int resourceId){
        this.backendValue = value;
        this.resourceId = resourceId;
    }

    /**
     * Gives the same number as the serialized name; for example, EVENT_CAR_RETURNED returns 7, and
     * EVENT_BILLED returns 9.
     */
    public int getValue() {
        return backendValue;
    }

    @Override
    public String toString() {
        return ApplicationInstacar.getContext().getString(resourceId);

    }
}
