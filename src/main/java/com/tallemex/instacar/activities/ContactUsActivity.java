package com.tallemex.instacar.activities;

import com.tallemex.instacar.R;

/**
 * Contact us page of the reservation site.
 */
public class ContactUsActivity extends WebPageActivity {
    @Override
    protected int getTitleId() {
        return R.string.activity_title_contact_us;
    }

    @Override
    protected String getPage() {
        return "contact-us";
    }
}
