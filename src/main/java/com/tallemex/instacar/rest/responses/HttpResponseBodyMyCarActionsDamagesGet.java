/*
 * Holds two lists read from JSON: existing_photos as DamageHistoryPhoto items, and new_photos_info
 * as HttpRequestBodyS3 items. HttpRequestBodyS3 is the same type that HttpRequestBodyProfileUpdate
 * takes for its photo info arguments.
 */
package com.tallemex.instacar.rest.responses;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.pojos.DamageHistoryPhoto;
import com.tallemex.instacar.rest.aws_s3.HttpRequestBodyS3;

import java.util.ArrayList;

public class HttpResponseBodyMyCarActionsDamagesGet {

    @SerializedName("existing_photos")
    private ArrayList<DamageHistoryPhoto> existingPhotos;

    @SerializedName("new_photos_info")
    private ArrayList<HttpRequestBodyS3> newPhotosInfo;


    /**
     * There is no constructor or null fallback, so this returns null when existing_photos is
     * absent; getNewPhotosInfo behaves the same for its key.
     */
    public ArrayList<DamageHistoryPhoto> getExistingPhotos() {
        return existingPhotos;
    }

    public void setExistingPhotos(ArrayList<DamageHistoryPhoto> existingPhotos) {
        this.existingPhotos = existingPhotos;
    }

    public ArrayList<HttpRequestBodyS3> getNewPhotosInfo() {
        return newPhotosInfo;
    }

    public void setNewPhotosInfo(ArrayList<HttpRequestBodyS3> newPhotosInfo) {
        this.newPhotosInfo = newPhotosInfo;
    }
}
