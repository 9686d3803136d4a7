package com.tallemex.instacar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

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
import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.activities.profile.ProfileActivityNew;
import com.tallemex.instacar.fcm.MyFirebaseUtils;
import com.tallemex.instacar.models.CreateAccountModel;
import com.tallemex.instacar.pojos.enums.AccountStatus;
import com.tallemex.instacar.pojos.enums.SocialOauthProvidersEnum;
import com.tallemex.instacar.pojos.eventbus.CreateAccountMessage;
import com.tallemex.instacar.pojos.eventbus.SignInStatusChangedMessage;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.utils.UserPreferences;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.CreateAccountLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Sign-up by email and password, Facebook or Google; set up like LoginActivity, and routed like a
 * sign-in once the account exists.
 */
public class CreateAccountActivity extends NoInternetConnectionActivity<CreateAccountLayout, CreateAccountLayout.ViewListener, CreateAccountModel> {

    private static final int RC_SIGN_IN = 9001;

    private GoogleApiClient mGoogleApiClient;

    private final CreateAccountLayout.ViewListener viewListener = new CreateAccountLayout.ViewListener() {
        @Override
        public void saveToModel() {
            getModel().setEmail(getLayout().getEmail());
            getModel().setPassword(getLayout().getPassword());
        }

        @Override
        public boolean validateInput() {
            return !getModel().getEmail().equals("") && !getModel().getPassword().equals("");
        }

        @Override
        public void onCreateAndSignInClick() {
            ViewUtils.hideKeyboard(getMyActivity());
            saveToModel();
            doCreateAndSignIn();
        }

        @Override
        public void doCreateAndSignIn() {
            if (validateInput()) {
                getLayout().showProgressDialog();
                new RestClient(getMyActivity()).CREATE_ACCOUNT_CALL(getPackageName(), getModel().getEmail(), getModel().getPassword());
            } else {
                getLayout().showInputErrors();
            }
        }

        @Override
        public void onFacebookClicked() {
            getLayout().showProgressDialog();
            if (getModel().isLoadedFacebookSdk()) {
                getLayout().clickFacebookLoginButton();
            } else {
                getModel().setPendingFacebookLogin(true);
            }
        }

        @Override
        public void onGoogleClicked() {
            getLayout().showProgressDialog();
            if (getModel().isLoadedGoogleSdk()) {
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);
            } else {
                getModel().setPendingGoogleLogin(true);
            }
        }

        @Override
        public void doFacebookLogin(String oauth, String facebookUserId, String oauthEmail, String name) {
            // The account is keyed on the Facebook user id.
            UserPreferences.setUserFirstNameFacebook(getMyActivity(), name);
            new RestClient(getMyActivity()).CREATE_ACCOUNT_FACEBOOK_CALL(getPackageName(), facebookUserId, oauth,
                    SocialOauthProvidersEnum.FACEBOOK.toString(), oauthEmail);
        }

        @Override
        public void doGoogleLogin(String idToken) {
            // As in LoginActivity: fixed provider user id "1", no email, the server auth code as token.
            new RestClient(getMyActivity()).CREATE_ACCOUNT_FACEBOOK_CALL(getPackageName(), "1", idToken,
                    SocialOauthProvidersEnum.GOOGLE.toString(), "");
        }

        @Override
        public void onGotAnAccountClicked() {
            Intent intent = new Intent(getMyActivity(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

        @Override
        public void onTermsAndServicesClicked() {
            startActivity(new Intent(getMyActivity(), TermsAndConditionsActivity.class));
        }

        @Override
        public void onPrivacyPolicyClicked() {
            startActivity(new Intent(getMyActivity(), PrivacyPolicyActivity.class));
        }
    };

    @Override
    public void initLayout() {
        super.initLayout();
        setLayout((CreateAccountLayout) View.inflate(getMyActivity(), R.layout.activity_create_account, null), viewListener);
    }

    @Override
    public void initModel() {
        super.initModel();
        setModel(new CreateAccountModel());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel();
        initLayout();
        setContentView(getLayout());
        initSocialMediaSignIn();
    }

    private void initSocialMediaSignIn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FacebookSdk.sdkInitialize(getApplicationContext(), new FacebookSdk.InitializeCallback() {
                    @Override
                    public void onInitialized() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestServerAuthCode(getString(R.string.google_server_oauth2_client_id))
                .build();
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
        getModel().setLoadedGoogleSdk(success);
        if (getModel().isPendingGoogleLogin()) {
            getModel().setPendingGoogleLogin(false);
            if (success) {
                viewListener.onGoogleClicked();
            } else {
                getLayout().dismissProgressDialog();
                getLayout().displayError(getString(R.string.dialog_message_google_login_error));
            }
        }
    }

    private void initFacebookLoginButton() {
        getModel().setCallbackManager(CallbackManager.Factory.create());
        getModel().setLoginCallback(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                getModel().setAccessTokenFacebook(loginResult.getAccessToken());
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // Without a Graph answer the account is still created, with no email.
                        String email = object != null ? object.optString("email") : "";
                        String name = object != null ? object.optString("name") : "";
                        viewListener.doFacebookLogin(loginResult.getAccessToken().getToken(),
                                loginResult.getAccessToken().getUserId(), email, name);
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                getLayout().dismissProgressDialog();
            }

            @Override
            public void onError(FacebookException exception) {
                getLayout().dismissProgressDialog();
                Toast.makeText(getMyActivity(), "Couldn't connect to facebook service.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Subscribe
    public void onCreateAccountEvent(CreateAccountMessage event) {
        getLayout().dismissProgressDialog();
        if (event.isSuccess()) {
            MyFirebaseUtils.subscribeToCurrentUserTopic(getMyActivity(), UserPreferences.getUserId(getMyActivity()));
            EventBus.getDefault().post(new SignInStatusChangedMessage(true));
            if (UserPreferences.getAccountStatus(getMyActivity()) != AccountStatus.OK) {
                startActivity(new Intent(getMyActivity(), ProfileActivityNew.class));
            }
            finish();
        } else {
            LoginManager.getInstance().logOut();
            getLayout().displayError(event.getErrorMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getModel().getCallbackManager() != null) {
            getModel().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                viewListener.doGoogleLogin(result.getSignInAccount().getServerAuthCode());
            } else {
                getLayout().dismissProgressDialog();
                Toast.makeText(getMyActivity(), R.string.toast_message_google_login_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean loginRequired() {
        return false;
    }
}
