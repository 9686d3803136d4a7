/*
 * Plain Gson holder for one insurance option, with its name, description and three prices, each
 * read from its own JSON key.
 */
package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;

/**
 * Insurance option with its name, description and prices
 */
public class Insurance {
    /**
     * priceDaily, price and priceHourly are separate Float wrappers bound to price_daily, price
     * and price_hourly. Any of them can be null when its key is missing, so each needs a null
     * check before unboxing.
     */
    @SerializedName("price_daily")
    private Float priceDaily;

    @SerializedName("price")
    private Float price;

    @SerializedName("name")
    private String name;

    @SerializedName("price_hourly")
    private Float priceHourly;

    @SerializedName("description")
    private String description;

    /**
     * Assigns each argument as given; note that the parameter order puts priceHourly after name,
     * not next to the other prices.
     */
    public Insurance(Float priceDaily, Float price, String name, Float priceHourly, String description) {
        this.priceDaily = priceDaily;
        this.price = price;
        this.name = name;
        this.priceHourly = priceHourly;
        this.description = description;
    }

    public Float getPriceDaily() {
        return priceDaily;
    }

    public void setPriceDaily(Float priceDaily) {
        this.priceDaily = priceDaily;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getPriceHourly() {
        return priceHourly;
    }

    public void setPriceHourly(Float priceHourly) {
        this.priceHourly = priceHourly;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
