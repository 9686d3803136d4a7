/*
 * Maps login error ids from the backend to string resources. Gson picks a constant by its
 * serialized name, and the static lookups find a constant by comparing its errorId by hand. Each
 * lookup has its own fallback for ids that match nothing.
 */
package com.tallemex.instacar.pojos.enums.errors;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;

public enum LogInError {
    
    @SerializedName ("INVALID_USER_OR_PASSWORD")
    INVALID_USER_OR_PASSWORD("INVALID_USER_OR_PASSWORD",R.string.currency_usd);

    private String errorId;
    private int resourceId;

    LogInError(String id, int resourceId){
        this.errorId = id;
        this.resourceId = resourceId;
    }

    public String getErrorId() {
        return errorId;
    }

    @Override
    public String toString() {
        return ApplicationInstacar.getContext().getString(resourceId);

    }

    /**
     * Scans values() in order. An unknown id returns R.string.text_na. A null id throws
     * NullPointerException, because equals is called on the argument.
     */
    public static int getStatusStringResourceId(String errorsId){

        for (LogInError status : LogInError.values()) {
            if (errorsId.equals(status.errorId)) {
                return status.resourceId;
            }
        }

        return R.string.text_na;

    }

    /**
     * An unmatched name returns INVALID_USER_OR_PASSWORD instead of a placeholder, so callers
     * always get a constant. A null name still throws.
     */
    public static LogInError getStatusByCode(String name){

        for (LogInError status : LogInError.values()) {
            if (name.equals(status.errorId)) {
                return status;
            }
        }

        return INVALID_USER_OR_PASSWORD;

    }
}
