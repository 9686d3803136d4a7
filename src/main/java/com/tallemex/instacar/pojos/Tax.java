package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A named amount added to a price (a tax of a car template, or a fee of a trip).
 */
public class Tax implements Serializable {
    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private double value;

    public double getValue() {
        return value;
    }
}
