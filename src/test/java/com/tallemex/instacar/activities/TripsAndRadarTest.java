/*
 * Checks the trips list and its detail screen, and the radar screen's create, show and delete
 * flow, for the account set up by MyCarScreens. The trip test gives a booked reservation both a
 * start and an end, then follows its list row into the details. The radar test opens RadarActivity
 * twice: once to create a radar at one point, and once at another point to see and delete it. Each
 * time it waits in openRadar until the map has drawn a circle.
 */
package com.tallemex.instacar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.tallemex.instacar.R;
import com.tallemex.instacar.testutil.Backend;
import com.tallemex.instacar.utils.Formatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** My trips (list and details) and the radar for cars freeing up near a place. */
@RunWith(RobolectricTestRunner.class)
public class TripsAndRadarTest extends MyCarScreens {

    @Test
    public void endedReservationIsATripWithItsTotal() {
        StubServer.Reservation r = book(101, -3600, 2);
        // Both timestamps are set, an hour apart, so the reservation reads as ended, which is what
        // the trips list shows.
        r.startedTs = r.start;
        r.endedTs = r.start + 3600;
        HistoryActivity trips = start(HistoryActivity.class, new Intent(app, HistoryActivity.class));
        ListView rows = (ListView) trips.findViewById(R.id.fragment_my_trips_cars_list_listview);
        // The adapter is filled only after the server replies, so the wait covers both its
        // existence and its single row.
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        String total = Formatter.formatCurrencyTwoDigits(app, 12.0 + 1.5); // two hours of the Fiat 500, city fee
        // getView with no recycled view builds a fresh row, so its total can be read without
        // laying out the list.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(total, ((TextView) row.findViewById(R.id.row_trip_layout_total_price_textview)).getText().toString());

        rows.performItemClick(row, 0, 0);
        // Clicking the row opens the details screen, which must repeat the row's total and show
        // the car's plate.
        HistoryDetailsActivity details = next(trips, HistoryDetailsActivity.class);
        assertEquals(total, ((TextView) details.findViewById(R.id.activity_history_details_price_total_textview)).getText().toString());
        assertEquals("AA-01-BB", ((TextView) details.findViewById(R.id.activity_history_details_license_plate_textview)).getText().toString());
    }

    @Test
    public void radarIsCreatedShownAndDeleted() {
        // The create form shows because no radar exists yet, and the radar takes the point passed
        // in the extras.
        RadarActivity create = openRadar(new Intent(app, RadarActivity.class).putExtra(RadarActivity.KEY_LAT, 38.72).putExtra(RadarActivity.KEY_LNG, -9.14));
        assertEquals(View.VISIBLE, create.findViewById(R.id.activity_radar_bottom_new_radar_linearlayout).getVisibility());
        create.findViewById(R.id.activity_radar_create_button).performClick();
        Backend.await(create::isFinishing);
        // The radar is created with a radius of 300 and a duration of 1800 seconds.
        assertEquals(300, account.radar.get("radius").getAsInt());
        assertEquals(1800, account.radar.get("duration").getAsLong()); // the first duration, 30 min

        // Opened at a different point, the screen shows the saved radar instead: its circle sits
        // at the first point, 38.72, not 38.70.
        RadarActivity shown = openRadar(new Intent(app, RadarActivity.class).putExtra(RadarActivity.KEY_LAT, 38.70).putExtra(RadarActivity.KEY_LNG, -9.10));
        Backend.await(() -> shown.findViewById(R.id.activity_radar_bottom_existing_radar_relativelayout).getVisibility() == View.VISIBLE);
        Circle circle = map(shown).getCircles().get(0);
        assertEquals(38.72, circle.getCenter().latitude, 1e-4);
        assertEquals(300, circle.getRadius(), 0);
        shown.findViewById(R.id.activity_radar_delete_button).performClick();
        Backend.await(shown::isFinishing);
        assertNull(account.radar);
    }

    private RadarActivity openRadar(Intent intent) {
        RadarActivity radar = start(RadarActivity.class, intent);
        // The map arrives asynchronously, so the wait repeats until map returns one that already
        // has a circle.
        Backend.await(() -> map(radar) != null && !map(radar).getCircles().isEmpty());
        return radar;
    }

    private static GoogleMap map(RadarActivity radar) {
        // A one-element array lets the lambda hand the map back. If the fragment is missing or
        // getMapAsync has not called back before returning, the result is null and openRadar's
        // wait simply tries again.
        final GoogleMap[] map = new GoogleMap[1];
        SupportMapFragment fragment = (SupportMapFragment) radar.getSupportFragmentManager().findFragmentById(R.id.activity_radar_fragment_maps_map);
        if (fragment != null) fragment.getMapAsync(m -> map[0] = m);
        return map[0];
    }
}
