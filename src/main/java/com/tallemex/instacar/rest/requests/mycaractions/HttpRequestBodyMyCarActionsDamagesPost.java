package com.tallemex.instacar.rest.requests.mycaractions;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A damage report: its text and the S3 keys of the photos uploaded for it.
 */
public class HttpRequestBodyMyCarActionsDamagesPost {
    @SerializedName("description")
    private String description;

    @SerializedName("photos")
    private ArrayList<String> photos;

    public HttpRequestBodyMyCarActionsDamagesPost(String description, ArrayList<String> photos) {
        this.description = description;
        this.photos = photos;
    }
}
