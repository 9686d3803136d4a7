/*
 * Login screen that takes an email and password, offers Facebook and Google sign-in buttons, and
 * links to account creation and password recovery. Each control only forwards its event to the
 * ViewListener, which decides what happens. The layout also offers methods to show progress,
 * errors, field errors and a recovery notice. A separate Facebook SDK LoginButton is configured
 * from the model by initFacebookLogin and clicked by clickFacebookLoginButton. Views must be bound
 * by initLayout before any of this runs, and setModel must come before initFacebookLogin,
 * showInputErrors and updateView, which read the model.
 */
package com.tallemex.instacar.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.tallemex.instacar.R;
import com.tallemex.instacar.models.LoginModel;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LoginLayout extends NoInternetRelativeLayout<LoginModel> implements OnChangeListener<LoginModel> {
    private final String TAG = LoginLayout.class.getName();


    //region Views

    private LoginButton loginButtonFacebookHidden;
    /**
     * The styled button the user taps. The SDK button in loginButtonFacebookHidden is a different
     * view, reached only through clickFacebookLoginButton.
     */
    private Button loginButtonFacebook;
    private Button loginButtonGoogle;

    private EditText emailEditText;
    private EditText passwordEditText;
    private Button loginButton;
    private TextView createAccountButton;
    private TextView forgotButton;
    private AppCompatImageView logoImageView;
    private LinearLayout signUpLinearLayout;
    private ScrollView mainScrollView;
    /**
     * Created by the first showProgressDialog call and reused afterwards.
     */
    private ProgressDialog ringProgressDialog;

    //endregion


    //region Constructors
    public LoginLayout(Context context) {
        super(context);
    }

    public LoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion

    //region Views init


    @Override
    public void initLayout() {
        super.initLayout();
        loginButtonFacebookHidden = (LoginButton) findViewById(R.id.login_button);
        loginButtonFacebook = (Button) findViewById(R.id.activity_login_facebook_button);
        loginButtonFacebook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onFacebookClicked();
            }
        });
        // VectorDrawableCompat loads the vector icon so it also works on older Android versions.
        // The icon goes in the left compound slot, before the button text.
        Drawable imgFacebook = VectorDrawableCompat.create(getResources(), R.drawable.ic_facebook_24dp, null);
        loginButtonFacebook.setCompoundDrawablesWithIntrinsicBounds(imgFacebook, null, null, null);
        loginButtonGoogle = (Button) findViewById(R.id.activity_login_google_button);
        loginButtonGoogle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onGoogleClicked();
            }
        });
        Drawable imgGoogle = VectorDrawableCompat.create(getResources(), R.drawable.ic_google_24dp, null);
        loginButtonGoogle.setCompoundDrawablesWithIntrinsicBounds(imgGoogle, null, null, null);

        emailEditText = (EditText) findViewById(R.id.emailItem);
        passwordEditText = (EditText) findViewById(R.id.passwordItem);
        loginButton = (Button) findViewById(R.id.loginNonFb);
        // The email form submits through onLoginClick, the same callback the Done key on the
        // password field uses below.
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onLoginClick();
            }
        });

        createAccountButton = (TextView) findViewById(R.id.create);
        createAccountButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onCreateAccountClick();
            }
        });
        forgotButton = (TextView) findViewById(R.id.forgot);
        forgotButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onForgotClick();
            }
        });
        // Handles keyboard press on password view
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_DONE is consumed. Returning false for any other action leaves it
                // to the default editor handling, so Next still moves focus.
                boolean handled = false;

                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // authenticate with non FB login
                        getViewListener().onLoginClick();
                        handled = true;
                        break;
                }

                return handled;
            }
        });
        logoImageView = (AppCompatImageView) findViewById(R.id.activity_login_client_imageview);
        signUpLinearLayout = (LinearLayout) findViewById(R.id.activity_login_sign_up_linearlayout);
        mainScrollView = (ScrollView) findViewById(R.id.activity_login_main_scrollview);
    }


    public void clickFacebookLoginButton() {
        // A programmatic click starts the SDK login flow, which reports through the callback
        // registered in initFacebookLogin, so that method must have run first.
        loginButtonFacebookHidden.performClick();
    }

    public void showProgressDialog() {
        // The dialog is built once with the logging-in strings. Later calls show that same
        // instance again only when it is hidden, so repeated calls never stack dialogs.
        if (ringProgressDialog == null)
            ringProgressDialog = ViewUtils.showProgressDialog(getContext(),
                    getResources().getString(R.string.progress_dialog_loggingin),
                    getResources().getString(R.string.progress_dialog_loggingin_wait));
        else if (!ringProgressDialog.isShowing())
            ringProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (ringProgressDialog != null)
            ringProgressDialog.dismiss();
    }

    public void showForgotPasswordMessage() {
        AlertDialog.Builder alertDialog = ViewUtils.getAlertDialogBuilder(getContext());
        alertDialog.setMessage("An email has been sent with instructions to recover your password.");
        // The label reuses the no-internet dialog's button string. The listener does nothing; the
        // dialog closes through AlertDialog's default button handling.
        alertDialog.setPositiveButton(getContext().getResources().getString(R.string.dialog_no_internet_connection_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    //endregion
    //region Methods
    @Override
    public void initToolbar() {
        super.initToolbar();
        setToolbarTitle(R.string.activity_title_login);
        displayBackButtonToolbar();
    }

    public void initFacebookLogin() {
        // Permissions, callback manager and login callback all come from the model, so setModel
        // must already have run.
        loginButtonFacebookHidden.setReadPermissions(getModel().getReadPermissions());
        loginButtonFacebookHidden.registerCallback(getModel().getCallbackManager(), getModel().getLoginCallback());
    }

    public void displayError(String errorMessage) {
        Snackbar snackbar = Snackbar.make(this, errorMessage, Snackbar.LENGTH_LONG);
        // The Snackbar's inner text view is found through the support library's snackbar_text id
        // so its text can be set to white. The message stays for LENGTH_LONG.
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(getContext().getResources().getColor(R.color.white));
        snackbar.show();
    }


    public void showInputErrors() {
        // Reads the model, not the text fields, so the model must already hold the entered values;
        // a null value would throw here. The two checks are independent, so two empty values flag
        // both fields at once.
        if (getModel().getEmail().equals(""))
            emailEditText.setError(getResources().getString(R.string.error_email_empty));
        if (getModel().getPassword().equals(""))
            passwordEditText.setError(getResources().getString(R.string.error_pass_empty));
    }

    //endregion
    //region Getters and setters
    public String getEmail() {
        // Reads the field's current text on every call, unlike showInputErrors, which reads the
        // model.
        return this.emailEditText.getText().toString();
    }

    public String getPassword() {
        return this.passwordEditText.getText().toString();
    }

    public ViewListener getViewListener() {
        return (ViewListener) super.getViewListener();
    }

    public void setModel(LoginModel model) {
        super.setModel(model);
        getModel().addListener(this);
        updateView();
    }

    //endregion
    //region Callbacks


    public void onChange() {
        updateView();
    }

    @Override
    public void updateView() {
        super.updateView();
        // Every model change reloads the logo from the model's URL through ImageLoader.
        ImageLoader.getInstance().displayImage(getModel().getLogoUrl(), logoImageView);
        Log.i(TAG, "loading logo2");
    }
    //endregion
    //region Interface
    public interface ViewListener extends BaseViewListener {
        public void onFacebookClicked();

        public void onGoogleClicked();

        public void onLoginClick();

        public void onCreateAccountClick();

        public void onForgotClick();

        /**
         * These five are not called from this layout; they complete the contract that the
         * implementing listener must provide.
         */
        public boolean validateInput();

        public void saveToModel();

        public void doLogin();

        public void doFacebookLogin(String providerUserId, String oauthToken, String email);

        public void doGoogleLogin(String token);
    }

    //endregion
}
