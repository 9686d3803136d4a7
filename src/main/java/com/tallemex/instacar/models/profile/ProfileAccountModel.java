/*
 * Holds the account email, phone and a profile reference in an observable model. The two string
 * setters store their value and then pass their optional boolean flags to the inherited update,
 * while setCopyOfProfile only stores.
 */
package com.tallemex.instacar.models.profile;

import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

public class ProfileAccountModel extends SimpleObservable<ProfileAccountModel>{
    private String email;
    private String phone;
    private Profile copyOfProfile;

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

    public Profile getCopyOfProfile() {
        return copyOfProfile;
    }

    /**
     * Unlike the other setters, this one never calls update, so changing the profile copy sends no
     * observer update.
     */
    public void setCopyOfProfile(Profile copyOfProfile) {
        this.copyOfProfile = copyOfProfile;
    }
}
