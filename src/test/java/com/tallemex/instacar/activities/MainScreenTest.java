/*
 * Base class for the map-screen tests. JUnit runs startBackend before each test. A test then calls
 * startApp, which clears the process-wide search and client-params state, launches the main
 * activity from the launcher intent, and waits until the search call is made, the params allow
 * reservations and the seeded markers are on the map. The helpers reach the map through the
 * drawer's map fragment, tap a car's marker, find the reserve panel among the activity's
 * fragments, and read or click dialogs. startApp must run before any helper that uses activity or
 * map. closeApp tears the activity down only when startApp created it.
 */
package com.tallemex.instacar.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.tallemex.instacar.R;
import com.tallemex.instacar.fragments.ReserveFragment;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.pojos.Car;
import com.tallemex.instacar.pojos.Location;
import com.tallemex.instacar.pojos.NavigationDrawer;
import com.tallemex.instacar.rest.responses.HttpResponseBodyClientParams;
import com.tallemex.instacar.testutil.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The app started at its launcher against the stand-in backend, with helpers to reach the map and the car panel. */
abstract class MainScreenTest {
    /** The seed's cars at two locations (two at the first) plus one free-floating car: three markers. */
    static final int SEED_MARKERS = 3;

    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startBackend() {
        // JUnit runs a superclass @Before before a subclass's own, so a subclass setUp that calls
        // startApp finds the backend already running.
        Backend.start();
    }

    void startApp() {
        // Granted before the activity is built, so the permission is already held when the
        // activity first starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // What an earlier test left in the process-wide managers; a new process starts without it.
        SearchManager.getInstance().loadHttpResponse(null);
        SearchManager.getInstance().setCalledBackend(false);
        SearchManager.getInstance().setSelectedCarId(0);
        SearchManager.getInstance().setLatitude(0);
        SearchManager.getInstance().setLongitude(0);
        // Reset to a fresh params object rather than null, because the wait below calls
        // isAllowReservations on whatever getClientParams returns.
        ClientParamsManager.getInstance().setClientParams(new HttpResponseBodyClientParams());
        // Built from the package's launch intent, so the activity receives what a launcher tap
        // sends; setup drives it through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        activity = controller.get();
        // All four conditions must hold before the test goes on, so that every seeded car has a
        // marker for later taps.
        Backend.await(() -> SearchManager.getInstance().isCalledBackend()
                && ClientParamsManager.getInstance().getClientParams().isAllowReservations()
                && map() != null && map().getMarkers().size() == SEED_MARKERS);
    }

    @After
    public void closeApp() {
        // controller stays null when a test never calls startApp, so there is nothing to tear
        // down.
        if (controller != null) controller.pause().stop().destroy();
    }

    GoogleMap map() {
        // A one-element array lets the lambda write the map out. It stays null unless getMapAsync
        // calls back before returning, and then map() returns null, which startApp's wait allows
        // for.
        final GoogleMap[] map = new GoogleMap[1];
        // The map fragment is a child of the drawer's map-view entry, which is looked up in
        // NavigationDrawer's static map.
        Fragment search = NavigationDrawer.navigationDrawerItemsMap.get(R.id.navigation_drawer_menu_map_view);
        SupportMapFragment mapFragment = (SupportMapFragment) search.getChildFragmentManager().findFragmentById(R.id.fragment_maps_map);
        if (mapFragment != null) mapFragment.getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /**
     * Positions are doubles, so a marker matches when it lies within 1e-6 degrees on each axis;
     * the first match in getMarkers order is returned.
     */
    Marker markerAt(double lat, double lng) {
        for (Marker m : map().getMarkers()) {
            if (Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lng) < 1e-6) return m;
        }
        // Fails the test with the requested coordinates instead of returning null.
        throw new AssertionError("no marker at " + lat + "," + lng);
    }

    /** Taps the car's marker and waits for its panel to fill and slide in. */
    void openCar(long carId) {
        // The marker is found from where the search manager places the car, so the car must be
        // among getCars.
        Location at = SearchManager.getInstance().getCarLocation(carOf(carId));
        map().tapMarker(markerAt(at.getLat(), at.getLng()));
        // The wait ends only when the panel is added, has a view, and its name field shows this
        // car's name; a panel still showing an earlier car does not count.
        Backend.await(() -> reservePanel() != null && reservePanel().getView() != null
                && panelText(R.id.layout_reserve_car_name_textview).equals(carOf(carId).getName()));
        // Lets the panel's slide-in run until it settles before the test clicks anything on it.
        drawFrames();
    }

    /** Draws the screen frame by frame for a second, as a device does: a sliding panel moves on each frame. */
    void drawFrames() {
        View screen = activity.getWindow().getDecorView();
        // A single bitmap the size of the decor view is reused for every frame. The view must
        // already be laid out, because a zero width or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each advance about 960 ms of main-looper time, drawing after each
        // step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    Car carOf(long carId) {
        // Linear search over the loaded cars that returns the first car with the id.
        for (Car c : SearchManager.getInstance().getCars()) if (c.getId() == carId) return c;
        throw new AssertionError("no car " + carId);
    }

    ReserveFragment reservePanel() {
        // Only an added ReserveFragment counts, so one the manager still lists after removal is
        // skipped; the method returns null when none is added.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReserveFragment && f.isAdded()) return (ReserveFragment) f;
        }
        return null;
    }

    String panelText(int id) {
        // Throws when no panel is added or the panel has no view, so callers check reservePanel
        // first, as the && chain in openCar's wait does.
        return ((TextView) reservePanel().getView().findViewById(id)).getText().toString();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        // Reads the platform message view that AlertDialog fills from its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void clickOk(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so that whatever the button's listener posts has run before the
        // caller's next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports Wi-Fi as the active network, either connected or disconnected; code that queries
        // the active network info from here on sees that state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    static void assertShown(Class<?> screen, android.content.Intent started) {
        // Compares class names taken from the intent's component; an intent without an explicit
        // component makes getComponent return null, and this line throws.
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }
}
