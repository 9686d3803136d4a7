/*
 * Observable summary model for the profile screen, holding the card, names, email, phone and
 * license as strings. Every setter stores its value and then calls the overridden update, which
 * passes the caller's flags straight to notifyObservers.
 */
package com.tallemex.instacar.models.profile;

import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

public class ProfileModel extends SimpleObservable<ProfileModel> {
    private String creditCard;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String license;

    /**
     * The getter and setter are named DefaultCreditCard while the field is creditCard; all three
     * refer to the same stored string.
     */
    public String getDefaultCreditCard() {
        return creditCard;
    }

    public void setDefaultCreditCard(String creditCard, boolean... updateObservers) {
        this.creditCard = creditCard;
        update(updateObservers);
    }

    /**
     * Forwards the flags array to notifyObservers unchanged, with no check here, so what an empty
     * array or a false flag does is decided inside notifyObservers.
     */
    @Override
    public void update(boolean... updateObservers) {
        notifyObservers(updateObservers);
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email, boolean... updateObservers) {
        this.email = email;
        update(updateObservers);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone, boolean... updateObservers) {
        this.phone = phone;
        update(updateObservers);
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license, boolean... updateObservers) {
        this.license = license;
        update(updateObservers);
    }
}
