/*
 * Exercises the main search screen, which MainScreenTest's startApp opens before each test,
 * through its map, list, search-window pickers, car panels and navigation drawer. Tests act
 * through views, map taps, dialogs and broadcasts, then use Backend.await to wait for
 * SearchManager's shared state to settle before checking what is shown. The SearchManager
 * singleton and the static NavigationDrawer maps hold the search, the selected car and the
 * drawer's fragments and target screens, so tests read those directly where that is simpler. The
 * helpers at the end check the sliding panel's state and format the date bar text.
 */
package com.tallemex.instacar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.tallemex.instacar.R;
import com.tallemex.instacar.fragments.MultipleCarsFragment;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.pojos.Car;
import com.tallemex.instacar.pojos.Location;
import com.tallemex.instacar.pojos.NavigationDrawer;
import com.tallemex.instacar.testutil.Backend;
import com.tallemex.instacar.utils.Constants;
import com.tallemex.instacar.utils.Formatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The start screen: the first search on the map and in the list, the search window, the car panels, the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainScreenTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void launcherShowsTheCarsOfTheFirstSearchOnTheMap() {
        for (Car car : SearchManager.getInstance().getCars()) {
            Location at = SearchManager.getInstance().getCarLocation(car);
            // Each searched car's location is looked up among the map's markers; the returned
            // marker is not used.
            markerAt(at.getLat(), at.getLng());
        }
        // Exactly one polygon is drawn on the map.
        assertEquals(1, map().getPolygons().size());
        // The date bar shows the search window's start and end in the dateBar format.
        assertEquals(dateBar(SearchManager.getInstance().getStart()), text(R.id.startDateView));
        assertEquals(dateBar(SearchManager.getInstance().getEnd()), text(R.id.endDateView));
    }

    @Test
    public void newSearchWindowMakesANewSearch() {
        openCar(103);
        // Someone has the shown car from the end of this window for two days.
        long taken = Formatter.formatTimeForBackend(app, SearchManager.getInstance().getEnd());
        // Backend time is in seconds, so this booking runs 2 × 24 × 3600 = 172800 seconds from the
        // window's end.
        Backend.server().addReservation(Backend.server().addAccount("other@example.com", Backend.PASSWORD, "O", "Ther"),
                103, taken, taken + 2 * 24 * 3600);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(SearchManager.getInstance().getStart());
        start.add(Calendar.DAY_OF_MONTH, 1);
        // The window length in milliseconds, which a new start keeps, as asserted below.
        long length = SearchManager.getInstance().getEnd() - SearchManager.getInstance().getStart();

        activity.findViewById(R.id.startDateLayout).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date's OK handler run and show the time picker before it is fetched as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the time picker's OK handler, which starts the new search.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected start is the picked day at 10:00:00.000 local time, the time given to the
        // picker.
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // The search updates in the background, so the test waits until its start matches to the
        // millisecond.
        Backend.await(() -> SearchManager.getInstance().getStart() == start.getTimeInMillis());
        // End equals the new start plus the old length: for example, a two-hour window that now
        // starts at 10:00 ends at 12:00.
        assertEquals(start.getTimeInMillis() + length, SearchManager.getInstance().getEnd());
        assertEquals(dateBar(start.getTimeInMillis()), text(R.id.startDateView));
        // The shown car is taken in the new window: its panel's bar says so.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_search_unavailable_relativelayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_search_reserve_relativelayout).getVisibility());
    }

    @Test
    public void placeSearchMovesTheMapAndSearchesThere() {
        // The search field asks the places autocomplete screen for a result.
        activity.findViewById(R.id.fragment_search_search_relativelayout).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The autocomplete screen is built from the intent the app sent, then driven through views
        // found by tag.
        Activity places = Robolectric.buildActivity(PlaceAutocompleteActivity.class, asked).setup().get();
        ((TextView) places.getWindow().getDecorView().findViewWithTag("query")).setText("Ferry");
        places.getWindow().getDecorView().findViewWithTag("search").performClick();
        // Its result code and intent go back to the main screen as the answer to that request.
        shadowOf(activity).receiveResult(asked, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("Ferry Building, San Francisco", text(R.id.fragment_search_location_name_textview));
        assertSearchedAt(37.7955, -122.3937);
    }

    @Test
    public void myLocationMovesTheMapAndSearchesThere() {
        // Battery-saving mode: GPS off, the device's fix comes from the network.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider stays enabled, so the fix below comes from it.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(37.8044);
        fix.setLongitude(-122.2712);
        // The simulated fix at 37.8044, -122.2712 becomes the device's location before the button
        // is tapped.
        shadowOf(locations).simulateLocation(fix);
        activity.findViewById(R.id.fragment_search_my_location_imagebutton).performClick();
        assertSearchedAt(37.8044, -122.2712);
    }

    /** The camera is there and the cars come from a new search there (the seed's cars are in Lisbon). */
    private void assertSearchedAt(double lat, double lng) {
        assertEquals(new LatLng(lat, lng), map().getCameraPosition().target);
        // Doubles are compared exactly, so the search must use the coordinates as given. A first
        // car at a distance above 5000 rules out the seeded cars.
        Backend.await(() -> SearchManager.getInstance().getLatitude() == lat && SearchManager.getInstance().getLongitude() == lng
                && SearchManager.getInstance().getCars().get(0).getDistance() > 5000);
    }

    @Test
    public void listRowTapOpensTheCarOnTheMap() {
        drawer().getMenu().performIdentifierAction(R.id.navigation_drawer_menu_list_view, 0);
        // Runs the fragment switch that the drawer item started.
        shadowOf(Looper.getMainLooper()).idle();
        // The drawer's fragments are kept in a static map keyed by menu id.
        Fragment list = NavigationDrawer.navigationDrawerItemsMap.get(R.id.navigation_drawer_menu_list_view);
        Fragment search = NavigationDrawer.navigationDrawerItemsMap.get(R.id.navigation_drawer_menu_map_view);
        assertTrue(list.isVisible());
        assertFalse(search.isVisible());
        ListView rows = (ListView) list.getView().findViewById(R.id.fragment_list_view_search_cars_list_listview);
        // One row for each car in the current search.
        assertEquals(SearchManager.getInstance().getCars().size(), rows.getAdapter().getCount());

        Car car = SearchManager.getInstance().getCars().get(1);
        // Row 1 is clicked with its own view, position 1 and id 1.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        // The wait covers the switch back to the map and the panel's view being filled with the
        // chosen car.
        Backend.await(() -> search.isVisible() && reservePanel() != null && reservePanel().getView() != null
                && panelText(R.id.layout_reserve_car_name_textview).equals(car.getName()));
        assertTrue(list.isHidden());
        // The map item is checked in the drawer again.
        assertTrue(drawer().getMenu().findItem(R.id.navigation_drawer_menu_map_view).isChecked());
        assertPanelShown();
    }

    @Test
    public void carPanelShowsTheCarAndItsReserveBar() {
        openCar(103);
        assertEquals("Renault Zoe", panelText(R.id.layout_reserve_car_make_and_model_textview).trim());
        assertEquals("EV-03-CC", panelText(R.id.car_details_license_textview));
        assertPanelShown();
        View reserveBar = activity.findViewById(R.id.fragment_search_reserve_relativelayout);
        assertEquals(View.VISIBLE, reserveBar.getVisibility());

        // A tap on empty map at 0,0 deselects: the reserve bar hides and the selected id drops to
        // 0.
        map().tapMap(new LatLng(0, 0));
        assertEquals(View.GONE, reserveBar.getVisibility());
        assertEquals(0, SearchManager.getInstance().getSelectedCarId());
    }

    @Test
    public void closedCarPanelStaysClosedAfterANewSearch() {
        openCar(103);
        map().tapMap(new LatLng(0, 0));
        // Runs the whole my-location test as one step, giving a fresh search at a new place.
        myLocationMovesTheMapAndSearchesThere();
        drawer().getMenu().performIdentifierAction(R.id.navigation_drawer_menu_list_view, 0);
        // Leaving the map for the list and coming back shows the map fragment again, and the
        // closed panel must stay closed.
        drawer().getMenu().performIdentifierAction(R.id.navigation_drawer_menu_map_view, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SearchManager.getInstance().getSelectedCarId());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_search_reserve_relativelayout).getVisibility());
    }

    @Test
    public void carPanelStaysThroughARotationAndOpensOnTheShownMap() {
        openCar(103);
        // recreate() rebuilds the activity as a rotation does, so the activity field is refreshed
        // from the controller.
        controller.recreate();
        activity = controller.get();
        // Waits until the new map shows every seed marker again.
        Backend.await(() -> map() != null && map().getMarkers().size() == SEED_MARKERS);
        // The map fragment shown after recreation; its panel's name label is read from this view.
        View shown = NavigationDrawer.navigationDrawerItemsMap.get(R.id.navigation_drawer_menu_map_view).getView();
        assertEquals("Zoe", ((TextView) shown.findViewById(R.id.layout_reserve_car_name_textview)).getText().toString());
        assertPanelShown();
        // Opening another car reuses that shown panel, so the same label changes in place.
        openCar(102);
        assertEquals("Fiat 500 #2", ((TextView) shown.findViewById(R.id.layout_reserve_car_name_textview)).getText().toString());
    }

    @Test
    public void mapRebuiltAfterAMapsErrorShowsTheCarsAndZones() {
        GoogleMap broken = map();
        // Sends the maps error broadcast to the screen.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("maps_error_event"));
        // Advances the main looper by 200 ms of fake time, so delayed work can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A different GoogleMap instance must appear, with every seed marker back.
        Backend.await(() -> map() != null && map() != broken && map().getMarkers().size() == SEED_MARKERS);
        assertEquals(1, map().getPolygons().size());
    }

    @Test
    public void severalCarsAtOneLocationAreListedAndOneOpens() {
        // Location id 1 holds two cars, and tapping its marker is expected to list them.
        List<Car> here = SearchManager.getInstance().getCarsFromLocation(1);
        assertEquals(2, here.size());
        Location at = SearchManager.getInstance().getLocationById(1);
        map().tapMarker(markerAt(at.getLat(), at.getLng()));
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = null;
        // Finds the visible MultipleCarsFragment among the screen's fragments; rows stays null if
        // none is visible.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MultipleCarsFragment && f.isVisible()) rows = (ListView) f.getView().findViewById(R.id.fragment_multiple_cars_listview);
        }
        assertEquals(2, rows.getAdapter().getCount());
        // While the list of cars is open the reserve bar stays hidden, but the panel is still
        // shown.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_search_reserve_relativelayout).getVisibility());
        assertPanelShown();

        // Picking the second car opens that car's own panel.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Backend.await(() -> reservePanel() != null && reservePanel().isVisible()
                && panelText(R.id.layout_reserve_car_name_textview).equals(here.get(1).getName()));
        assertPanelShown();
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        for (Map.Entry<Integer, AppCompatActivity> item : NavigationDrawer.navigationDrawerItemsActivitiesMap.entrySet()) {
            drawer().getMenu().performIdentifierAction(item.getKey(), 0);
            // The drawer launches its screen after NAVDRAWER_LAUNCH_DELAY, so the looper advances
            // by that much before the started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.NAVDRAWER_LAUNCH_DELAY));
            Intent started = shadowOf(app).getNextStartedActivity();
            // The started intent must name the screen that the map pairs with this item.
            assertShown(item.getValue().getClass(), started);
        }
    }

    /** The panel has slid in and stays in sight (a slide ending below its collapsed place leaves it HIDDEN). */
    private void assertPanelShown() {
        // Lets the sliding panel finish its slide before its state is read.
        drawFrames();
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) activity.findViewById(R.id.fragment_maps_sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
    }

    private NavigationView drawer() {
        return (NavigationView) activity.findViewById(R.id.activity_main_navigationview);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dateBar(long time) {
        // Two lines: weekday, month and two-digit day, then the 12-hour time with AM/PM, such as
        // "9:05 AM", in the default locale.
        return new SimpleDateFormat("EEE, MMM dd\nh:mm a", Locale.getDefault()).format(new Date(time));
    }
}
