/*
 * Lists the car size classes with the int the backend uses and a localized label. There is no
 * @SerializedName, so conversion to and from the backend int goes through getValue.
 */
package com.tallemex.instacar.pojos.enums;

import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;

public enum CarClass {
    MINI(0, R.string.car_class_mini),
    ECONOMY(1, R.string.car_class_economy),
    COMPACT(2, R.string.car_class_compact),
    INTERMEDIATE(3, R.string.car_class_intermediate),
    FULL_SIZE(4, R.string.car_class_full_size),
    SUV(5, R.string.car_class_suv),
    SPECIAL(6, R.string.car_class_special);

    private int backendValue;
    private int resourceId;


    CarClass(int backendValue, int resourceId) {
        this.backendValue = backendValue;
        this.resourceId = resourceId;
    }

    public int getValue() {
        return backendValue;
    }

    /**
     * Returns the localized label instead of the constant name, so string concatenation and list
     * adapters show user-facing text; this needs the application context.
     */
    @Override
    public String toString() {
        return ApplicationInstacar.getContext().getString(resourceId);
    }
}
