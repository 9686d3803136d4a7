/*
 * Gson writes an instance out as the JSON body {"auth": ..., "password": ...}. The constructor
 * sets both fields, and only auth can be read back.
 */
package com.tallemex.instacar.rest.requests.login;

import com.google.gson.annotations.SerializedName;

/**
 * E-mail/password login body. auth is the e-mail.
 */
public class HttpRequestBodyLoginNormal {
    @SerializedName("auth")
    private String auth;

    @SerializedName("password")
    private String password;

    public HttpRequestBodyLoginNormal(String auth, String password) {
        this.auth = auth;
        this.password = password;
    }

    public String getAuth() {
        return auth;
    }
}
