package com.tallemex.instacar.activities;

import com.tallemex.instacar.R;

/**
 * Terms and conditions page of the reservation site.
 */
public class TermsAndConditionsActivity extends WebPageActivity {
    @Override
    protected int getTitleId() {
        return R.string.activity_title_terms_and_conditions;
    }

    @Override
    protected String getPage() {
        return "terms-and-conditions";
    }
}
