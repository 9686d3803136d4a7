/*
 * A sign-in screen offering email and password, Facebook and Google. Each path ends in a
 * RestClient login call, and the server's verdict comes back as a SignInMessage on EventBus. Both
 * social SDKs are set up on background threads after onCreate. A tap that arrives before an SDK is
 * ready sets a pending flag on the model, and that SDK's readiness handler replays the tap.
 * Facebook and Google sign-in results both return through onActivityResult. A successful login
 * broadcasts the new status, opens the profile when the account status is not OK, and finishes
 * this screen.
 */
package com.tallemex.instacar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.activities.profile.ProfileActivityNew;
import com.tallemex.instacar.fcm.MyFirebaseUtils;
import com.tallemex.instacar.models.LoginModel;
import com.tallemex.instacar.pojos.enums.AccountStatus;
import com.tallemex.instacar.pojos.enums.SocialOauthProvidersEnum;
import com.tallemex.instacar.pojos.eventbus.ForgotPasswordMessage;
import com.tallemex.instacar.pojos.eventbus.GotLogo;
import com.tallemex.instacar.pojos.eventbus.SignInMessage;
import com.tallemex.instacar.pojos.eventbus.SignInStatusChangedMessage;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.utils.UserPreferences;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.LoginLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends NoInternetConnectionActivity<LoginLayout, LoginLayout.ViewListener, LoginModel> {

    /**
     * Request code that marks the Google sign-in result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    private final String TAG = LoginActivity.class.getName();

    /**
     * Built on a background thread by googleSignIn, so it is null until that thread has run.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created only once the Facebook SDK has initialised, which is why onDestroy checks it for
     * null.
     */
    private AccessTokenTracker accessTokenTracker;

    private LoginLayout.ViewListener viewListener = new LoginLayout.ViewListener() {

        @Override
        public void onLoginClick() {
            ViewUtils.hideKeyboard(getMyActivity());
            // The fields must be copied into the model first, because doLogin validates and sends
            // the model's values.
            saveToModel();
            doLogin();
        }

        @Override
        public void onForgotClick() {
            saveToModel();
            // The email is sent as typed, and a successful reply is shown through onForgotEvent.
            new RestClient(getMyActivity()).FORGOT_PASSWORD_CALL(getModel().getEmail());
        }

        @Override
        public void onCreateAccountClick() {
            Intent intent = new Intent(getMyActivity(), CreateAccountActivity.class);
            // The two flags plus finish mean Back from account creation does not return to this
            // screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            getMyActivity().startActivity(intent);
            getMyActivity().finish();
        }

        //region Social media click
        @Override
        public void onFacebookClicked() {
            // The dialog appears at once, even when the SDK is not ready, and stays up until the
            // replayed tap continues the login.
            getLayout().showProgressDialog();
            if (getModel().isLoadedFacebookSdk()) {
                getLayout().clickFacebookLoginButton();
            } else {
                // Replayed by the SDK initialisation callback in initSocialMediaSignIn.
                getModel().setPendingFacebookLogin(true);
            }
        }

        @Override
        public void onGoogleClicked() {
            if (getModel().isLoadedGoogleSdk()) {
                // If the sign-in API is null, the tap is only logged and no dialog is shown.
                if (Auth.GoogleSignInApi != null) {
                    getLayout().showProgressDialog();
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                } else {
                    Log.e(TAG, "signIn: auth is null");
                }
            } else {
                getLayout().showProgressDialog();
                // Replayed by googleConnectionHandler once the client connects; it is cleared if
                // connection fails.
                getModel().setPendingGoogleLogin(true);
            }
        }
        //endregion

        @Override
        public void doLogin() {
            // Both fields must be non-empty. On failure the dialog is dismissed in onSignInEvent,
            // and on success the activity finishes.
            if (validateInput()) {
                getLayout().showProgressDialog();
                new RestClient(getMyActivity()).LOGIN_CALL(getModel().getEmail(), getModel().getPassword());
            } else {
                getLayout().showInputErrors();
            }
        }

        //region social media login
        @Override
        public void doFacebookLogin(String providerUserId, String oauthToken, String email) {
            // The email comes from the Graph lookup in getEmailFromFacebook, or from the value
            // stored earlier.
            new RestClient(getMyActivity()).OAUTH_LOGIN_CALL(providerUserId,
                    oauthToken, SocialOauthProvidersEnum.FACEBOOK.toString(), email);
        }

        @Override
        public void doGoogleLogin(String oauthToken) {
            // Google sends a fixed "1" as the provider user id and an empty email; the server auth
            // code serves as the token.
            new RestClient(getMyActivity()).OAUTH_LOGIN_CALL
                    ("1", oauthToken, SocialOauthProvidersEnum.GOOGLE.toString(), "");
        }
        //endregion

        @Override
        public void saveToModel() {
            getModel().setEmail(getLayout().getEmail());
            getModel().setPassword(getLayout().getPassword());
        }

        @Override
        public boolean validateInput() {
            return !getModel().getEmail().equals("") && !getModel().getPassword().equals("");
        }
    };

    @Override
    public void initLayout() {
        super.initLayout();
        setLayout((LoginLayout) View.inflate(getMyActivity(), R.layout.activity_login, null), viewListener);
    }

    @Override
    public void initModel() {
        super.initModel();
        setModel(new LoginModel());
        // Seeds the logo from preferences; onGotNewLogo refreshes it when a newer logo arrives.
        getModel().setLogoUrl(UserPreferences.getLogo(getMyActivity()));
    }

    private void initFacebookLoginButton() {
        // Kept on the model so onActivityResult can forward Facebook's activity results to it.
        getModel().setCallbackManager(CallbackManager.Factory.create());
        getModel().setLoginCallback(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On success the token is stored, then the Graph profile is requested before the
                // backend login is made.
                getModel().setAccessTokenFacebook(AccessToken.getCurrentAccessToken());
                getEmailFromFacebook(loginResult);
            }

            @Override
            public void onCancel() {
                getLayout().dismissProgressDialog();
            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
                getLayout().dismissProgressDialog();
                Toast.makeText(getMyActivity(), "Couldn't connect to facebook service.", Toast.LENGTH_LONG).show();
            }
        });

        // Keeps the model's token in step with later token changes until onDestroy stops tracking.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                getModel().setAccessTokenFacebook(currentAccessToken);
            }
        };
        // Seeds the model with the current token, which is null if no Facebook session exists.
        getModel().setAccessTokenFacebook(AccessToken.getCurrentAccessToken());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initModel();
        initLayout();
        setContentView(getLayout());

        // Started after the content view is set, because the SDK callbacks use the layout.
        initSocialMediaSignIn();
    }

    private void initSocialMediaSignIn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FacebookSdk.sdkInitialize(getApplicationContext(), new FacebookSdk.InitializeCallback() {
                    @Override
                    public void onInitialized() {
                        // The SDK calls back on its own thread; the button and dialog belong to
                        // the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The callback is created before the layout wires the button, and
                                // the loaded flag is set before the replay. Clearing the pending
                                // flag first lets onFacebookClicked click the button instead of
                                // queuing again.
                                initFacebookLoginButton();
                                getLayout().initFacebookLogin();
                                getModel().setLoadedFacebookSdk(true);
                                if (getModel().isPendingFacebookLogin()) {
                                    getModel().setPendingFacebookLogin(false);
                                    viewListener.onFacebookClicked();
                                }
                            }
                        });
                    }
                });
            }
        }).start();

        // The Google client is built on its own thread, independent of the Facebook setup.
        new Thread(new Runnable() {
            @Override
            public void run() {
                googleSignIn();
            }
        }).start();
    }

    private void googleSignIn() {
        // Requests email, profile and a server auth code for the app's configured client id, plus
        // one extra scope.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/calendar"))
                .requestEmail()
                .requestProfile()
                .requestServerAuthCode(getString(R.string.google_server_oauth2_client_id))
                .build();
        // enableAutoManage ties connect and disconnect to this activity's lifecycle, and
        // connection errors reach the failure listener below.
        mGoogleApiClient = new GoogleApiClient.Builder(getMyActivity())
                .enableAutoManage(getMyActivity(), new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        googleConnectionHandler(false);
                    }
                })
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        googleConnectionHandler(true);
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        googleConnectionHandler(false);
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void googleConnectionHandler(boolean success) {
        // Runs on every outcome. Example: a tap before connecting shows the dialog and sets
        // pending; onConnected then dismisses it, marks Google loaded and, with pending still
        // true, replays the tap, which shows the dialog again and launches sign-in.
        getLayout().dismissProgressDialog();
        getModel().setLoadedGoogleSdk(success);
        if (!success) {
            getModel().setPendingGoogleLogin(false);
            // An error dialog whose confirm action does nothing.
            Utils.showConfirmationDialog(getMyActivity(), getMyActivity().getResources().getString(R.string.dialog_title_google_login_error),
                    getMyActivity().getResources().getString(R.string.dialog_message_google_login_error), new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
        } else if(getModel().isPendingGoogleLogin()){
            viewListener.onGoogleClicked();
        }
    }

    @Subscribe
    public void onSignInEvent(SignInMessage event) {
        // On success the user is subscribed to their own FCM topic and sign-in listeners are told.
        if (event.isSuccess()) {
            Log.i(TAG, "received signed in receiver, signed in: " + UserPreferences.isUserLoggedIn(getMyActivity()) + " " + UserPreferences.getEmail(getMyActivity()));
            MyFirebaseUtils.subscribeToCurrentUserTopic(getMyActivity(), UserPreferences.getUserId(getMyActivity()));
            EventBus.getDefault().post(new SignInStatusChangedMessage(true));
            // Any status other than OK opens the profile first; this screen finishes either way.
            if (UserPreferences.getAccountStatus(getMyActivity()) != AccountStatus.OK) {
                Intent profileIntent = new Intent(getMyActivity(), ProfileActivityNew.class);
                getMyActivity().startActivity(profileIntent);
            }
            getMyActivity().finish();
        } else {
            // A failed login ends the Facebook session, so the next attempt starts without the old
            // token.
            LoginManager.getInstance().logOut();
            EventBus.getDefault().post(new SignInStatusChangedMessage(false));
            getLayout().dismissProgressDialog();
            Toast.makeText(getMyActivity(), event.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void getEmailFromFacebook(LoginResult loginResult) {
        // Asks the Graph API for the user's profile, using the token from this login result.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                Log.v("LoginActivity", response.toString());
                try {
                    // Missing fields, or no Graph answer at all, are skipped; the email sent below
                    // is then whatever Facebook email was stored earlier.
                    if (object != null && object.has("email")) {
                        UserPreferences.setEmailFacebook(getMyActivity(), object.getString("email"));
                    }
                    if (object != null && object.has("name")) {
                        UserPreferences.setUserFirstNameFacebook(getMyActivity(), object.getString("name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The backend login uses the current token's user id and token, whatever the Graph
                // lookup returned.
                viewListener.doFacebookLogin(AccessToken.getCurrentAccessToken().getUserId(), AccessToken.getCurrentAccessToken().getToken(),
                        UserPreferences.getEmailFacebook(LoginActivity.this.getMyActivity()));
            }
        });
        Bundle parameters = new Bundle();
        // Limits the Graph response to the three fields read above.
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public boolean loginRequired() {
        // Returns false so signed-out users can reach this screen.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tracker is null if Facebook initialisation never finished.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Facebook's callback manager first, which acts only on its own
        // request codes; Google's result is then matched by RC_SIGN_IN.
        if (getModel().getCallbackManager() != null) {
            getModel().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }


    private void handleSignInResult(GoogleSignInResult result) {
        // A result without sign-in data (e.g. the picker was left) counts as a failure.
        if (result != null && result.isSuccess()) {
            // The server auth code requested in googleSignIn is passed as the OAuth token.
            viewListener.doGoogleLogin(result.getSignInAccount().getServerAuthCode());
        } else {
            getLayout().dismissProgressDialog();
            Toast.makeText(getMyActivity(), R.string.toast_message_google_login_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        int id = item.getItemId();
        // The cancel item and the Up arrow both act as Back.
        if (id == R.id.menu_login_cancel_action) {
            onBackPressed();
        } else if (id == android.R.id.home) {
            onBackPressed();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Subscribe
    public void onGotNewLogo(GotLogo event) {
        // A failed logo fetch leaves the current logo in place.
        if (event.isSuccess()) {
            getModel().setLogoUrl(UserPreferences.getLogo(getMyActivity()));
            getModel().update(true);
        }
    }

    @Subscribe
    public void onForgotEvent(ForgotPasswordMessage message) {
        // Only success shows anything; a failed reset request is not reported here.
        if (message.isSuccess()) {
            getLayout().showForgotPasswordMessage();
        }
    }

}
