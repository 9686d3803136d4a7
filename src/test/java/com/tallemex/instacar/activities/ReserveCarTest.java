/*
 * Reserving a car from the map panel, with the app started and client params loaded. With prices
 * off, the panel reserves directly: OK on the confirm dialog sends the request, and a second
 * dialog shows the result. In the same mode, a signed-out user is sent to login, a window taken by
 * another account shows the server's error, and a lost connection shows the no-internet dialog.
 * With prices on, the reserve bar opens the checkout. The test checks the checkout total before
 * and after an insurance is ticked, and checks that reserving books the car with that insurance.
 */
package com.tallemex.instacar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.managers.SearchManager;
import com.tallemex.instacar.pojos.CarTemplate;
import com.tallemex.instacar.pojos.NavigationDrawer;
import com.tallemex.instacar.pojos.enums.ErrorsEnum;
import com.tallemex.instacar.testutil.Backend;
import com.tallemex.instacar.utils.Formatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.StubServer;

/** Reserving from the car panel, straight or through the checkout when the client shows prices. */
@RunWith(RobolectricTestRunner.class)
public class ReserveCarTest extends MainScreenTest {

    @Test
    public void signedInUserReservesFromThePanelAndTheMapStays() {
        StubServer.Account me = Backend.signIn();
        startWithoutPrices();
        // Car 103 for the signed-in account; the server holds it as that account's first
        // reservation.
        Dialog confirmed = reserve(103);
        assertEquals(app.getString(R.string.dialog_reserve_confirmed_message), message(confirmed));
        assertEquals(103, Backend.server().reservations(me).get(0).carId);

        clickOk(confirmed);
        // After OK, the map entry is still visible.
        assertTrue(NavigationDrawer.navigationDrawerItemsMap.get(R.id.navigation_drawer_menu_map_view).isVisible());
    }

    @Test
    public void checkoutTotalFollowsInsurancesAndReserves() {
        StubServer.Account me = Backend.signIn();
        // Unlike startWithoutPrices, this leaves the loaded params as they are, so the reserve bar
        // starts the checkout.
        startApp();
        openCar(102);
        activity.findViewById(R.id.fragment_search_reserve_relativelayout).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertShown(CheckoutActivity.class, started);
        // The checkout is built by hand from the intent the reserve bar started.
        ActivityController<CheckoutActivity> checkout = Robolectric.buildActivity(CheckoutActivity.class, started).setup();
        CheckoutActivity screen = checkout.get();

        CarTemplate template = SearchManager.getInstance().getSelectedCarTemplate();
        // The expected total is the template price plus the first tax; for example, 40 plus 6
        // gives 46, formatted to two decimals.
        double total = template.getTotalPrice() + template.getTaxes().get(0).getValue();
        assertEquals(Formatter.formatCurrencyTwoDigits(screen, total), text(screen, R.id.activity_checkout_price_total_textview));
        ListView insurances = (ListView) screen.findViewById(R.id.activity_checkout_insurances_listview);
        // Ticks row 1's checkbox on a view the adapter builds; the displayed total must then add
        // that insurance's price.
        insurances.getAdapter().getView(1, null, insurances).findViewById(R.id.row_insurance_checkbox).performClick();
        double withCover = total + template.getInsurances().get(1).getPrice();
        assertEquals(Formatter.formatCurrencyTwoDigits(screen, withCover), text(screen, R.id.activity_checkout_price_total_textview));

        screen.findViewById(R.id.activity_checkout_reserve_for_relativelayout).performClick();
        MyCarScreens.awaitDialog(app.getString(R.string.dialog_reserve_confirmed_message));
        StubServer.Reservation booked = Backend.server().reservations(me).get(0);
        assertEquals(102, booked.carId);
        // Only insurance index 1, the one ticked, was booked.
        assertEquals(List.of(1), booked.insuranceIndexes);
        // Destroyed here, because closeApp only tears down the main activity.
        checkout.destroy();
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        startWithoutPrices();
        // Without a sign-in, OK on the confirmation starts login instead of reserving.
        confirmReserve(103);
        assertShown(LoginActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void takenWindowShowsTheServersError() {
        Backend.signIn();
        startWithoutPrices();
        StubServer server = Backend.server();
        // Another account books car 103 for exactly the window the search holds, so the app's own
        // request overlaps it.
        server.addReservation(server.addAccount("other@example.com", Backend.PASSWORD, "O", "Ther"), 103,
                Formatter.formatTimeForBackend(app, SearchManager.getInstance().getStart()),
                Formatter.formatTimeForBackend(app, SearchManager.getInstance().getEnd()));
        // The result dialog shows the error enum's string form.
        assertEquals(ErrorsEnum.OVERLAPPING_RESERVATIONS.toString(), message(reserve(103)));
    }

    @Test
    public void offlineReserveShowsTheNoInternetDialog() {
        Backend.signIn();
        startWithoutPrices();
        // Cut only after startup, so that startApp's wait completes first.
        setConnected(false);
        confirmReserve(103);
        assertEquals(app.getString(R.string.dialog_no_internet_connection_message), message(latestDialog()));
    }

    private void startWithoutPrices() {
        startApp();
        // Turned off after startup, so the panel reserves directly instead of opening the
        // checkout.
        ClientParamsManager.getInstance().getClientParams().setShowPrices(false);
    }

    /** Opens the car, taps its reserve bar and says OK to the confirmation; returns that dialog. */
    private Dialog confirmReserve(long carId) {
        openCar(carId);
        activity.findViewById(R.id.fragment_search_reserve_relativelayout).performClick();
        Dialog confirm = latestDialog();
        // OK here sends the reserve request, or starts login for a signed-out user.
        clickOk(confirm);
        return confirm;
    }

    /** Reserves the car from its panel and returns the dialog with the result. */
    private Dialog reserve(long carId) {
        Dialog confirm = confirmReserve(carId);
        // The result is a showing AlertDialog other than the confirmation.
        Backend.await(() -> latestDialog() instanceof AlertDialog && latestDialog() != confirm && latestDialog().isShowing());
        return latestDialog();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
