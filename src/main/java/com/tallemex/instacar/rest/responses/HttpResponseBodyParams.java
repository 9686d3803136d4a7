/*
 * Holds values read by Gson: URLs for the reservation system, the website and three logos, plus a
 * timezone and a locale string. It also holds required user field names, a default latitude and
 * longitude, a currency list and an app id. The constructor sets every field except
 * logoBackgroundUrl, which is filled only by deserialization or its setter.
 */
package com.tallemex.instacar.rest.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HttpResponseBodyParams {

    @SerializedName("reservation_system_url")
    private String reservationSystemUrl;

    @SerializedName("logo_big_url")
    private String logoBigUrl;

    @SerializedName("logo_small_url")
    private String logoSmallUrl;

    /**
     * Not among the constructor's parameters, so an instance built with new keeps this null until
     * setLogoBackgroundUrl is called.
     */
    @SerializedName("logo_background_url")
    private String logoBackgroundUrl;

    @SerializedName("timezone")
    private String timezone;

    /**
     * Plain Strings here, whereas HttpResponseBodyClientParams reads the same key into
     * RequiredUserFieldsEnum constants. The getter returns null when the key is absent, with no
     * empty-list fallback.
     */
    @SerializedName("required_user_fields")
    private List<String> requiredUserFields;

    @SerializedName("website_url")
    private String websiteUrl;

    /**
     * A primitive double, so an absent default_lat reads as 0.0 and cannot be told apart from a
     * real zero coordinate; default_lng behaves the same.
     */
    @SerializedName("default_lat")
    private double defaultLatitude;

    @SerializedName("default_lng")
    private double defaultLongitude;

    @SerializedName("currencies")
    private List<Integer> currencies;

    @SerializedName("locale")
    private String locale;

    @SerializedName("facebook_app_id")
    private String facebookAppId;


    /**
     * Takes eleven values positionally, and the first four are all Strings (reservation URL, big
     * logo, small logo, timezone), so a swapped pair compiles. The parameters required_user_fields
     * and website_url feed requiredUserFields and websiteUrl.
     */
    public HttpResponseBodyParams(String reservationSystemUrl, String logoBigUrl, String logoSmallUrl, String timezone, List<String> required_user_fields, String website_url, double defaultLatitude, double defaultLongitude, List<Integer> currencies, String locale, String facebookAppId) {
        this.reservationSystemUrl = reservationSystemUrl;
        this.logoBigUrl = logoBigUrl;
        this.logoSmallUrl = logoSmallUrl;
        this.timezone = timezone;
        this.requiredUserFields = required_user_fields;
        this.websiteUrl = website_url;
        // Latitude comes before longitude in the argument list; both are doubles, so reversing
        // them compiles.
        this.defaultLatitude = defaultLatitude;
        this.defaultLongitude = defaultLongitude;
        this.currencies = currencies;
        this.locale = locale;
        this.facebookAppId = facebookAppId;
    }

    public String getReservationSystemUrl() {
        return reservationSystemUrl;
    }

    public void setReservationSystemUrl(String reservationSystemUrl) {
        this.reservationSystemUrl = reservationSystemUrl;
    }

    public String getLogoBigUrl() {
        return logoBigUrl;
    }

    public void setLogoBigUrl(String logoBigUrl) {
        this.logoBigUrl = logoBigUrl;
    }

    public String getLogoSmallUrl() {
        return logoSmallUrl;
    }

    public void setLogoSmallUrl(String logoSmallUrl) {
        this.logoSmallUrl = logoSmallUrl;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public List<String> getRequiredUserFields() {
        return requiredUserFields;
    }

    public void setRequiredUserFields(List<String> required_user_fields) {
        this.requiredUserFields = required_user_fields;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public double getDefaultLatitude() {
        return defaultLatitude;
    }

    public void setDefaultLatitude(double defaultLatitude) {
        this.defaultLatitude = defaultLatitude;
    }

    public double getDefaultLongitude() {
        return defaultLongitude;
    }

    public void setDefaultLongitude(double defaultLongitude) {
        this.defaultLongitude = defaultLongitude;
    }

    /**
     * Returns the integer list as read; nothing here converts or validates the entries.
     */
    public List<Integer> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(List<Integer> currencies) {
        this.currencies = currencies;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    public String getLogoBackgroundUrl() {
        return logoBackgroundUrl;
    }

    public void setLogoBackgroundUrl(String logoBackgroundUrl) {
        this.logoBackgroundUrl = logoBackgroundUrl;
    }
}
