package com.tallemex.instacar.activities.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.HistoryActivity;
import com.tallemex.instacar.activities.LoginActivity;
import com.tallemex.instacar.testutil.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** The base screen: login gate, model-to-layout updates, offline bar fed by the connectivity receiver. */
@RunWith(RobolectricTestRunner.class)
public class NoInternetConnectionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void loggedOutUserOfLoginOnlyScreenIsSentToLogin() {
        ActivityController<HistoryActivity> c = Robolectric.buildActivity(HistoryActivity.class).setup();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(c.get().isFinishing());
        c.destroy();
    }

    @Test
    public void tripsFromTheBackendReachTheLayoutThroughTheModel() {
        StubServer.Account a = Backend.signIn();
        long now = System.currentTimeMillis() / 1000;
        StubServer.Reservation r = Backend.server().addReservation(a, 101, now + 600, now + 4200);
        r.startedTs = now + 600;
        r.endedTs = now + 4000;

        ActivityController<HistoryActivity> c = Robolectric.buildActivity(HistoryActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(c.get().isFinishing());
        ListView trips = c.get().findViewById(R.id.fragment_my_trips_cars_list_listview);
        Backend.await(() -> trips.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, trips.getVisibility());
        assertEquals(View.GONE, c.get().findViewById(R.id.fragment_my_trips_empty_layout).getVisibility());
        c.destroy();
    }

    @Test
    public void offlineBarFollowsTheConnection() {
        Backend.signIn();
        setConnected(false);
        ActivityController<HistoryActivity> c = Robolectric.buildActivity(HistoryActivity.class).setup();
        View bar = c.get().getLayout().findViewById(c.get().getLayout().getNoInternetConnectionId());
        assertEquals(View.VISIBLE, bar.getVisibility());

        setConnected(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());

        setConnected(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        c.destroy();
    }

    private void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
