/*
 * Drives the account screens end to end under Robolectric against the StubServer reached through
 * Backend. It covers sign-up, password sign-in, Facebook and Google sign-in, the wrong-password
 * and forgot-password messages, the empty-field checks, and the contact, terms and privacy web
 * pages. Each test fills a screen through submit or signInWithGoogle and waits with Backend.await
 * for the screen to finish or show a message. It then checks the stored backend token, the
 * Firebase topic or the server's account record. Tests that sign in twice clear the stored token
 * between runs, so the second run has to write it again.
 */
package com.tallemex.instacar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.profile.ProfileActivityNew;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.pojos.enums.ErrorsEnum;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.testutil.Backend;
import com.tallemex.instacar.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;

/** Sign-up, sign-in by password, Facebook or Google, and forgot password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AccountTest {

    /**
     * Both the sign-up and log-in screens use the same email, password and submit ids, so one
     * helper serves both. Typing comes before the click so the screen's checks see the values.
     */
    private void submit(Activity screen, String email, String password) {
        type(screen, R.id.emailItem, email);
        type(screen, R.id.passwordItem, password);
        click(screen, R.id.loginNonFb);
    }

    @Test
    public void signUpThenSignInWithThatPassword() {
        CreateAccountActivity signUp = start(CreateAccountActivity.class);
        submit(signUp, "new@example.com", "secret12");
        // The sign-up screen finishing marks the server's answer. Only after that are the account
        // record and the stored token checked.
        Backend.await(signUp::isFinishing);
        StubServer.Account made = Backend.server().account("new@example.com");
        assertNotNull(made);
        // The token saved on the device must be the one the server issued for this new account.
        assertEquals(made.token, UserPreferences.getBackendToken(app));
        // A new account lacks its details, so the profile opens.
        startNext(ProfileActivityNew.class);

        // Clearing the token logs the device out, so the log-in below must store a token itself
        // rather than keep the sign-up's.
        UserPreferences.setBackendToken(app, "");
        LoginActivity login = start(LoginActivity.class);
        submit(login, "new@example.com", "secret12");
        Backend.await(login::isFinishing);
        assertEquals(made.token, UserPreferences.getBackendToken(app));
        // A successful log-in subscribes to the user's own push topic, user_ followed by the
        // account id, e.g. user_7 for id 7.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("user_" + made.id));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndForgotPasswordItsOwn() {
        // The account exists with Backend.PASSWORD, so submitting not-it passes the local checks
        // and is refused by the server.
        Backend.server().addAccount("driver@example.com", Backend.PASSWORD, "Test", "Driver");
        LoginActivity login = start(LoginActivity.class);
        submit(login, "driver@example.com", "not-it");
        // The refusal arrives as a toast, and waiting for any toast covers the delay of the server
        // reply.
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(ErrorsEnum.WRONG_PASSWORD.toString(), ShadowToast.getTextOfLatestToast());
        // On a refused password the screen stays open and no session is stored.
        assertFalse(login.isFinishing());
        assertFalse(UserPreferences.isUserLoggedIn(app));

        click(login, R.id.forgot);
        // The dialog appears only after the forgot request, so the wait checks that it exists and
        // is showing before its message is read.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("An email has been sent with instructions to recover your password.", message.getText().toString());
    }

    @Test
    public void emptyEmailOrPasswordIsNotSent() {
        LoginActivity login = start(LoginActivity.class);
        submit(login, "", "");
        // Empty fields are caught before any request, so the errors can be read right after the
        // click with no wait.
        assertEquals(app.getString(R.string.error_email_empty), ((EditText) login.findViewById(R.id.emailItem)).getError());
        assertEquals(app.getString(R.string.error_pass_empty), ((EditText) login.findViewById(R.id.passwordItem)).getError());

        CreateAccountActivity signUp = start(CreateAccountActivity.class);
        submit(signUp, "someone@example.com", "");
        assertEquals(app.getString(R.string.error_pass_empty), ((EditText) signUp.findViewById(R.id.passwordItem)).getError());
        // With only the password empty, nothing reaches the server: no account with that email
        // exists, and the screen stays open.
        assertEquals(null, Backend.server().account("someone@example.com"));
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void facebookSignInReachesTheOauthLogin() {
        StubServer.Account fb = Backend.server().addAccount("fay@example.com", Backend.PASSWORD, "Fay", "Book");
        UserPreferences.setEmailFacebook(app, "fay@example.com"); // what an earlier Graph answer stored
        LoginActivity login = start(LoginActivity.class);
        // The Facebook button is clicked only after the screen's model reports the SDK loaded.
        Backend.await(() -> login.getModel().isLoadedFacebookSdk());
        click(login, R.id.activity_login_facebook_button);

        // Facebook's answer to its login screen, handed to the SDK's callback.
        List<String> granted = Arrays.asList("email", "user_friends");
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-user-1", granted,
                null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // The token is made current before the login callback is driven directly, with a result
        // that grants both permissions and declines none.
        AccessToken.setCurrentAccessToken(token);
        login.getModel().getLoginCallback().onSuccess(new LoginResult(token, new HashSet<>(granted), Collections.<String>emptySet()));
        // Logging out in finally clears the current access token even when an assertion fails, so
        // it does not carry into later tests run in the same process.
        try {
            Backend.await(login::isFinishing);
            assertEquals(fb.token, UserPreferences.getBackendToken(app));
            // The server's profile records the Facebook user id carried by the token, fb-user-1.
            assertEquals("fb-user-1", fb.profile.get("fb_user_id").getAsString());
        } finally {
            LoginManager.getInstance().logOut();
        }
    }

    /** Signs in on the Google stand-in's account screen from the given screen's Google button. */
    private void signInWithGoogle(Activity screen, int button, String email) {
        // The button starts the Google sign-in screen for a result. The helper runs that screen
        // with the same intent and fills it through its tagged views. It then hands that screen's
        // result code and data back to the calling screen, which completes the sign-in.
        click(screen, button);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        SignInHubActivity google = start(SignInHubActivity.class, pick.intent);
        ((EditText) google.getWindow().getDecorView().findViewWithTag("email")).setText(email);
        google.getWindow().getDecorView().findViewWithTag("sign_in").performClick();
        shadowOf(screen).receiveResult(pick.intent, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        Backend.await(screen::isFinishing);
        assertTrue(UserPreferences.isUserLoggedIn(app));
    }

    @Test
    public void googleSignInAndSignUpReachTheOauthLogin() {
        LoginActivity login = start(LoginActivity.class);
        // Each screen is driven only after its model reports the Google SDK loaded.
        Backend.await(() -> login.getModel().isLoadedGoogleSdk());
        signInWithGoogle(login, R.id.activity_login_google_button, "gina@example.com");
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics()
                .contains("user_" + UserPreferences.getUserId(app)));

        // Logging out between the two runs means the sign-up must store its own token, checked
        // against the account the server made for the second email.
        UserPreferences.setBackendToken(app, "");
        CreateAccountActivity signUp = start(CreateAccountActivity.class);
        Backend.await(() -> signUp.getModel().isLoadedGoogleSdk());
        signInWithGoogle(signUp, R.id.activity_create_account_google_button, "gus@example.com");
        assertEquals(Backend.server().account("gus@example.com").token, UserPreferences.getBackendToken(app));
    }

    @Test
    public void contactTermsAndPrivacyShowTheirPageOfTheReservationSite() throws Exception {
        // Clearing the client params first makes the wait below see values loaded now from the
        // server, not ones left by another test.
        ClientParamsManager.getInstance().setClientParams(null);
        new RestClient(app).CLIENT_PARAMS_CALL(); // as the launcher loads them
        Backend.await(() -> ClientParamsManager.getInstance().getClientParams() != null);
        Class<?>[] screens = {ContactUsActivity.class, TermsAndConditionsActivity.class, PrivacyPolicyActivity.class};
        String[] pages = {"contact-us", "terms-and-conditions", "privacy-policy"};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass turns each Class<?> into a Class of an AppCompatActivity, which start
            // accepts and which gives getSupportActionBar.
            AppCompatActivity page = start(screens[i].asSubclass(AppCompatActivity.class));
            WebView web = (WebView) page.findViewById(R.id.activity_web_page_webview);
            // Each page URL is the server's base URL followed by that page's path, e.g. the base
            // URL then contact-us for ContactUsActivity.
            assertEquals(Backend.server().url() + pages[i], shadowOf(web).getLastLoadedUrl());
            // Robolectric's WebView loads nothing: the test fetches what it would show.
            HttpURLConnection site = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
            assertEquals(200, site.getResponseCode());
            String html = new String(site.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // The page served for each path must carry the screen's action-bar title as its h1,
            // tying screen, path and content together.
            assertTrue(html.contains("<h1>" + page.getSupportActionBar().getTitle() + "</h1>"));
        }
    }
}
