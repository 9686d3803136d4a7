/*
 * Holds the referral response in a lazily created shared instance, for callers to read and
 * replace.
 */
package com.tallemex.instacar.managers;

import com.tallemex.instacar.rest.responses.HttpResponseBodyReferrals;

public class PromotionsManager {
    private static PromotionsManager ourInstance;

    /**
     * Starts as an empty response, so getReferrals returns non-null until setReferrals is given
     * null.
     */
    private HttpResponseBodyReferrals referrals = new HttpResponseBodyReferrals();

    private PromotionsManager() {

    }

    public static PromotionsManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new PromotionsManager();
        }
        return ourInstance;
    }

    public HttpResponseBodyReferrals getReferrals() {
        return referrals;
    }

    public void setReferrals(HttpResponseBodyReferrals referrals) {
        this.referrals = referrals;
    }
}
