package com.tallemex.instacar.rest.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the backend to send a password reset to the account with this e-mail.
 */
public class HttpRequestBodyForgotPassword {
    @SerializedName("auth")
    private String auth;

    public HttpRequestBodyForgotPassword(String auth) {
        this.auth = auth;
    }
}
