/*
 * Exercises the payment-cards screen for a signed-in server account. It covers adding two cards,
 * making the second the default, deleting the first, and refusing a month that is not a number.
 * open empties both the server's card list and the cached profile's payment variants, so screen
 * and server start in step. fillCard, onCard and row then drive and read the screen through its
 * list and the card dialog.
 */
package com.tallemex.instacar.activities.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.AccountTest;
import com.tallemex.instacar.managers.ProfileManager;
import com.tallemex.instacar.pojos.PaymentItem;
import com.tallemex.instacar.testutil.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.StubServer;

/** Payment cards: add, make default, delete, and the month check. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePaymentTest extends AccountTest {

    /** The payment screen of an account that has no card yet. */
    private ProfilePaymentActivity open(StubServer.Account me) {
        // Both lists start empty, so the size checks in the tests count only the cards added
        // there.
        me.cards.clear();
        ProfileManager.getInstance().getProfile().setPaymentVariants(new ArrayList<PaymentItem>());
        return start(ProfilePaymentActivity.class);
    }

    private static void fillCard(ProfilePaymentActivity pay, String number, String month) {
        type(pay, R.id.activity_edit_profile_credit_card_edittext, number);
        type(pay, R.id.activity_edit_profile_cvv_edittext, "123");
        type(pay, R.id.activity_edit_profile_expiration_month_edittext, month);
        // Only the number and month vary between calls, and the other fields hold fixed values
        // that the add accepts.
        type(pay, R.id.activity_edit_profile_expiration_year_edittext, "2099");
        type(pay, R.id.activity_edit_profile_postal_code_edittext, "1000-001");
    }

    /** Taps the card's row and picks an action of the card dialog. */
    private static void onCard(ProfilePaymentActivity pay, int row, int action) {
        ListView list = (ListView) pay.findViewById(R.id.activity_edit_profile_cards_list);
        // The adapter builds the row view fresh, and the click passes the row as both position and
        // id. The dialog it opens is then the latest one, and its action view is clicked.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
    }

    private static String row(ProfilePaymentActivity pay, int row) {
        ListView list = (ListView) pay.findViewById(R.id.activity_edit_profile_cards_list);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.row_credit_card_name_text)).getText().toString();
    }

    @Test
    public void cardAddedMadeDefaultAndDeleted() {
        StubServer.Account me = Backend.signIn();
        ProfilePaymentActivity pay = open(me);
        fillCard(pay, "4242424242424242", "12");
        // Sixteen typed digits are shown grouped in fours with spaces.
        assertEquals("4242 4242 4242 4242", text(pay, R.id.activity_edit_profile_credit_card_edittext));
        click(pay, R.id.activity_edit_profile_add_card_button);
        // The wait needs both the server's card and the model's card no longer pending before the
        // row is read.
        Backend.await(() -> me.cards.size() == 1 && !pay.getModel().getCards().get(0).isPending());
        // The row shows only the last four digits, behind asterisks.
        assertEquals("**** 4242", row(pay, 0));

        fillCard(pay, "5555555555554444", "1");
        click(pay, R.id.activity_edit_profile_add_card_button);
        Backend.await(() -> pay.getModel().getCards().size() == 2 && !pay.getModel().getCards().get(1).isPending());
        onCard(pay, 1, R.id.dialog_payment_edit_make_default_textview);
        Backend.await(() -> pay.getModel().getCards().get(1).isDefault());
        // After the change, the second card in the server's list carries the default flag.
        assertTrue(me.cards.get(1).get("default").getAsBoolean());

        onCard(pay, 0, R.id.dialog_payment_edit_delete_textview);
        Backend.await(() -> pay.getModel().getCards().size() == 1);
        // Deleting row 0 leaves only the second card, whose last four digits are 4444.
        assertEquals("4444", me.cards.get(0).get("last_4").getAsString());
        // The model's list and the profile's payment variants must hold equal cards after the
        // delete.
        assertEquals(pay.getModel().getCards(), ProfileManager.getInstance().getProfile().getPaymentVariants());
    }

    @Test
    public void monthThatIsNotANumberIsNotSent() {
        StubServer.Account me = Backend.signIn();
        ProfilePaymentActivity pay = open(me);
        fillCard(pay, "4242424242424242", "dec");
        click(pay, R.id.activity_edit_profile_add_card_button);
        // The month error is set on the click itself, and no card is added on either side.
        assertEquals(app.getString(R.string.invalid_number_value), error(pay, R.id.activity_edit_profile_expiration_month_textinputlayout));
        assertTrue(pay.getModel().getCards().isEmpty());
        assertTrue(me.cards.isEmpty());
    }
}
