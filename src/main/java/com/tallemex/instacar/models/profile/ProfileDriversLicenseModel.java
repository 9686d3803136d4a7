/*
 * Holds the driver's license form state: first and last name, birthday, license number, issue and
 * expiry dates, a street address split into parts, a profile reference and three bitmaps. Each
 * setter stores its value and then hands its optional boolean flags to the inherited update, so
 * the flags given at each call reach update unchanged. Every setter here follows that pattern,
 * setCopyOfProfile included. The dates are kept as longs and the photos as Bitmap objects held by
 * reference, so the model keeps each bitmap it is given reachable until it is replaced.
 */
package com.tallemex.instacar.models.profile;

import android.graphics.Bitmap;

import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

public class ProfileDriversLicenseModel extends SimpleObservable<ProfileDriversLicenseModel> {
    private String firstName;
    private String lastName;

    /**
     * The birthday and the two license dates are primitive longs, so they read 0 until set, and a
     * stored 0 cannot be told apart from an unset value.
     */
    private long birthday;
    private String licenseNumber;
    private long licenseIssueDate;
    private long licenseExpiryDate;
    private String country;
    private String state;
    private String city;
    private String streetAddress;
    private String zipCode;
    private Profile copyOfProfile;
    /**
     * The three photos are stored by reference, not copied, so any later change to a bitmap made
     * elsewhere is also seen through these getters.
     */
    private Bitmap driversLicenseFrontPhoto;
    private Bitmap driversLicenseBackPhoto;
    private Bitmap facePhoto;

    public long getBirthday() {
        return birthday;
    }

    /**
     * The trailing varargs lets a caller write setBirthday(t) with no flags, which passes an empty
     * array to update, or setBirthday(t, true), which passes a one-element array.
     */
    public void setBirthday(long birthday, boolean... updateObservers) {
        this.birthday = birthday;
        update(updateObservers);
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber, boolean... updateObservers) {
        this.licenseNumber = licenseNumber;
        update(updateObservers);
    }

    public long getLicenseIssueDate() {
        return licenseIssueDate;
    }

    public void setLicenseIssueDate(long licenseIssueDate, boolean... updateObservers) {
        this.licenseIssueDate = licenseIssueDate;
        update(updateObservers);
    }

    public long getLicenseExpiryDate() {
        return licenseExpiryDate;
    }

    public void setLicenseExpiryDate(long licenseExpiryDate, boolean... updateObservers) {
        this.licenseExpiryDate = licenseExpiryDate;
        update(updateObservers);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country, boolean... updateObservers) {
        this.country = country;
        update(updateObservers);
    }

    public String getState() {
        return state;
    }

    public void setState(String state, boolean... updateObservers) {
        this.state = state;
        update(updateObservers);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city, boolean... updateObservers) {
        this.city = city;
        update(updateObservers);
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress, boolean... updateObservers) {
        this.streetAddress = streetAddress;
        update(updateObservers);
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode, boolean... updateObservers) {
        this.zipCode = zipCode;
        update(updateObservers);
    }

    public Profile getCopyOfProfile() {
        return copyOfProfile;
    }

    /**
     * Unlike the same setter in ProfileAccountModel and ProfilePaymentModel, this one also
     * forwards its flags to update.
     */
    public void setCopyOfProfile(Profile copyOfProfile, boolean... updateObservers) {
        this.copyOfProfile = copyOfProfile;
        update(updateObservers);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName, boolean... updateObservers) {
        this.firstName = firstName;
        update(updateObservers);
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName, boolean... updateObservers) {
        this.lastName = lastName;
        update(updateObservers);
    }

    public Bitmap getDriversLicenseFrontPhoto() {
        return driversLicenseFrontPhoto;
    }

    public void setDriversLicenseFrontPhoto(Bitmap driversLicenseFrontPhoto, boolean... updateObservers) {
        this.driversLicenseFrontPhoto = driversLicenseFrontPhoto;
        update(updateObservers);
    }

    public Bitmap getDriversLicenseBackPhoto() {
        return driversLicenseBackPhoto;
    }

    public void setDriversLicenseBackPhoto(Bitmap driversLicenseBackPhoto, boolean... updateObservers) {
        this.driversLicenseBackPhoto = driversLicenseBackPhoto;
        update(updateObservers);
    }

    public Bitmap getFacePhoto() {
        return facePhoto;
    }

    public void setFacePhoto(Bitmap facePhoto, boolean... updateObservers) {
        this.facePhoto = facePhoto;
        update(updateObservers);
    }

}
