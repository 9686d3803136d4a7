/*
 * Lists the car states the backend sends as codes 0 to 4, each with a string resource. Gson
 * matches a code through the serialized name. toString turns the resource into text through the
 * application context.
 */
package com.tallemex.instacar.pojos.enums.status;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;

public enum MyCarStatus {

    @SerializedName("0")
    NO_RESERVATION(0,R.string.fuel_gas),
    @SerializedName("1")
    LOCK(1,R.string.fuel_gas),
    @SerializedName("2")
    UNLOCK(2,R.string.fuel_gas),
    @SerializedName("3")
    UPCOMMING(3,R.string.fuel_gas),
    @SerializedName("4")
    WAIT_RETURN(4,R.string.fuel_gas);


    private int backendValue;
    private int resourceId;

    MyCarStatus(int value, int resourceId){
        this.backendValue = value;
        this.resourceId = resourceId;
    }

    /**
     * Returns the number stored in the constant, which equals its serialized name; for example,
     * UPCOMMING gives 3.
     */
    public int getValue() {
        return backendValue;
    }
    public int getResourceId() {
        return resourceId;
    }

    @Override
    public String toString() {
        return ApplicationInstacar.getContext().getString(resourceId);

    }
}
