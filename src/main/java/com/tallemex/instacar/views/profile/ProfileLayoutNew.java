/*
 * Shows the profile summary (email, license and default card) and turns taps on its rows and on
 * the promos button into calls on a ViewListener. After setModel, the layout registers itself with
 * the model, so each model change reaches onChange and re-runs updateView. updateView fills each
 * text with the model value or a missing-details string, and uses the client parameters to decide
 * whether the payment row is visible. The bound fields must be filled before initLayout runs,
 * because it attaches listeners to them. The class also keeps one progress dialog and shows a
 * logout error alert on request.
 */
package com.tallemex.instacar.views.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.models.profile.ProfileModel;
import com.tallemex.instacar.pojos.enums.RequiredUserFieldsEnum;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.StringUtils;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;

public class ProfileLayoutNew extends NoInternetRelativeLayout<ProfileModel>
        implements OnChangeListener<ProfileModel> {
    private final String TAG = ProfileLayoutNew.class.getName();
    @Bind(R.id.layout_profile_view_personal_info_name_textview_new) TextView accountTextView;
    @Bind(R.id.layout_profile_view_identity_textview_new) TextView identityTextView;
    @Bind(R.id.layout_profile_view_payment_textview_new) TextView paymentTextView;
    @Bind(R.id.activity_profile_view_promos_button) Button promosButton;
    @Bind(R.id.layout_profile_view_personal_info_account_linearlayout) LinearLayout accountLinearLayout;
    @Bind(R.id.layout_profile_view_personal_info_drivers_license_linearlayout) LinearLayout driversLicenseLinearLayout;
    @Bind(R.id.layout_profile_view_personal_info_payment_linearlayout) LinearLayout paymentLinearLayout;

    /**
     * Holds the last dialog from showProgressDialog so it can be dismissed before a new one opens
     * or when asked.
     */
    private ProgressDialog ringProgressDialog;

    public ProfileLayoutNew(Context context) {
        super(context);
    }

    public ProfileLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileLayoutNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // The row starts hidden and stays hidden until updateView has checked the client
        // parameters.
        paymentLinearLayout.setVisibility(GONE);
        accountLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler looks up the listener when the click happens, so a listener set
                // after initLayout is still the one called.
                getViewListener().onAccountClicked();
            }
        });
        driversLicenseLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onDriversLicenseClicked();
            }
        });
        paymentLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onPaymentClicked();
            }
        });
        promosButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onPromosClicked();
            }
        });
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        displayBackButtonToolbar();
        setToolbarTitle(R.string.activity_title_profile);
    }

    @Override
    public void updateView() {
        super.updateView();
        Log.i(TAG, "updateView: " + getModel().getEmail());

        // Each text falls back to the missing-details string when StringUtils reports the value
        // empty. For example, an email of "" shows that string, while a non-empty email is shown
        // unchanged.
        accountTextView.setText(!(StringUtils.isStringEmpty(getModel().getEmail())) ? getModel().getEmail() : getContext().getString(R.string.profile_missing_details));
        identityTextView.setText(!(StringUtils.isStringEmpty(getModel().getLicense())) ? getModel().getLicense() : getContext().getString(R.string.profile_missing_details));
        paymentTextView.setText(!(StringUtils.isStringEmpty(getModel().getDefaultCreditCard())) ? getModel().getDefaultCreditCard() :  getContext().getString(R.string.profile_missing_details));

        // Payment section is only shown when a card is required and prices are visible
        if (ClientParamsManager.getInstance().getClientParams().getRequiredUserFields().contains(RequiredUserFieldsEnum.CREDIT_CARD)
                && ClientParamsManager.getInstance().getClientParams().isShowPrices()) {
            // Both conditions must hold. A client that requires a credit card but hides prices
            // still gets the row set to GONE.
            paymentLinearLayout.setVisibility(VISIBLE);
        } else {
            paymentLinearLayout.setVisibility(GONE);
        }
    }

    public void showProgressDialog() {
        // Dismisses any earlier dialog first, so repeated calls leave a single progress dialog on
        // screen.
        dismissProgressDialog();
        ringProgressDialog = ViewUtils.showProgressDialog(getContext(),
                getResources().getString(R.string.progress_title_loading),
                getResources().getString(R.string.progress_message_please_wait)
        );
    }

    public void dismissProgressDialog() {
        // Does nothing if no dialog has been shown yet. The reference is kept after dismissing, so
        // a second call dismisses the same dialog again.
        if (ringProgressDialog != null) {
            ringProgressDialog.dismiss();
        }
    }

    public void showLogoutErrorDialog() {
        ViewUtils.getAlertDialogBuilder(getContext())
                .setMessage(R.string.dialog_logout_error_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public ViewListener getViewListener() {
        // Narrows the listener to this screen's ViewListener. A listener of any other
        // BaseViewListener type makes this cast throw ClassCastException.
        return (ViewListener) super.getViewListener();
    }

    @Override
    public void setModel(ProfileModel model) {
        super.setModel(model);
        // Registers for change callbacks before rendering, so each later model change re-renders
        // through onChange.
        getModel().addListener(this);
        updateView();
    }

    @Override
    public void onChange() {
        updateView();
    }

    public interface ViewListener extends BaseViewListener {
        void userNotLoggedIn();

        void onAccountClicked();

        void onDriversLicenseClicked();

        void onPaymentClicked();

        void onPromosClicked();

    }
}
