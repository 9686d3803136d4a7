/*
 * Edit form for the driver's license and address details of a profile, bound to a
 * ProfileDriversLicenseModel. initLayout looks up every field and routes taps on the three date
 * fields to the host's ViewListener, which can then open a picker with showDatePickerDialog.
 * updateView copies model values into the fields and reads the client parameters to choose the
 * scan button's action and whether the state field is shown. The host reads the entered text
 * through the getters, checks required fields with validateInputs, and drives the saving progress
 * dialog and three photo prompt dialogs, whose confirm actions call back into the ViewListener.
 */
package com.tallemex.instacar.views.profile;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.models.profile.ProfileDriversLicenseModel;
import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.pojos.enums.RequiredUserFieldsEnum;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.Formatter;
import com.tallemex.instacar.utils.StringUtils;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;

import java.util.Calendar;
import java.util.TimeZone;

public class ProfileDriversLicenseLayout extends NoInternetRelativeLayout<ProfileDriversLicenseModel> implements OnChangeListener<ProfileDriversLicenseModel> {
    private final String TAG = getClass().getName();

    private TextInputLayout firstNameTextInputLayout;
    private EditText firstNameEditText;

    private TextInputLayout lastNameTextInputLayout;
    private EditText lastNameEditText;

    private TextInputLayout countryTextInputLayout;
    private EditText countryEditText;

    private TextInputLayout stateTextInputLayout;
    private EditText stateEditText;

    private TextInputLayout cityTextInputLayout;
    private EditText cityEditText;

    private TextInputLayout streetAddressTextInputLayout;
    private EditText streetAddressEditText;

    private TextInputLayout zipCodeTextInputLayout;
    private EditText zipCodeEditText;

    private TextInputLayout licenseNumberTextInputLayout;
    private EditText licenseNumberEditText;

    private TextInputLayout licenseIssueDateTextInputLayout;
    private EditText licenseIssueDateEditText;

    private TextInputLayout licenseExpiryDateTextInputLayout;
    private EditText licenseExpiryDateEditText;

    private TextInputLayout birthdayTextInputLayout;
    private EditText birthdayEditText;

    private Button scanDriversLicenseButton;
    /**
     * Holds the saving dialog while it is on screen and is null when none is shown, which
     * dismissProgressDialog relies on.
     */
    private ProgressDialog progressDialog;

    public ProfileDriversLicenseLayout(Context context) {
        super(context);
    }

