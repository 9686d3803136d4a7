/*
 * Pairs each vehicle-size constant with a message key and a string resource. getErrorValue returns
 * the key, and toString returns the text of the resource.
 */
package com.tallemex.instacar.pojos.enums.errors;

import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;

public enum Error {

    MINI("error1",R.string.fuel_propane), ECONOMY("error1",R.string.fuel_propane),
    COMPACT("error1",R.string.fuel_propane), INTERMEDIATE("error1",R.string.fuel_propane), FULL_SIZE("error1",R.string.fuel_propane),
    SUV("error1",R.string.fuel_propane), SPECIAL("error1",R.string.fuel_propane);

    private String errorMessage;
    private int resourceId;

    Error(String errorMessage, int resourceId){
        this.errorMessage = errorMessage;
        this.resourceId = resourceId;
    }


    public String getErrorValue() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // The string is looked up on each call through the context from
        // ApplicationInstacar.getContext(), so the text follows the current locale and needs that
        // context to be available.
        return ApplicationInstacar.getContext().getString(resourceId);

    }
}
