/*
 * Names the kinds of fee the backend reports, decoded by Gson from "0" to "3", each with a
 * localized label. getValue gives the raw int back for requests.
 */
package com.tallemex.instacar.pojos.enums;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;

public enum FeeType {
    @SerializedName("0") ADMIN_ADJUSTMENT(0, R.string.fee_type_admin_adjustment),
    @SerializedName("1") CHANGE_TIME(1, R.string.fee_type_change_time),
    @SerializedName("2") CHANGE_CAR(2, R.string.fee_type_change_car),
    @SerializedName("3") CANCEL(3, R.string.fee_type_cancel_reservation);

    private int backendValue;
    private int resourceId;


    FeeType(int backendValue, int resourceId) {
        this.backendValue = backendValue;
        this.resourceId = resourceId;
    }

    public int getValue() {
        return backendValue;
    }

    /**
     * The localized label is returned here, so showing a FeeType directly prints text such as the
     * cancel-reservation fee name.
     */
    @Override
    public String toString() {
        return ApplicationInstacar.getContext().getString(resourceId);
    }
}
