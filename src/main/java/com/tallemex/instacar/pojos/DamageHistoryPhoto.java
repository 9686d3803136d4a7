package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;

/**
 * A photo of a damage already reported on a car.
 */
public class DamageHistoryPhoto {
    @SerializedName("photo_url")
    private String photoUrl;

    @SerializedName("displayed_description")
    private String displayedDescription;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getDisplayedDescription() {
        return displayedDescription;
    }
}
