/*
 * Gson sends the three values under their keys. The constructor sets them once, and only auth can
 * be read back.
 */
package com.tallemex.instacar.rest.requests.createaccount;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-up body: the e-mail (auth) and password of the new account.
 */
public class HttpRequestBodyCreateAccountNormal {
    /**
     * client_info is also sent in the oauth sign-up body.
     */
    @SerializedName("client_info")
    private String clientInfo;

    @SerializedName("auth")
    private String auth;

    @SerializedName("password")
    private String password;

    public HttpRequestBodyCreateAccountNormal(String clientInfo, String auth, String password) {
        this.clientInfo = clientInfo;
        this.auth = auth;
        this.password = password;
    }

    public String getAuth() {
        return auth;
    }
}
