/*
 * Checks the promotions screen for a signed-in account. It covers the invite code and the two
 * referral amounts shown, and the code copied to the clipboard on a tap. Each share path must
 * start an intent carrying the code: a tweet link, an SMS, an email through a chooser, and the
 * Facebook share activity. open waits until the screen's model holds the referral description and
 * reports the Facebook SDK loaded before any check runs.
 */
package com.tallemex.instacar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.testutil.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.StubServer;

/** The invite code and its shares. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest extends AccountTest {

    private PromotionsActivity open() {
        PromotionsActivity promos = start(PromotionsActivity.class);
        // Waits on both the referral text from the server and the model's Facebook SDK flag.
        Backend.await(() -> promos.getModel().getReferralDescription() != null && promos.getModel().isLoadedFacebookSdk());
        return promos;
    }

    @Test
    public void referralCodeAndAmountsShownAndCopied() {
        StubServer.Account me = Backend.signIn();
        PromotionsActivity promos = open();
        assertEquals(me.inviteCode, text(promos, R.id.activity_promotions_promo_code_textview));
        // The amounts fill the resources' placeholders as "5.0" and "10.0".
        assertEquals(app.getString(R.string.promotions_how_it_works_1, "5.0"), text(promos, R.id.activity_promotions_how_it_works1_textview));
        assertEquals(app.getString(R.string.promotions_how_it_works_2, "10.0"), text(promos, R.id.activity_promotions_how_it_works2_textview));

        // A tap on the code copies it; the clipboard's first item must equal the invite code.
        click(promos, R.id.activity_promotions_promo_code_textview);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(me.inviteCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void eachShareSendsItsIntent() {
        StubServer.Account me = Backend.signIn();
        // What the client params (loaded by the main screen) name as the reservation site.
        ClientParamsManager.getInstance().getClientParams().setReservationSystemUrl(Backend.server().url());
        PromotionsActivity promos = open();

        click(promos, R.id.activity_promotions_twitter_fab);
        // getNextStartedActivity consumes each intent it returns, so each later read sees the next
        // share.
        Intent tweet = shadowOf(promos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
        assertTrue(tweet.getDataString().contains(me.inviteCode));

        click(promos, R.id.activity_promotions_sms_fab);
        Intent sms = shadowOf(promos).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals("Join Instacar with my code " + me.inviteCode + " and get $5 of free driving.", sms.getStringExtra(Intent.EXTRA_TEXT));

        // The email share is a menu action, triggered directly with a RoboMenuItem carrying its
        // id.
        promos.onOptionsItemSelected(new RoboMenuItem(R.id.menu_promotions_share_action));
        Intent chooser = shadowOf(promos).getNextStartedActivity();
        // The chooser wraps the email intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("A free drive on Instacar", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(me.inviteCode));

        click(promos, R.id.activity_promotions_facebook_fab);
        // The Facebook share is started for a result, so it is read with
        // getNextStartedActivityForResult.
        Intent facebook = shadowOf(promos).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        // The shared link is the reservation site URL set above, then invite?code= and the
        // account's code.
        Bundle share = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals(Backend.server().url() + "invite?code=" + me.inviteCode, share.getString("link"));
    }
}
