package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.pojos.enums.ErrorsEnum;

/**
 * Pojo holding the error enum of a json error response
 */

public class MyEnumError {
    /**
     * Gson leaves this null if "error" is missing or matches no ErrorsEnum constant.
     */
    @SerializedName("error")
    private ErrorsEnum error;

    public ErrorsEnum getError() {
        return error;
    }

    public void setError(ErrorsEnum error) {
        this.error = error;
    }
}
