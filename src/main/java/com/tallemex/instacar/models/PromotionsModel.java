/*
 * Holds referral promotion data: a promo code, the referee and referrer amounts, and a referral
 * description. It also holds flags for a pending Facebook share and for a loaded Facebook SDK.
 * None of its setters calls the inherited update; each only stores its value.
 */
package com.tallemex.instacar.models;

import com.tallemex.instacar.pojos.ReferralDescription;
import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

public class PromotionsModel extends SimpleObservable<PromotionsModel> {
    private String promoCode;
    /**
     * Both amounts are floats and are 0 until set.
     */
    private float refereeAmount;
    private float referrerAmount;
    /**
     * Null until set; the getter returns the stored object as it is.
     */
    private ReferralDescription referralDescription;
    private boolean pendingFacebookShare;
    private boolean loadedFacebookSdk;

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public float getRefereeAmount() {
        return refereeAmount;
    }

    public void setRefereeAmount(float refereeAmount) {
        this.refereeAmount = refereeAmount;
    }

    public float getReferrerAmount() {
        return referrerAmount;
    }

    public void setReferrerAmount(float referrerAmount) {
        this.referrerAmount = referrerAmount;
    }

    public ReferralDescription getReferralDescription() {
        return referralDescription;
    }

    public void setReferralDescription(ReferralDescription referralDescription) {
        this.referralDescription = referralDescription;
    }

    public boolean isPendingFacebookShare() {
        return pendingFacebookShare;
    }

    public void setPendingFacebookShare(boolean pendingFacebookShare) {
        this.pendingFacebookShare = pendingFacebookShare;
    }

    public boolean isLoadedFacebookSdk() {
        return loadedFacebookSdk;
    }

    public void setLoadedFacebookSdk(boolean loadedFacebookSdk) {
        this.loadedFacebookSdk = loadedFacebookSdk;
    }
}
