/*
 * Drives the my-car screens against reservations booked on the server. A single reservation is
 * opened from the list, started, locked over REST, unlocked over Bluetooth once the car has a box,
 * and ended. Other tests cover an unlock over REST for a car with no box, a dropped box link found
 * again, a two-row list, an unknown reservation id, and an upcoming reservation that refuses a
 * lock and is then cancelled. Each step clicks a control, confirms with OK, then waits for a
 * dialog or for the server's state.
 */
package com.tallemex.instacar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.MyCarBluetoothManager;
import com.tallemex.instacar.managers.MyCarV1_1Manager;
import com.tallemex.instacar.testutil.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import host.CarBox;
import stubserver.StubServer;

/** My car: the reservation list, one reservation started, locked, unlocked, ended; cancel. */
@RunWith(RobolectricTestRunner.class)
public class MyCarTest extends MyCarScreens {

    @Test
    public void oneReservationIsStartedLockedUnlockedAndEnded() {
        // Car 101 from now for two hours, so the reservation can be started at once.
        StubServer.Reservation r = book(101, 0, 2);
        MyCarMultipleV1_1Activity list = start(MyCarMultipleV1_1Activity.class, new Intent(app, MyCarMultipleV1_1Activity.class));
        Backend.await(list::isFinishing); // a single reservation opens directly
        // The list started the car screen before finishing; next reads that intent and starts the
        // screen.
        MyCarV1_1Activity car = next(list, MyCarV1_1Activity.class);
        Backend.await(() -> car.getModel().getReservationId() == r.id);
        // The end control stays hidden until the reservation is started.
        assertEquals(View.GONE, car.findViewById(R.id.activity_my_car_end_reservation_relativelayout).getVisibility());

        car.findViewById(R.id.activity_my_car_start_reservation_relativelayout).performClick();
        // OK on the confirmation that the start control shows.
        clickOk();
        awaitDialog("Your reservation started. Refresh the page to get the latest information.");
        clickOk();
        // The started state only appears after a refresh, as the dialog says, so the test
        // refreshes and waits for the lock and unlock row to appear.
        shadowOf(car).clickMenuItem(R.id.menu_my_car_refresh_action);
        Backend.await(() -> car.findViewById(R.id.activity_my_car_v1_1_lock_unlock_linearlayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, car.findViewById(R.id.activity_my_car_end_reservation_relativelayout).getVisibility());

        // No Bluetooth box: the car is locked over REST.
        car.findViewById(R.id.fragment_my_car_details_lock_layout).performClick();
        clickOk();
        awaitDialog(app.getString(R.string.locked));
        // The server's reservation record carries the lock state directly.
        assertTrue(r.locked);

        // The car gets a box: after a refresh it is unlocked over Bluetooth.
        CarBox box = new CarBox("AA:BB:CC:DD:EE:01");
        Backend.server().setCarBtAddress(101, box.address);
        // Bluetooth scan and connect are granted so the screen may reach the box.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(car).clickMenuItem(R.id.menu_my_car_refresh_action);
        // Waits until the refreshed reservation carries the box's address, so the unlock below
        // goes over Bluetooth.
        Backend.await(() -> box.address.equals(MyCarV1_1Manager.getInstance().getReservation().getCar().getBtAddress()));
        car.findViewById(R.id.fragment_my_car_details_unlock_layout).performClick();
        clickOk();
        // The box starts advertising only after the click; the command reaches it once the box is
        // found.
        box.advertise();
        Backend.await(() -> !box.lines.isEmpty());
        // Exactly one newline-terminated command was written to the box.
        assertEquals(Collections.singletonList("UNLOCK\n"), box.lines);
        assertTrue(ShadowToast.showedToast("Action sent success: UNLOCK\n;"));

        car.findViewById(R.id.activity_my_car_end_reservation_relativelayout).performClick();
        clickOk();
        awaitDialog("Your reservation has ended.");
        clickOk();
        assertTrue(car.isFinishing());
        // A nonzero end time on the server shows that the reservation ended.
        assertTrue(r.endedTs != 0);
    }

    @Test
    public void carWithoutABoxIsUnlockedOverRest() {
        StubServer.Reservation r = book(101, 0, 2);
        r.startedTs = r.start; // running, the car locked; the seed's car has an empty Bluetooth address
        r.locked = true;
        MyCarV1_1Activity car = openMyCar(r);
        car.findViewById(R.id.fragment_my_car_details_unlock_layout).performClick();
        clickOk();
        awaitDialog(app.getString(R.string.unlocked));
        assertFalse(r.locked);
    }

    @Test
    public void carBoxLinkLostAfterAnUnlockIsFoundAgainForTheLock() {
        MyCarBluetoothManager.getInstance().close(); // a process-wide singleton: an earlier test's link goes
        CarBox box = new CarBox("AA:BB:CC:DD:EE:02");
        // Car 102 gets this box before the screen opens, so its first load already carries the
        // address.
        Backend.server().setCarBtAddress(102, box.address);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        MyCarV1_1Activity car = openMyCar(book(102, 0, 1));
        car.findViewById(R.id.fragment_my_car_details_unlock_layout).performClick();
        clickOk();
        box.advertise();
        // One line on the box means the unlock arrived.
        Backend.await(() -> box.lines.size() == 1);

        // Cuts the link, so the lock has to find the box again when it advertises anew.
        box.drop();
        car.findViewById(R.id.fragment_my_car_details_lock_layout).performClick();
        clickOk();
        box.advertise();
        Backend.await(() -> box.lines.size() == 2);
        // Both commands arrived, in click order.
        assertEquals(Arrays.asList("UNLOCK\n", "LOCK\n"), box.lines);
    }

    @Test
    public void severalReservationsAreListedAndOneOpens() {
        // Two future reservations, one and two hours ahead; the test expects the later one, car
        // 102, at row 1.
        book(101, 3600, 1);
        StubServer.Reservation second = book(102, 7200, 1);
        MyCarMultipleV1_1Activity list = start(MyCarMultipleV1_1Activity.class, new Intent(app, MyCarMultipleV1_1Activity.class));
        ListView rows = (ListView) list.findViewById(R.id.activity_my_car_multiple_v1_1_reservations_list_listview);
        Backend.await(() -> rows.getAdapter().getCount() == 2);
        // Clicks row index 1 with id 1, using a view the adapter builds.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        MyCarV1_1Activity car = next(list, MyCarV1_1Activity.class);
        Backend.await(() -> car.getModel().getReservationId() == second.id);
    }

    @Test
    public void reservationTheServerNoLongerHoldsIsInvalid() {
        // No reservation with id 999 is booked in this test.
        start(MyCarV1_1Activity.class, new Intent(app, MyCarV1_1Activity.class).putExtra(MyCarV1_1Activity.RESERVATION_ID_KEY, 999L));
        awaitDialog("Reservation is invalid");
    }

    @Test
    public void upcomingReservationRefusesALockAndIsCancelled() {
        // Starts in an hour, so the reservation is upcoming.
        StubServer.Reservation r = book(102, 3600, 1);
        MyCarV1_1Activity car = openMyCar(r);
        // The screen hides the lock until the start; its control, clicked anyway, is refused and changes nothing.
        car.findViewById(R.id.fragment_my_car_details_lock_layout).performClick();
        clickOk();
        awaitDialog(app.getString(R.string.failed_lock));
        clickOk();
        // The refused lock left the server's record unlocked.
        assertFalse(r.locked);

        car.findViewById(R.id.fragment_my_car_details_cancel_textview).performClick();
        clickOk();
        awaitDialog("Your reservation was canceled");
        clickOk();
        assertTrue(car.isFinishing());
        // The server marks the reservation cancelled and the screen closes.
        assertTrue(r.cancelled);
    }
}
