/*
 * Base class for the my-car tests. Before each test it starts the backend, signs an account in,
 * and loads client params through the app's own REST client, waiting until they arrive. Tests book
 * reservations on the server for that account, open screens with start or follow them with next,
 * and wait for dialogs by their message text. Every controller that start creates is kept in
 * screens and torn down after the test.
 */
package com.tallemex.instacar.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.testutil.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** A signed-in user with the client params loaded (as the launcher loads them), and helpers to walk the screens. */
abstract class MyCarScreens {
    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<?>> screens = new ArrayList<>();
    StubServer.Account account;

    @Before
    public void signIn() {
        Backend.start();
        account = Backend.signIn();
        // Cleared first, so the wait below passes only once this call's response has set the
        // params.
        ClientParamsManager.getInstance().setClientParams(null);
        new RestClient(app).CLIENT_PARAMS_CALL();
        Backend.await(() -> ClientParamsManager.getInstance().getClientParams() != null);
    }

    @After
    public void closeScreens() {
        // Tears down every screen this test started, in the order they were started.
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup brings the activity to resumed and visible before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** The screen that `from` started last, now started itself. */
    <T extends Activity> T next(Activity from, Class<T> screen) {
        // When from started some other screen, the class assertion fails; when it started none,
        // the intent is null and this line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** A reservation of the car from `startIn` seconds from now, for `hours`. */
    StubServer.Reservation book(long carId, long startIn, int hours) {
        // Times are in epoch seconds. For example, startIn 3600 and hours 2 give a window from one
        // hour ahead to three hours ahead; 3600L keeps hours * 3600 in long arithmetic.
        long start = System.currentTimeMillis() / 1000 + startIn;
        return Backend.server().addReservation(account, carId, start, start + hours * 3600L);
    }

    /** The reservation's screen, loaded. */
    MyCarV1_1Activity openMyCar(StubServer.Reservation r) {
        Intent intent = new Intent(app, MyCarV1_1Activity.class).putExtra(MyCarV1_1Activity.RESERVATION_ID_KEY, r.id);
        MyCarV1_1Activity screen = start(MyCarV1_1Activity.class, intent);
        // The screen counts as loaded once its model holds this reservation's id.
        Backend.await(() -> screen.getModel().getReservationId() == r.id);
        return screen;
    }

    static void awaitDialog(String message) {
        Backend.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing counts, so an earlier dismissed dialog with the
            // same message does not end the wait.
            TextView text = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
            return text != null && message.equals(text.getText().toString());
        });
    }

    static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
