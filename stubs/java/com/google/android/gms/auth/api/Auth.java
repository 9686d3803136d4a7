// Stand-in for Google Play services' Auth entry point (play-services-auth): the Google sign-in API. Google's sign-in
// servers can't be had: the sign-in intent opens the stand-in account screen SignInHubActivity, whose answer becomes
// the GoogleSignInResult.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            GoogleSignInOptions options = client.getOptions(GOOGLE_SIGN_IN_API);
            if (options == null) throw new IllegalStateException("GoogleApiClient was not built with Auth.GOOGLE_SIGN_IN_API");
            return SignInHubActivity.intent(client.getContext(), options);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return SignInHubActivity.result(data);
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            // Clears no account: Play services also signs the user out, but this only reports
            // success on a connected client and API_NOT_CONNECTED otherwise.
            return new PendingResult<>(client.isConnected() ? new Status(Status.SUCCESS, null)
                    : new Status(Status.API_NOT_CONNECTED, "GoogleApiClient is not connected yet"));
        }
    };

    private Auth() {
    }
}
