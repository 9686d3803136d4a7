/*
 * Base class for account-screen tests. Before each test it starts the backend, boots the app host
 * and saves an empty profile. Screens come from start, which records each controller so
 * closeScreens can pause, stop and destroy it afterwards. startNext takes the intent the app
 * launched and starts it the same way, and openHub also waits for the profile's loading dialog to
 * close. The remaining helpers set the network state and read or drive views by id.
 */
package com.tallemex.instacar.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.tallemex.instacar.activities.profile.ProfileActivityNew;
import com.tallemex.instacar.managers.ProfileManager;
import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.testutil.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import host.AppHost;

/** The account screens against the stand-in backend; every screen started here is destroyed after the test. */
public abstract class AccountTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every screen opened through start, in opening order; closeScreens walks this
     * list.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        AppHost.boot(app);
        // The profile singleton outlives a test's application; a new process starts with an empty one.
        ProfileManager.getInstance(app).setContext(app);
        // An empty profile is saved, so no test inherits another test's profile data.
        ProfileManager.getInstance(app).setAndSaveProfile(new Profile());
    }

    @After
    public void closeScreens() {
        // Takes each recorded screen through pause, stop and destroy, so no screen from one test
        // lingers into the next.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() brings the screen to resumed, and the controller is recorded before the activity
        // is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Starts the screen the app asked for last, which must be of that type. */
    protected <T extends Activity> T startNext(Class<T> type) {
        // Takes the queued start intent off the shadow application's list, so each intent can be
        // used once; null when nothing was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        // A missing intent, or one naming another class, fails the test and reports what was
        // started instead.
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        return start(type, next);
    }

    /** The profile hub, once the profile has been fetched (its loading dialog closed). */
    protected ProfileActivityNew openHub() {
        ProfileActivityNew hub = start(ProfileActivityNew.class);
        // Polls until the latest dialog, the one the hub shows while loading, is no longer
        // showing.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return hub;
    }

    protected void setConnected(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Installs a Wi-Fi network as the active one, with its detailed and plain states both
        // connected or both disconnected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * These helpers cast the view found by id, so an id missing from the screen, or a view of
     * another type, throws.
     */
    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static CharSequence error(Activity a, int id) {
        // The error text set on the TextInputLayout, or null when none is set.
        return ((TextInputLayout) a.findViewById(id)).getError();
    }
}
