/*
 * Tests the profile hub, the account edit screen and log out for a signed-in server account. The
 * edit test runs the whole path: the hub starts the edit screen for a result, a save with another
 * account's e-mail is refused, a save with a new e-mail is accepted, and a reopened hub reads what
 * the server kept. The log-out test switches the connection with setConnected. It shows that log
 * out clears the session, user id, cached profile e-mail and Firebase topic only while online.
 */
package com.tallemex.instacar.activities.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.AccountTest;
import com.tallemex.instacar.activities.PromotionsActivity;
import com.tallemex.instacar.fcm.MyFirebaseUtils;
import com.tallemex.instacar.managers.ProfileManager;
import com.tallemex.instacar.pojos.enums.ErrorsEnum;
import com.tallemex.instacar.testutil.Backend;
import com.tallemex.instacar.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The profile hub, the account edit and log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountTest {

    @Test
    public void hubShowsTheSavedProfileAndOpensPromotions() {
        StubServer.Account me = Backend.signIn();
        ProfileActivityNew hub = openHub();
        // The hub's name field shows the account's e-mail, and its identity field shows T-
        // followed by the account id, e.g. T-7 for id 7.
        assertEquals(me.email, text(hub, R.id.layout_profile_view_personal_info_name_textview_new));
        assertEquals("T-" + me.id, text(hub, R.id.layout_profile_view_identity_textview_new));
        click(hub, R.id.activity_profile_view_promos_button);
        assertEquals(PromotionsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountEditReachesTheBackendAndSurvivesAReopen() {
        StubServer.Account me = Backend.signIn();
        Backend.server().addAccount("taken@example.com", Backend.PASSWORD, "Other", "Driver");
        ProfileActivityNew hub = openHub();
        click(hub, R.id.layout_profile_view_personal_info_account_linearlayout);
        // The edit screen runs with the intent the hub started for a result, as it would from the
        // hub.
        ProfileAccountActivity account = start(ProfileAccountActivity.class, shadowOf(hub).getNextStartedActivityForResult().intent);
        assertEquals(me.email, text(account, R.id.activity_edit_profile_email));

        // Another account's e-mail is refused, with the server's reason.
        type(account, R.id.activity_edit_profile_phone, "  +1 555 0100 ");
        type(account, R.id.activity_edit_profile_email, "taken@example.com");
        account.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit_screen_edit_action));
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        // The server's refusal comes back as a toast carrying its reason, and the screen stays
        // open.
        assertEquals(ErrorsEnum.AUTH_EXISTS.toString(), ShadowToast.getTextOfLatestToast());
        assertFalse(account.isFinishing());

        type(account, R.id.activity_edit_profile_email, "new.me@example.com");
        account.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit_screen_edit_action));
        Backend.await(account::isFinishing);
        // A successful save finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        // The phone was typed with spaces around it and is kept trimmed, as +1 555 0100.
        assertEquals("+1 555 0100", ProfileManager.getInstance().getProfile().getPhone());

        // Reopened, the hub shows what the backend kept.
        ProfileActivityNew reopened = openHub();
        assertEquals("new.me@example.com", text(reopened, R.id.layout_profile_view_personal_info_name_textview_new));
        assertEquals("+1 555 0100", ProfileManager.getInstance().getProfile().getPhone());
    }

    @Test
    public void emptyEmailOrPhoneIsNotSent() {
        Backend.signIn();
        ProfileAccountActivity account = start(ProfileAccountActivity.class);
        // A single space counts as empty. The phone, which was not typed here, must also show the
        // empty-field error, and nothing is sent.
        type(account, R.id.activity_edit_profile_email, " ");
        account.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit_screen_edit_action));
        String cantBeEmpty = app.getString(R.string.field_cant_be_empty);
        assertEquals(cantBeEmpty, error(account, R.id.activity_edit_profile_email_textinputlayout));
        assertEquals(cantBeEmpty, error(account, R.id.activity_edit_profile_phone_textinputlayout));
        assertFalse(account.isFinishing());
    }

    @Test
    public void logOutClearsTheSessionOnlyWhenOnline() {
        StubServer.Account me = Backend.signIn();
        // Subscribing first gives log out a user topic to remove.
        MyFirebaseUtils.subscribeToCurrentUserTopic(app, me.id);
        ProfileActivityNew hub = openHub();

        setConnected(false);
        // While offline, log out shows an error dialog and keeps the session.
        hub.onOptionsItemSelected(new RoboMenuItem(R.id.menu_profile_logout_action));
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.dialog_logout_error_message), message.getText().toString());
        assertTrue(UserPreferences.isUserLoggedIn(app));

        setConnected(true);
        hub.onOptionsItemSelected(new RoboMenuItem(R.id.menu_profile_logout_action));
        // While online, log out finishes the hub and clears the session: no login, user id -1, no
        // profile e-mail and no user topic.
        assertTrue(hub.isFinishing());
        assertFalse(UserPreferences.isUserLoggedIn(app));
        assertEquals(-1, UserPreferences.getUserId(app));
        assertNull(ProfileManager.getInstance().getProfile().getEmail());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("user_" + me.id));
    }
}
