/*
 * Wraps a list of AllowedZone values read from or written to the JSON key allowedZones.
 */
package com.tallemex.instacar.rest.responses;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.pojos.AllowedZone;

import java.util.List;

public class HttpResponseBodyAllowedZones {

    @SerializedName("allowedZones")
    private List<AllowedZone> allowedZones;


    /**
     * Stores the list reference as given, so getAllowedZones returns null when null was passed or
     * the key is absent.
     */
    public HttpResponseBodyAllowedZones(List<AllowedZone> allowedZones) {
        this.allowedZones = allowedZones;
    }

    public List<AllowedZone> getAllowedZones() {
        return allowedZones;
    }

    public void setAllowedZones(List<AllowedZone> allowedZones) {
        this.allowedZones = allowedZones;
    }
}
