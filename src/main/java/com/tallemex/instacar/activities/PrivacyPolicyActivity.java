package com.tallemex.instacar.activities;

import com.tallemex.instacar.R;

/**
 * Privacy policy page of the reservation site.
 */
public class PrivacyPolicyActivity extends WebPageActivity {
    @Override
    protected int getTitleId() {
        return R.string.activity_title_privacy_policy;
    }

    @Override
    protected String getPage() {
        return "privacy-policy";
    }
}
