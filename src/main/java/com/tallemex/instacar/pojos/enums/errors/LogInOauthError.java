/*
 * Maps OAuth login error ids from the backend to string resources. Gson selects a constant through
 * its serialized name, which equals the errorId given to the constructor. The static lookups
 * compare that errorId by hand and fall back when nothing matches.
 */
package com.tallemex.instacar.pojos.enums.errors;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;

public enum LogInOauthError {

    @SerializedName ("UNKNOWN_OAUTH_PROVIDER")
    UNKNOWN_OAUTH_PROVIDER("UNKNOWN_OAUTH_PROVIDER",R.string.currency_usd),
    @SerializedName ("PERMISSIONS_NOT_GRANTED")
    PERMISSIONS_NOT_GRANTED("PERMISSIONS_NOT_GRANTED",R.string.currency_usd);

    private String errorId;
    private int resourceId;

    LogInOauthError(String id, int resourceId){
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
     * Linear scan. For example, "UNKNOWN_OAUTH_PROVIDER" yields its resource, while any other id
     * yields R.string.text_na. A null id throws NullPointerException.
     */
    public static int getStatusStringResourceId(String errorsId){

        for (LogInOauthError status : LogInOauthError.values()) {
            if (errorsId.equals(status.errorId)) {
                return status.resourceId;
            }
        }

        return R.string.text_na;

    }

    /**
     * getStatusByCode("UNKNOWN_OAUTH_PROVIDER") returns that constant, but any unmatched name,
     * such as "OTHER", falls back to PERMISSIONS_NOT_GRANTED. It never returns null.
     */
    public static LogInOauthError getStatusByCode(String name){

        for (LogInOauthError status : LogInOauthError.values()) {
            if (name.equals(status.errorId)) {
                return status;
            }
        }

        return PERMISSIONS_NOT_GRANTED;

    }
}
