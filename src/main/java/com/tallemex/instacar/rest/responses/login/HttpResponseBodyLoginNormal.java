/*
 * Gson fills each field from the reply key named in its @SerializedName, and the class has no
 * setters, so the getters return what the reply held. A key absent from the reply leaves its field
 * null, or 0 for userId. account_status becomes an AccountStatus value. fb_user_id, kept as a
 * string, is the one key HttpResponseBodyLoginFacebook does not map.
 */
package com.tallemex.instacar.rest.responses.login;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.pojos.enums.AccountStatus;

/**
 * Reply to an e-mail login (and, through HttpResponseBodyCreateAccountNormal, to a sign-up): the
 * account and its backend token.
 */
public class HttpResponseBodyLoginNormal {
    @SerializedName("user_id")
    private long userId;

    @SerializedName("invite_code")
    private String inviteCode;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("account_status")
    private AccountStatus accountStatus;

    @SerializedName("fb_user_id")
    private String fbUserId;

    public long getUserId() {
        return userId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    public String getFbUserId() {
        return fbUserId;
    }
}
