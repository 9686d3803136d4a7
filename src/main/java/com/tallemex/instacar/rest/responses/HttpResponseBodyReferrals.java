/*
 * Holds referral values read by Gson: two float amounts, an invite code and a list of
 * ReferralDescription items, under snake_case keys.
 */
package com.tallemex.instacar.rest.responses;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.pojos.ReferralDescription;

import java.util.ArrayList;

public class HttpResponseBodyReferrals {

    /**
     * Floats with no constructor, so an absent referrer_amount or referee_amount reads as 0.0f.
     */
    @SerializedName("referrer_amount")
    private float referrerAmount;

    @SerializedName("referee_amount")
    private float refereeAmount;

    /**
     * Null when my_invite_code is absent.
     */
    @SerializedName("my_invite_code")
    private String myInviteCode;

    /**
     * Null when the descriptions key is absent, since there is no fallback list.
     */
    @SerializedName("descriptions")
    private ArrayList<ReferralDescription> descriptions;


    public float getReferrerAmount() {
        return referrerAmount;
    }

    public void setReferrerAmount(float referrerAmount) {
        this.referrerAmount = referrerAmount;
    }

    public float getRefereeAmount() {
        return refereeAmount;
    }

    public void setRefereeAmount(float refereeAmount) {
        this.refereeAmount = refereeAmount;
    }

    public String getMyInviteCode() {
        return myInviteCode;
    }

    public void setMyInviteCode(String myInviteCode) {
        this.myInviteCode = myInviteCode;
    }

    public ArrayList<ReferralDescription> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(ArrayList<ReferralDescription> descriptions) {
        this.descriptions = descriptions;
    }

}
