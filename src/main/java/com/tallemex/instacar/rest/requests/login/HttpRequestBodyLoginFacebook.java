/*
 * Carries the values of a Facebook login request as five String fields, each mapped by Gson's
 * SerializedName to its JSON key.
 */
package com.tallemex.instacar.rest.requests.login;

import com.google.gson.annotations.SerializedName;

public class HttpRequestBodyLoginFacebook {

    @SerializedName("providerUserId")
    private String providerUserId;

    @SerializedName("oauthToken")
    private String oauthToken;

    @SerializedName("providerName")
    private String providerName;

    @SerializedName("email")
    private String email;

    /**
     * The other four keys match their field names in camelCase, but this key is snake_case; the
     * annotation string, not the field name, decides what appears in JSON.
     */
    @SerializedName("redirect_uri")
    private String redirectUri;


    /**
     * All five parameters are Strings, so passing them out of order still compiles. The order is
     * provider user id, token, provider name, email, redirect URI.
     */
    public HttpRequestBodyLoginFacebook(String providerUserId, String oauthToken, String providerName, String email, String redirectUri) {
        this.providerUserId = providerUserId;
        this.oauthToken = oauthToken;
        this.providerName = providerName;
        this.email = email;
        this.redirectUri = redirectUri;
    }

    public String getProviderUserId() {
        return providerUserId;
    }

    public void setProviderUserId(String providerUserId) {
        this.providerUserId = providerUserId;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }
}
