/*
 * Signs the user out. logOut unsubscribes from push topics, blanks the stored user id, invite
 * code, token and names, and clears the car, history and profile caches. It then announces the
 * change on the EventBus and ends the Facebook session. logOut does not touch the Google session,
 * which only logoutGoogleAccount ends; that method reports its asynchronous result as a
 * SignOutGoogleMessage.
 */
package com.tallemex.instacar.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.tallemex.instacar.fcm.MyFirebaseUtils;
import com.tallemex.instacar.managers.HistoryManager;
import com.tallemex.instacar.managers.MyCarManager;
import com.tallemex.instacar.managers.ProfileManager;
import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.pojos.eventbus.SignInStatusChangedMessage;
import com.tallemex.instacar.pojos.eventbus.SignOutGoogleMessage;

import org.greenrobot.eventbus.EventBus;

public class AccountUtils {

    private static final String TAG = AccountUtils.class.getName();

    public static void logOut(Context context) {
        MyFirebaseUtils.unsubscribeFromAllTopics(context);

        // Preferences are reset before the sign-in status event is posted, so listeners reacting
        // to that event already read the cleared values.
        UserPreferences.setUserId(context, -1L);
        UserPreferences.setInviteCode(context, "");
        UserPreferences.setBackendToken(context, "");

        UserPreferences.setUserFirstName(context, "");
        UserPreferences.setUserLastName(context, "");
        UserPreferences.setUserFirstNameFacebook(context,"");
        UserPreferences.setUserLastNameFacebook(context,"");

        MyCarManager.getMyCarManager().clear();
        HistoryManager.getInstance().clearHistory();
        // An empty profile, also in preferences, so the next start does not reload this user's.
        ProfileManager.getInstance(context).setAndSaveProfile(new Profile());

        // Posted only after every local cache has been cleared, so subscribers never see a
        // signed-out status alongside the old user's data.
        EventBus.getDefault().post(new SignInStatusChangedMessage(false));

        LoginManager.getInstance().logOut();
    }

    public static void logoutGoogleAccount(GoogleApiClient mGoogleApiClient) {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        // Runs when the sign-out call completes; subscribers receive only whether
                        // it succeeded, not the rest of the Status.
                        EventBus.getDefault().post(new SignOutGoogleMessage(status.isSuccess()));
                    }
                });
    }
}
