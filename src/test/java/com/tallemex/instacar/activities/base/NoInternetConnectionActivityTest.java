/*
 * Covers two behaviours of HistoryActivity as a screen built on the base activity. With no
 * signed-in user it starts LoginActivity and finishes. Its offline bar shows while the device is
 * disconnected and hides once a connectivity broadcast reports the network back.
 */
package com.tallemex.instacar.activities.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.tallemex.instacar.activities.AccountTest;
import com.tallemex.instacar.activities.HistoryActivity;
import com.tallemex.instacar.activities.LoginActivity;
import com.tallemex.instacar.testutil.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The base screen: login gate, offline bar fed by the connectivity receiver. */
@RunWith(RobolectricTestRunner.class)
public class NoInternetConnectionActivityTest extends AccountTest {

    @Test
    public void loggedOutUserOfLoginOnlyScreenIsSentToLogin() {
        HistoryActivity trips = start(HistoryActivity.class);
        // With no sign-in the screen redirects at once: the next started activity is the log-in
        // screen and this one is finishing.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(trips.isFinishing());
    }

    @Test
    public void offlineBarFollowsTheConnection() {
        Backend.signIn();
        setConnected(false);
        HistoryActivity trips = start(HistoryActivity.class);
        View bar = trips.getLayout().findViewById(trips.getLayout().getNoInternetConnectionId());
        assertEquals(View.VISIBLE, bar.getVisibility());

        setConnected(true);
        // The broadcast is what tells the screen about the new state, and idling the main looper
        // runs the receiver before the bar is checked.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
    }
}
