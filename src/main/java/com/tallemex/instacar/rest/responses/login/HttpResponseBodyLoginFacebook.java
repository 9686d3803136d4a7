/*
 * Gson fills each field from the reply key named in its @SerializedName, and the getters only read
 * the fields back, since nothing else sets them. A key missing from the reply leaves its field
 * null, or 0 for userId. account_status is read into an AccountStatus value. Unlike
 * HttpResponseBodyLoginNormal, this class maps no fb_user_id.
 */
package com.tallemex.instacar.rest.responses.login;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.pojos.enums.AccountStatus;

/**
 * Reply to an oauth login (and, through HttpResponseBodyCreateAccountFacebook, to an oauth
 * sign-up). Same keys as HttpResponseBodyLoginNormal.
 */
public class HttpResponseBodyLoginFacebook {
    @SerializedName("user_id")
    private long userId;

    @SerializedName("invite_code")
    private String inviteCode;

    @SerializedName("first_name")
    private String fName;

    @SerializedName("last_name")
    private String lName;

    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("account_status")
    private AccountStatus accountStatus;

    public long getUserId() {
        return userId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getfName() {
        return fName;
    }

    public String getlName() {
        return lName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }
}
