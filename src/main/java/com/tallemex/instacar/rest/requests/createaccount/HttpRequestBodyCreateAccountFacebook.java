package com.tallemex.instacar.rest.requests.createaccount;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.rest.requests.login.HttpRequestBodyLoginFacebook;

/**
 * Sign-up through an oauth provider. It goes to the same path as the oauth login, so it sends the
 * keys of HttpRequestBodyLoginFacebook and the client info.
 */
public class HttpRequestBodyCreateAccountFacebook extends HttpRequestBodyLoginFacebook {
    @SerializedName("client_info")
    private String clientInfo;

    public HttpRequestBodyCreateAccountFacebook(String clientInfo, String providerUserId, String oauthToken, String providerName, String email) {
        super(providerUserId, oauthToken, providerName, email, null);
        this.clientInfo = clientInfo;
    }
}