    public ProfileDriversLicenseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileDriversLicenseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void initLayout() {
        super.initLayout();

        // birthday.
        birthdayTextInputLayout = (TextInputLayout) findViewById(R.id.activity_create_account_license_birthday_date_textinputlayout);
        birthdayEditText = (EditText) findViewById(R.id.activity_create_account_license_birthday_date_edittext);
        birthdayEditText.setInputType(InputType.TYPE_NULL); // To disable keyboard input on this field.
        // Both a focus listener and a click listener are needed. A tap on an unfocused field only
        // gives it focus, while a tap on a field that already has focus only fires a click, so
        // together they react to every tap.
        birthdayEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getViewListener().onBirthdayClicked();
                }
            }
        });
        birthdayEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onBirthdayClicked();
            }
        });

        // license number.
        licenseNumberTextInputLayout = (TextInputLayout) findViewById(R.id.activity_create_account_license_number_textinputlayout);
        licenseNumberEditText = (EditText) findViewById(R.id.activity_create_account_license_number_edittext);


        // The issue date field uses the same no-keyboard, focus-plus-click setup as the birthday
        // field.
        licenseIssueDateTextInputLayout = (TextInputLayout) findViewById(R.id.activity_create_account_license_issue_date_textinputlayout);
        licenseIssueDateEditText = (EditText) findViewById(R.id.activity_create_account_license_issue_date_edittext);
        licenseIssueDateEditText.setInputType(InputType.TYPE_NULL); // To disable keyboard input on this field.
        licenseIssueDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getViewListener().onLicenseIssueDateClicked();
                }
            }
        });
        licenseIssueDateEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onLicenseIssueDateClicked();
            }
        });

        // The expiry date field uses the same no-keyboard, focus-plus-click setup as the birthday
        // field.
        licenseExpiryDateTextInputLayout = (TextInputLayout) findViewById(R.id.activity_create_account_license_expiry_date_textinputlayout);
        licenseExpiryDateEditText = (EditText) findViewById(R.id.activity_create_account_license_expiry_date_edittext);
        licenseExpiryDateEditText.setInputType(InputType.TYPE_NULL); // To disable keyboard input on this field.
        licenseExpiryDateEditText.setInputType(InputType.TYPE_NULL); // To disable keyboard input on this field.
        licenseExpiryDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getViewListener().onLicenseExpiryDateClicked();
                }
            }
        });
        licenseExpiryDateEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewListener().onLicenseExpiryDateClicked();
            }
        });

        // No click handler is set here; updateView installs one after it reads the client
        // parameters.
        scanDriversLicenseButton = (Button) findViewById(R.id.activity_profile_drivers_license_edit_scan_driver_license_button);

        countryTextInputLayout = (TextInputLayout) findViewById(R.id.activity_create_account_country_textinputlayout);
        countryEditText = (EditText) findViewById(R.id.activity_create_account_country_edittext);

        stateTextInputLayout = (TextInputLayout) findViewById(R.id.activity_create_account_state_textinputlayout);
        stateEditText = (EditText) findViewById(R.id.activity_create_account_state_edittext);

        cityTextInputLayout = (TextInputLayout) findViewById(R.id.activity_create_account_city_textinputlayout);
        cityEditText = (EditText) findViewById(R.id.activity_create_account_city_edittext);

        streetAddressTextInputLayout = (TextInputLayout) findViewById(R.id.activity_create_account_street_address_textinputlayout);
        streetAddressEditText = (EditText) findViewById(R.id.activity_create_account_street_address_edittext);

        zipCodeTextInputLayout = (TextInputLayout) findViewById(R.id.activity_create_account_zip_code_textinputlayout);
        zipCodeEditText = (EditText) findViewById(R.id.activity_create_account_zip_code_edittext);

        // The name fields are bound here but are not checked by validateInputs.
        firstNameTextInputLayout = (TextInputLayout) findViewById(R.id.activity_create_account_first_name_textinputlayout);
        firstNameEditText = (EditText) findViewById(R.id.activity_create_account_first_name_edittext);


        lastNameTextInputLayout = (TextInputLayout) findViewById(R.id.activity_create_account_last_name_textinputlayout);
        lastNameEditText = (EditText) findViewById(R.id.activity_create_account_last_name_edittext);
    }
    @Override
    public void updateView() {
        super.updateView();

        // Text fields receive model strings as they are, while the date fields go through
        // formatDate below.
        licenseNumberEditText.setText(getModel().getLicenseNumber());
        // The text set on these date fields is what validateInputs later checks for emptiness, so
        // an unset date (0) shows as empty.
        birthdayEditText.setText(formatDate(getModel().getBirthday()));
        licenseIssueDateEditText.setText(formatDate(getModel().getLicenseIssueDate()));
        licenseExpiryDateEditText.setText(formatDate(getModel().getLicenseExpiryDate()));
        countryEditText.setText(getModel().getCountry());
        stateEditText.setText(getModel().getState());
        cityEditText.setText(getModel().getCity());
        streetAddressEditText.setText(getModel().getStreetAddress());
        zipCodeEditText.setText(getModel().getZipCode());
        firstNameEditText.setText(getModel().getFirstName());
        lastNameEditText.setText(getModel().getLastName());

        // The click handler is replaced on every redraw, so a change in client parameters takes
        // effect on the next update. With NORRILIN required, the scan flow is used; otherwise the
        // button starts the front-of-license photo flow.
        if (ClientParamsManager.getInstance().getClientParams().getRequiredUserFields().contains(RequiredUserFieldsEnum.NORRILIN)) {
            scanDriversLicenseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getViewListener().onScanDriversLicenseClick();
                }
            });
        } else { // Use only integrated camera.
            scanDriversLicenseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getViewListener().showTakePhotoFrontDriversLicense();
                }
            });
        }

        // Once hidden, the state field stays GONE for the life of this view, since nothing here
        // makes it visible again. validateInputs then skips it.
        if (!ClientParamsManager.getInstance().getClientParams().getRequiredUserFields().contains(RequiredUserFieldsEnum.STATE)) {
            stateTextInputLayout.setVisibility(GONE);
        }
    }
    /**
     * A timestamp of 0 means no date and gives an empty string; for example, an unset birthday
     * shows a blank field. Any other value is formatted by Formatter in UTC.
     */
    private String formatDate(long timestamp) {
        return timestamp == 0 ? "" : Formatter.formatDateFromTimestampToUTC(getContext(), timestamp, true);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        setToolbarTitle(R.string.activity_title_drivers_license_edit);

        displayBackButtonToolbar();
    }
    /**
     * These getters return the raw field text without trimming, so surrounding spaces reach the
     * caller as typed.
     */
    public String getFirstName() {
        return firstNameEditText.getText().toString();
    }
    public String getLastName() {
        return lastNameEditText.getText().toString();
    }

    public String getLicenseNumber() {
        return licenseNumberEditText.getText().toString();
    }
    public String getCountry() {
        return countryEditText.getText().toString();
    }
    public String getState() {
        return stateEditText.getText().toString();
    }
    public String getCity() {
        return cityEditText.getText().toString();
    }
    public String getStreetAddress() {
        return streetAddressEditText.getText().toString();
    }
    public String getZipCode() { return zipCodeEditText.getText().toString(); }

    /**
     * Every check runs instead of stopping at the first failure, so all empty required fields get
     * their error in one pass. Only birthday, license number, expiry date, state (when visible)
     * and street address are required. Names, country, city, zip code and issue date are not
     * checked.
     */
    public boolean validateInputs() {
        boolean ok = true;
        // Errors from an earlier save are cleared first, so only fields still empty show one.
        birthdayTextInputLayout.setErrorEnabled(false);
        licenseNumberTextInputLayout.setErrorEnabled(false);
        licenseExpiryDateTextInputLayout.setErrorEnabled(false);
        stateTextInputLayout.setErrorEnabled(false);
        streetAddressTextInputLayout.setErrorEnabled(false);

        // A date field counts as empty only through its displayed text, so this test sees the
        // blank text formatDate produced.
        if (StringUtils.isStringEmpty(birthdayEditText.getText().toString())) {
            birthdayTextInputLayout.setError(getContext().getString(R.string.field_cant_be_empty));
            ok = false;
        }

        if (StringUtils.isStringEmpty(licenseNumberEditText.getText().toString())) {
            licenseNumberTextInputLayout.setError(getContext().getString(R.string.field_cant_be_empty));
            ok = false;
        }
        if (StringUtils.isStringEmpty(licenseExpiryDateEditText.getText().toString())) {
            licenseExpiryDateTextInputLayout.setError(getContext().getString(R.string.field_cant_be_empty));
            ok = false;
        }
        // The visibility test keeps a hidden state field, which the user cannot fill, from
        // blocking the result.
        if (stateTextInputLayout.getVisibility() == View.VISIBLE && StringUtils.isStringEmpty(stateEditText.getText().toString())) {
            stateTextInputLayout.setError(getContext().getString(R.string.field_cant_be_empty));
            ok = false;
        }
        if (StringUtils.isStringEmpty(streetAddressEditText.getText().toString())) {
            streetAddressTextInputLayout.setError(getContext().getString(R.string.field_cant_be_empty));
            ok = false;
        }

        // Example: with the birthday unset and the other required fields filled, one error is
        // shown and false is returned. With all five filled, the result is true.
        return ok;
    }
    /**
     * Calendar.MONTH is zero-based, the same as the month argument DatePickerDialog expects, so it
     * is passed without adjustment. The date the user picks is delivered to listener.
     */
    public void showDatePickerDialog(Calendar calendar, DatePickerDialog.OnDateSetListener listener) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
    /**
     * time is in epoch milliseconds at UTC midnight, so it is read in UTC, as the fields show it.
     */
    public void showDatePickerDialog(long time, DatePickerDialog.OnDateSetListener listener) {
        // For example, a time of 0 opens on 1 January 1970 in UTC, while a calendar in a zone
        // behind UTC would show 31 December 1969.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(time);
        showDatePickerDialog(calendar, listener);
    }
    /**
     * Dismissing first keeps at most one saving dialog on screen when this is called twice.
     */
    public void showProgressDialog() {
        dismissProgressDialog();
        progressDialog = ViewUtils.showProgressDialog(getContext(), "Saving", "Please wait...");
    }
    /**
     * Clearing the field makes a second call do nothing instead of dismissing an old dialog again.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    /**
     * Shows the scan_back_message text with no title. The first Runnable asks the listener to take
     * the back photo; the second is empty, so choosing it calls nothing here.
     */
    public void showTakePhotoBackDriversLicenseDialog() {
        Utils.showDialog(getContext(),
                null,
                getContext().getResources().getString(R.string.scan_back_message),
                new Runnable() {
                    @Override
                    public void run() {
                        getViewListener().takePhotoBackDriversLicense();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {

                    }
                });
    }
    /**
     * Uses the same dialog shape as the back prompt, with the front message and
     * takePhotoFrontDriversLicense as the action.
     */
    public void showTakePhotoFrontDriversLicenseDialog() {
        Utils.showDialog(getContext(),
                null,
                getContext().getResources().getString(R.string.scan_front_message),
                new Runnable() {
                    @Override
                    public void run() {
                        getViewListener().takePhotoFrontDriversLicense();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {

                    }
                });
    }
    /**
     * Uses the same dialog shape again, prompting for a selfie and calling takePhotoSelfie.
     */
    public void showTakePhotoSelfieDialog() {
        Utils.showDialog(getContext(),
                null,
                getContext().getResources().getString(R.string.profile_take_a_selfie),
                new Runnable() {
                    @Override
                    public void run() {
                        getViewListener().takePhotoSelfie();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {

                    }
                });
    }
    @Override
    public ViewListener getViewListener() {
        // The cast throws ClassCastException unless the listener set on this view implements this
        // ViewListener.
        return (ViewListener) super.getViewListener();
    }
    @Override
    public void setModel(ProfileDriversLicenseModel model) {
        super.setModel(model);
        // Registering before the first draw routes later model changes to onChange. That redraws
        // the whole form and overwrites any unsaved typed text with model values.
        getModel().addListener(this);
        updateView();
    }
    @Override
    public void onChange() {
        updateView();
    }

    /**
     * Callbacks the host implements. This class calls only the three date-click callbacks,
     * onScanDriversLicenseClick, showTakePhotoFrontDriversLicense and the three take-photo
     * callbacks; the others are not called here.
     */
    public static interface ViewListener extends BaseViewListener {
        public void onEditClicked();

        public void onBirthdayClicked();
        public void onLicenseIssueDateClicked();
        public void onLicenseExpiryDateClicked();
        public void onScanDriversLicenseClick();

        public Profile saveLocal();
        public void saveToModel();
        public void sendToBackend(Profile profile);
        public void discardChanges();
        public boolean validateInputs();

        public void takePhotoFrontDriversLicense();
        public void takePhotoBackDriversLicense();

        public void takePhotoSelfie();

        public void showTakePhotoFrontDriversLicense();
        public void showTakePhotoBackDriversLicense();
        public void showTakePhotoSelfie();
    }
}
