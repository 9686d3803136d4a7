/*
 * A sign-up screen view holding email and password fields, a create-and-sign-in button, Facebook
 * and Google buttons, a link for existing accounts and a legal text with terms and privacy links.
 * Each tap is forwarded to the ViewListener. The caller then uses the getters, error display and
 * progress dialog methods to read input and report results. The visible Facebook button only
 * notifies the listener. The login itself goes through a hidden Facebook SDK LoginButton, which
 * initFacebookLogin must configure from the model before clickFacebookLoginButton fires it.
 * Binding a CreateAccountModel registers the layout for change events, and each one calls
 * updateView.
 */
package com.tallemex.instacar.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.tallemex.instacar.R;
import com.tallemex.instacar.models.CreateAccountModel;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;
import com.tallemex.instacar.views.custom.TextViewLinkHandler;

public class CreateAccountLayout extends NoInternetRelativeLayout<CreateAccountModel> implements OnChangeListener<CreateAccountModel> {
    private final String TAG = CreateAccountLayout.class.getName();

    /**
     * A Facebook SDK button that is clicked programmatically and never tapped directly; its login
     * results go to the callback registered in initFacebookLogin.
     */
    private LoginButton loginButtonFacebookHidden;
    private EditText emailEditText;
    private EditText passwordEditText;
    private Button loginButtonFacebook;
    private Button loginButtonGoogle;
    private Button createAccountAndSignInButton;
    private TextView gotAnAccountButton;
    private TextView bySigningUpTextView;
    private ProgressDialog ringProgressDialog;
    private ScrollView mainScrollView;


    public CreateAccountLayout(Context context) {
        super(context);
    }

    public CreateAccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateAccountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initLayout() {
        super.initLayout();

        loginButtonFacebookHidden = (LoginButton) findViewById(R.id.fblogin);

        loginButtonFacebook = (Button) findViewById(R.id.activity_create_account_facebook_button);
        loginButtonFacebook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onFacebookClicked();
            }
        });
        // VectorDrawableCompat inflates the vector icon through the support library, so it also
        // loads on platform versions without native vector drawables. It is set as the left
        // drawable at its intrinsic size.
        Drawable facebookDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_facebook_24dp, null);
        loginButtonFacebook.setCompoundDrawablesWithIntrinsicBounds(facebookDrawable, null, null, null);

        loginButtonGoogle = (Button) findViewById(R.id.activity_create_account_google_button);
        loginButtonGoogle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onGoogleClicked();
            }
        });
        Drawable googleDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_google_24dp, null);
        loginButtonGoogle.setCompoundDrawablesWithIntrinsicBounds(googleDrawable, null, null, null);

        emailEditText = (EditText) findViewById(R.id.emailItem);
        passwordEditText = (EditText) findViewById(R.id.passwordItem);
        createAccountAndSignInButton = (Button) findViewById(R.id.loginNonFb);
        createAccountAndSignInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onCreateAndSignInClick();
            }
        });

        gotAnAccountButton = (TextView) findViewById(R.id.gotaccount);
        gotAnAccountButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onGotAnAccountClicked();
            }
        });

        bySigningUpTextView = (TextView) findViewById(R.id.activity_create_account_by_singing_up_textview);
        // The text is parsed as HTML so the resource's links become clickable spans that the
        // movement method below can catch.
        bySigningUpTextView.setText(Html.fromHtml(getContext().getResources().getString(R.string.title_by_signing_up)));
        // Its links name the page they open, as in the checkout's agreement text.
        bySigningUpTextView.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                // Any other link key is ignored.
                if (url.equals("terms_of_use")) {
                    getViewListener().onTermsAndServicesClicked();
                } else if (url.equals("privacy_policy")) {
                    getViewListener().onPrivacyPolicyClicked();
                }
            }
        });

        // The keyboard's Done action on the password field behaves like the create button.
        // Returning true consumes it, while other actions return false so their default handling
        // still runs.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        getViewListener().onCreateAndSignInClick();
                        return true;
                    default:
                        return false;
                }
            }
        });

        mainScrollView = (ScrollView) findViewById(R.id.activity_create_account_main_scrollview);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        setToolbarTitle(R.string.activity_title_create_account);
        displayBackButtonToolbar();
    }

    /**
     * Starts the Facebook SDK login by clicking the hidden button. initFacebookLogin must have run
     * first so the permissions and callback are in place.
     */
    public void clickFacebookLoginButton() {
        loginButtonFacebookHidden.performClick();
    }

    /**
     * Returns whatever is currently typed, which may be an empty string. The value is read live
     * and not from the model.
     */
    public String getEmail() {
        return emailEditText.getText().toString();
    }

    public String getPassword() {
        return passwordEditText.getText().toString();
    }

    /**
     * Checks the model's values, not the fields, so the input must already be saved to the model.
     * Only exactly empty strings are flagged, and each empty field gets its own inline error.
     */
    public void showInputErrors() {
        if (getModel().getEmail().equals("")) {
            emailEditText.setError(getResources().getString(R.string.error_email_empty));
        }
        if (getModel().getPassword().equals("")) {
            passwordEditText.setError(getResources().getString(R.string.error_pass_empty));
        }
    }

    public void initFacebookLogin() {
        // Permissions have to be set before the login is started, because the SDK reads them when
        // the button is clicked.
        loginButtonFacebookHidden.setReadPermissions(getModel().getReadPermissions());
        // Register a callback to respond to the user
        loginButtonFacebookHidden.registerCallback(getModel().getCallbackManager(), getModel().getLoginCallback());
    }

    public void displayError(String errorMessage) {
        // The snackbar is attached to this layout. Its text view is found by the design library's
        // snackbar_text id and recoloured white.
        Snackbar snackbar = Snackbar.make(this, errorMessage, Snackbar.LENGTH_LONG);
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(getContext().getResources().getColor(R.color.white));
        snackbar.show();
    }

    public void showProgressDialog() {
        // Dismisses the previous dialog before showing a new one; the field keeps its reference
        // after dismissal.
        if (ringProgressDialog != null) {
            ringProgressDialog.dismiss();
        }
        ringProgressDialog = ViewUtils.showProgressDialog(getContext(), "Creating account", "Please wait");
    }

    public void dismissProgressDialog() {
        if (ringProgressDialog != null) {
            ringProgressDialog.dismiss();
        }
    }

    /**
     * Of these methods, only the click, terms, privacy and Google callbacks are called from this
     * layout's own handlers.
     */
    public interface ViewListener extends BaseViewListener {
        void saveToModel();

        void doFacebookLogin(String oauth, String facebookUserId, String oauthEmail, String name);

        void onFacebookClicked();

        void onGoogleClicked();

        void onCreateAndSignInClick();

        void doCreateAndSignIn();

        void doGoogleLogin(String idToken);

        void onGotAnAccountClicked();

        void onTermsAndServicesClicked();

        void onPrivacyPolicyClicked();

        boolean validateInput();
    }

    @Override
    public ViewListener getViewListener() {
        return (ViewListener) super.getViewListener();
    }

    @Override
    public void setModel(CreateAccountModel model) {
        // Registers for model changes and redraws immediately after binding.
        super.setModel(model);
        getModel().addListener(this);
        updateView();
    }

    @Override
    public void onChange() {
        updateView();
    }
}
