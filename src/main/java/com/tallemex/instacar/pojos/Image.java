/*
 * Gson reads one image URL from JSON; the class is Serializable so that a serialized Location can
 * carry its image list.
 */
package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Serializable {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
