package com.tallemex.instacar.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.pojos.Car;
import com.tallemex.instacar.pojos.eventbus.SearchMessage;
import com.tallemex.instacar.testutil.Backend;
import com.tallemex.instacar.utils.Formatter;
import com.tallemex.instacar.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** The search's times cross to and from the service's time zone (REST layer rule). */
@RunWith(RobolectricTestRunner.class)
public class RestRulesTest {
    private static final long HOUR = 3_600_000L;

    private final TimeZone deviceZone = TimeZone.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();
    private SearchMessage result;

    @Before
    public void setUp() {
        Backend.start();
        RestClient.retrofit = null; // rebuilt on the stand-in's URL even if an earlier test built it elsewhere
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TimeZone.setDefault(deviceZone);
    }

    @Subscribe
    public void onSearch(SearchMessage message) {
        result = message;
    }

    @Test
    public void searchTimesAreShiftedToTheServiceZoneOnTheWayOutAndBack() {
        UserPreferences.setDateTimeZone(context, "Asia/Tokyo"); // device on UTC, service at +9 h (no DST)
        long shift = 9 * HOUR, start = (System.currentTimeMillis() / HOUR + 24) * HOUR;
        // car 101 is taken from start+1h to start+2h as the user sees it, in the service's seconds
        Backend.server().addReservation(Backend.signIn(), 101, (start + HOUR - shift) / 1000, (start + 2 * HOUR - shift) / 1000);

        SearchManager.getInstance(context);
        new RestClient(context).SEARCH_CALL(38.71, -9.14, start, start + 3 * HOUR, false);

        Backend.await(() -> result != null);
        assertTrue(result.isSuccess());
        assertEquals(start, SearchManager.getInstance().getStart());
        assertEquals(start + 3 * HOUR, SearchManager.getInstance().getEnd());
        Car car = SearchManager.getInstance().getCars().stream().filter(c -> c.getId() == 101).findFirst().get();
        assertEquals(start + HOUR, car.getReservations().get(0).getStartTime());
        assertEquals(start + 2 * HOUR, car.getReservations().get(0).getEndTime());
        assertFalse(car.isAvailable());
    }

    @Test
    public void theShiftIsTheOneInEffectAtThatInstant() {
        UserPreferences.setDateTimeZone(context, "Europe/Lisbon"); // device on UTC, service at +0 h in winter, +1 h in summer
        long winter = 1_704_110_400L, summer = 1_719_835_200L; // 2024-01-01 and 2024-07-01, 12:00 UTC, in seconds
        assertEquals(winter * 1000, Formatter.formatTimeFromBackend(context, winter));
        assertEquals(summer * 1000 + HOUR, Formatter.formatTimeFromBackend(context, summer));
        assertEquals(summer, Formatter.formatTimeForBackend(context, summer * 1000 + HOUR));
    }
}
