package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An area cars may be left in: polygons (rings of [lat, lng] points) drawn in color ("#AARRGGBB").
 */
public class AllowedZone {
    @SerializedName("coordinates")
    private ArrayList<ArrayList<ArrayList<Float>>> coordinates;

    @SerializedName("color")
    private String color;

    public ArrayList<ArrayList<ArrayList<Float>>> getCoordinates() {
        return coordinates;
    }

    public String getColor() {
        return color;
    }
}
