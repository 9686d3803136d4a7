/*
 * A plain holder with a getter and a setter for each field and no constructor that takes values.
 * It starts with null strings and bitmaps and zero dates, and setters fill it one field at a time.
 * Unlike the messages built on BaseRestEventBusMessage, it carries no success flag and no error
 * text.
 */
package com.tallemex.instacar.pojos.eventbus;

import android.graphics.Bitmap;

/**
 * What an ID scan read off a driver's licence, with the captured photos. Dates are in ms; a field
 * the card lacked stays null or 0.
 */
public class NorrilinCardInfoMessage {

    private String firstName;
    private String lastName;
    private String licenseNumber;
    private String country;
    private String state;
    private String city;
    private String streetAddress;
    private String zipCode;
    /**
     * A zero means the date was never set. Callers can only check for zero to tell that case from
     * a real date.
     */
    private long birthday;
    private long licenseIssueDate;
    /**
     * Held in milliseconds. Profile's licence dates travel as seconds, so 86,400,000 here would be
     * sent as 86,400.
     */
    private long licenseExpiryDate;
    /**
     * The bitmaps are held by reference. Their pixel memory stays in use while this message is
     * still reachable.
     */
    private Bitmap driversLicenseFrontPhoto;
    private Bitmap driversLicenseBackPhoto;
    private Bitmap facePhoto;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public long getLicenseIssueDate() {
        return licenseIssueDate;
    }

    public void setLicenseIssueDate(long licenseIssueDate) {
        this.licenseIssueDate = licenseIssueDate;
    }

    public long getLicenseExpiryDate() {
        return licenseExpiryDate;
    }

    public void setLicenseExpiryDate(long licenseExpiryDate) {
        this.licenseExpiryDate = licenseExpiryDate;
    }

    public Bitmap getDriversLicenseFrontPhoto() {
        return driversLicenseFrontPhoto;
    }

    public void setDriversLicenseFrontPhoto(Bitmap driversLicenseFrontPhoto) {
        this.driversLicenseFrontPhoto = driversLicenseFrontPhoto;
    }

    public Bitmap getDriversLicenseBackPhoto() {
        return driversLicenseBackPhoto;
    }

    public void setDriversLicenseBackPhoto(Bitmap driversLicenseBackPhoto) {
        this.driversLicenseBackPhoto = driversLicenseBackPhoto;
    }

    public Bitmap getFacePhoto() {
        return facePhoto;
    }

    public void setFacePhoto(Bitmap facePhoto) {
        this.facePhoto = facePhoto;
    }
}
