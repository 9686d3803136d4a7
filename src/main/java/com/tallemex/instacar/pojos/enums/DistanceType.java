/*
 * Maps the backend's distance unit codes 0 and 1 to kilometers and miles, each with a localized
 * label. Gson decodes the names "0" and "1", and two static lookups convert a raw int either to a
 * label resource or to the constant.
 */
package com.tallemex.instacar.pojos.enums;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;

public enum DistanceType {
    @SerializedName("0") KILOMETERS(0, R.string.enum_kilometer),
    @SerializedName("1") MILES(1, R.string.enum_miles);

    private int backendId;
    private int resourceId;

    DistanceType(int backendId, int resourceId) {
        this.backendId = backendId;
        this.resourceId = resourceId;
    }

    public int getBackendId() {
        return backendId;
    }

    public int getResourceId() {
        return resourceId;
    }

    @Override
    public String toString() {
        return ApplicationInstacar.getContext().getString(resourceId);
    }

    /**
     * Unknown codes yield text_na, so the label shown is "not available" rather than a wrong unit.
     */
    public static int getNameByCode(int code) {
        for (DistanceType type : DistanceType.values()) {
            if (code == type.backendId)
                return type.resourceId;
        }
        return R.string.text_na;
    }

    /**
     * Unknown codes fall back to KILOMETERS instead of null, so callers never need a null check;
     * for example 5 gives KILOMETERS.
     */
    public static DistanceType getEnumById(int backendId) {
        for (DistanceType type : DistanceType.values()) {
            if (backendId == type.backendId) {
                return type;
            }
        }
        return KILOMETERS;
    }
}
