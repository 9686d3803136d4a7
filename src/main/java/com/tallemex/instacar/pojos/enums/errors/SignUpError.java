/*
 * Maps sign-up error ids from the backend to string resources. Gson matches the serialized name,
 * and the static lookups compare the stored errorId, which holds the same text. A code that
 * matches nothing gets a fallback that differs between the two lookups.
 */
package com.tallemex.instacar.pojos.enums.errors;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;

public enum SignUpError {

    @SerializedName ("WEAK_PASSWORD")
    WEAK_PASSWORD("WEAK_PASSWORD",R.string.currency_usd),
    @SerializedName ("AUTH_EXISTS")
    AUTH_EXISTS("AUTH_EXISTS",R.string.currency_usd),
    @SerializedName ("AUTH_BAD_FORMAT")
    AUTH_BAD_FORMAT("AUTH_BAD_FORMAT",R.string.currency_usd);

    private String errorId;
    private int resourceId;

    SignUpError(String id, int resourceId){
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
     * Returns the resource of the first constant whose errorId equals the argument, or
     * R.string.text_na if none does. The match is case-sensitive, and a null id throws
     * NullPointerException.
     */
    public static int getStatusStringResourceId(String errorsId){

        for (SignUpError status : SignUpError.values()) {
            if (errorsId.equals(status.errorId)) {
                return status.resourceId;
            }
        }

        return R.string.text_na;

    }

    /**
     * A name such as "WEAK_PASSWORD" returns WEAK_PASSWORD. Anything unmatched, for example
     * "weak_password", falls back to AUTH_BAD_FORMAT, so the result is never null.
     */
    public static SignUpError getStatusByCode(String name){

        for (SignUpError status : SignUpError.values()) {
            if (name.equals(status.errorId)) {
                return status;
            }
        }

        return AUTH_BAD_FORMAT;

    }
}
