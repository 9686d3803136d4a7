/*
 * Gson fills the six texts from their JSON keys. There is no constructor that takes them and no
 * setter, so values come only from deserialization, and a key missing from the reply makes its
 * getter return null.
 */
package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;

/**
 * The texts the user shares to invite friends, one per channel.
 */
public class ReferralDescription {
    @SerializedName("facebook_name")
    private String facebookName;

    @SerializedName("facebook_description")
    private String facebookDescription;

    @SerializedName("twitter_text")
    private String twitterText;

    @SerializedName("sms_text")
    private String smsText;

    @SerializedName("email_subject")
    private String emailSubject;

    @SerializedName("email_body")
    private String emailBody;

    public String getFacebookName() {
        return facebookName;
    }

    public String getFacebookDescription() {
        return facebookDescription;
    }

    public String getTwitterText() {
        return twitterText;
    }

    public String getSmsText() {
        return smsText;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public String getEmailBody() {
        return emailBody;
    }
}
