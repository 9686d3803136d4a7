package com.tallemex.instacar.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.pojos.Car;
import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;
import com.tallemex.instacar.pojos.eventbus.SearchMessage;
import com.tallemex.instacar.pojos.eventbus.SignInMessage;
import com.tallemex.instacar.pojos.eventbus.radar.RadarDeleteMessage;
import com.tallemex.instacar.pojos.eventbus.radar.RadarGetMessage;
import com.tallemex.instacar.pojos.eventbus.radar.RadarPutMessage;
import com.tallemex.instacar.testutil.Backend;
import com.tallemex.instacar.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import stubserver.StubServer;

/** The rules the REST layer rests on, through RestClient, the stand-in backend, the callbacks and their messages. */
@RunWith(RobolectricTestRunner.class)
public class RestRulesTest {
    private static final long HOUR = 3_600_000L;

    private final List<BaseRestEventBusMessage> posted = new ArrayList<>();
    private final TimeZone deviceZone = TimeZone.getDefault();
    private Context context;

    @Before
    public void setUp() {
        Backend.start();
        RestClient.retrofit = null; // rebuilt on the stand-in's URL even if an earlier test built it elsewhere
        context = RuntimeEnvironment.getApplication();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        UserPreferences.setDateTimeZone(context, "UTC");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TimeZone.setDefault(deviceZone);
    }

    @Subscribe
    public void onMessage(BaseRestEventBusMessage message) {
        posted.add(message);
    }

    private <T extends BaseRestEventBusMessage> T awaitMessage(Class<T> type) {
        Backend.await(() -> posted.stream().anyMatch(type::isInstance));
        T message = type.cast(posted.stream().filter(type::isInstance).findFirst().get());
        posted.clear();
        return message;
    }

    @Test
    public void loginErrorReplyReachesTheUserAsItsLocalizedText() {
        Backend.server().addAccount("ana@example.com", Backend.PASSWORD, "Ana", "Lima");

        new RestClient(context).LOGIN_CALL("ana@example.com", "not-her-password", false);

        SignInMessage message = awaitMessage(SignInMessage.class);
        assertFalse(message.isSuccess());
        assertEquals(context.getString(R.string.error_wrong_password), message.getErrorMessage());
        assertFalse(UserPreferences.isUserLoggedIn(context));
    }

    @Test
    public void tokenIsRequiredAndRadarTimesCrossInSecondsBothWays() {
        new RestClient(context).RADAR_DELETE_CALL(false);
        RadarDeleteMessage refused = awaitMessage(RadarDeleteMessage.class);
        assertFalse(refused.isSuccess());
        assertEquals(context.getString(R.string.error_authorization_header_missing), refused.getErrorMessage());

        StubServer.Account account = Backend.signIn();
        long before = System.currentTimeMillis();
        new RestClient(context).RADAR_PUT_CALL(38.71f, -9.14f, 2 * HOUR, 300, false);
        assertTrue(awaitMessage(RadarPutMessage.class).isSuccess());
        assertEquals(7200, account.radar.get("duration").getAsLong());

        new RestClient(context).RADAR_GET_CALL(false);
        RadarGetMessage got = awaitMessage(RadarGetMessage.class);
        assertTrue(got.isSuccess());
        assertEquals(300, got.getRadar().getRadius());
        long expiry = got.getRadar().getExpiryTime();
        assertTrue("expiry " + expiry, expiry >= before + 2 * HOUR - 1000 && expiry <= System.currentTimeMillis() + 2 * HOUR);
    }

    @Test
    public void searchTimesAreShiftedToTheServiceZoneOnTheWayOutAndBack() {
        UserPreferences.setDateTimeZone(context, "Asia/Tokyo"); // device on UTC, service at +9 h (no DST)
        long shift = 9 * HOUR, start = (System.currentTimeMillis() / HOUR + 24) * HOUR;
        // car 101 is taken from start+1h to start+2h as the user sees it, in the service's seconds
        Backend.server().addReservation(Backend.signIn(), 101, (start + HOUR - shift) / 1000, (start + 2 * HOUR - shift) / 1000);

        SearchManager.getInstance(context);
        new RestClient(context).SEARCH_CALL(38.71, -9.14, start, start + 3 * HOUR, false);

        assertTrue(awaitMessage(SearchMessage.class).isSuccess());
        assertEquals(start, SearchManager.getInstance().getStart());
        assertEquals(start + 3 * HOUR, SearchManager.getInstance().getEnd());
        Car car = SearchManager.getInstance().getCars().stream().filter(c -> c.getId() == 101).findFirst().get();
        assertEquals(start + HOUR, car.getReservations().get(0).getStartTime());
        assertEquals(start + 2 * HOUR, car.getReservations().get(0).getEndTime());
        assertFalse(car.isAvailable());
    }
}
