/*
 * Tests the change-time screen reached from the my-car screen of a booked reservation. Before each
 * test a reservation is booked, its my-car screen is opened and the change link is followed. The
 * tests compare the screen with the server's own reservation record, which an applied change
 * updates. One test applies an extra hour, one blocks it with a clashing booking, and two pick a
 * date on the wrong side and expect a refusal dialog.
 */
package com.tallemex.instacar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.testutil.Backend;
import com.tallemex.instacar.utils.Formatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.StubServer;

/** Changing a reservation's times: the preview of price and availability, then the change applied. */
@RunWith(RobolectricTestRunner.class)
public class ChangeTimeTest extends MyCarScreens {
    StubServer.Reservation r;
    MyCarV1_1Activity car;
    MyCarChangeTimeActivity change;

    @Before
    public void openChangeTime() {
        // r is the server's reservation record itself, so later changes show up in its fields.
        r = book(101, 3600, 1);
        car = openMyCar(r);
        car.findViewById(R.id.fragment_my_car_details_change_textview).performClick();
        change = next(car, MyCarChangeTimeActivity.class);
    }

    @Test
    public void longerReservationIsPreviewedAndApplied() {
        long end = r.end;
        // The 60-minute button asks for a preview of the reservation made one hour longer.
        change.findViewById(R.id.activity_my_car_change_time_60_min_button).performClick();
        String difference = Formatter.formatCurrencyTwoDigits(app, 6.0); // one more hour of the Fiat 500
        // The preview loads asynchronously, so the test waits until the total shows exactly the
        // formatted difference.
        Backend.await(() -> difference.equals(text(R.id.activity_my_car_change_time_price_total_textview)));
        assertEquals(View.VISIBLE, change.findViewById(R.id.activity_my_car_change_time_apply_button).getVisibility());

        change.findViewById(R.id.activity_my_car_change_time_apply_button).performClick();
        Backend.await(change::isFinishing);
        // Applying moves the server's end by 3600 seconds, the hour that was added.
        assertEquals(end + 3600, r.end);
        // Back on the my-car screen, the end label must show the new end, formatted as the app
        // formats backend times.
        Backend.await(() -> car.findViewById(R.id.fragment_my_car_end_small_textview) != null
                && Formatter.formatDateTime(app, Formatter.formatTimeFromBackend(app, r.end))
                .equals(((TextView) car.findViewById(R.id.fragment_my_car_end_small_textview)).getText().toString()));
    }

    @Test
    public void changeOverlappingAnotherReservationCannotBeApplied() {
        StubServer.Account other = Backend.server().addAccount("other@example.com", Backend.PASSWORD, "O", "Ther");
        // Another account's booking of the same car starts half an hour after the current end,
        // inside the hour the button would add.
        Backend.server().addReservation(other, 101, r.end + 1800, r.end + 7200);
        change.findViewById(R.id.activity_my_car_change_time_60_min_button).performClick();
        // The clash shows the unavailable button in place of the apply button.
        Backend.await(() -> change.findViewById(R.id.activity_my_car_change_time_apply_unavailable_button).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, change.findViewById(R.id.activity_my_car_change_time_apply_button).getVisibility());
    }

    @Test
    public void endBeforeTheStartIsRefused() {
        // Yesterday, in the end-date field.
        pickRefusedDay(R.id.activity_my_car_change_time_end_date_edittext, -1);
        // After the refusal, the server's reservation still starts before it ends.
        assertTrue(r.end > r.start);
    }

    @Test
    public void startAfterTheEndIsRefused() {
        // Two days ahead, in the start-date field; the same refusal message is expected as for the
        // end field.
        pickRefusedDay(R.id.activity_my_car_change_time_start_date_edittext, 2);
    }

    /** Picks the day that many days from today in the date field: refused, and the field keeps its date. */
    private void pickRefusedDay(int field, int days) {
        // The field's text before the pick, used afterwards to show that it is unchanged.
        String shown = text(field);
        change.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // Calendar months are zero-based, as updateDate expects, so the values pass straight
        // through.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both callers expect this same message, whichever field was picked.
        awaitDialog("End is in the past. Please choose another time.");
        assertEquals(shown, text(field));
    }

    private String text(int id) {
        return ((TextView) change.findViewById(id)).getText().toString();
    }
}
