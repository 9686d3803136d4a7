package com.tallemex.instacar.rest.requests.createaccount;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-up through an oauth provider. It goes to the same path as the oauth login, so it uses the
 * keys of HttpRequestBodyLoginFacebook.
 */
public class HttpRequestBodyCreateAccountFacebook {
    @SerializedName("client_info")
    private String clientInfo;

    @SerializedName("providerUserId")
    private String providerUserId;

    @SerializedName("oauthToken")
    private String oauthToken;

    @SerializedName("providerName")
    private String providerName;

    @SerializedName("email")
    private String email;

    public HttpRequestBodyCreateAccountFacebook(String clientInfo, String providerUserId, String oauthToken, String providerName, String email) {
        this.clientInfo = clientInfo;
        this.providerUserId = providerUserId;
        this.oauthToken = oauthToken;
        this.providerName = providerName;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
