/*
 * Edit form for an account's email and phone, bound to a ProfileAccountModel. setModel subscribes
 * this view to the model and fills both fields, and each later change notification refills them
 * through updateView. The host reads input through getAndValidateEmail and getAndValidatePhone,
 * which can flag an empty field on its TextInputLayout. The ViewListener interface holds the save,
 * discard and validation callbacks the host supplies.
 */
package com.tallemex.instacar.views.profile;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.widget.EditText;

import com.tallemex.instacar.R;
import com.tallemex.instacar.models.profile.ProfileAccountModel;
import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.OnChangeListener;
import com.tallemex.instacar.utils.StringUtils;
import com.tallemex.instacar.views.custom.NoInternetRelativeLayout;

public class ProfileAccountLayout extends NoInternetRelativeLayout<ProfileAccountModel> implements OnChangeListener<ProfileAccountModel> {
    private static final String TAG = ProfileAccountLayout.class.getName();

    private TextInputLayout emailTextInputLayout;
    private EditText emailEditText;

    private TextInputLayout phoneTextInputLayout;
    private EditText phoneEditText;

    public ProfileAccountLayout(Context context) {
        super(context);
    }

    public ProfileAccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileAccountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        setToolbarTitle(R.string.activity_title_account_edit);

        displayBackButtonToolbar();
    }
    @Override
    public void initLayout() {
        // Each EditText is kept together with its TextInputLayout because errors are shown on the
        // layout, not on the text field itself.
        super.initLayout();

        emailTextInputLayout = (TextInputLayout) findViewById(R.id.activity_edit_profile_email_textinputlayout);
        emailEditText = (EditText) findViewById(R.id.activity_edit_profile_email);

        phoneTextInputLayout = (TextInputLayout) findViewById(R.id.activity_edit_profile_phone_textinputlayout);
        phoneEditText = (EditText) findViewById(R.id.activity_edit_profile_phone);
    }
    @Override
    public void updateView() {
        super.updateView();

        // Both fields are overwritten from the model, so text typed but not yet saved is replaced
        // on every model change.
        emailEditText.setText(getModel().getEmail());
        phoneEditText.setText(getModel().getPhone());
    }
    public String getAndValidateEmail(boolean validate) {
        // The text goes through StringUtils.trimStartEnd before the check, so the empty test
        // applies to the trimmed value.
        String email = StringUtils.trimStartEnd(emailEditText.getText().toString());
        // With validate false, no error is set and whatever text remains is returned. With
        // validate true, an empty value marks the field with the field_cant_be_empty message and
        // comes back as the empty string.
        if (validate && StringUtils.isStringEmpty(email)) {
            emailTextInputLayout.setError(getContext().getResources().getString(R.string.field_cant_be_empty));

            email = "";
        }
        return email;
    }
    public String getAndValidatePhone(boolean validate) {
        // Follows the same rules as getAndValidateEmail, applied to the phone field.
        String phone = StringUtils.trimStartEnd(phoneEditText.getText().toString());
        if (validate && StringUtils.isStringEmpty(phone)) {
            phoneTextInputLayout.setError(getContext().getResources().getString(R.string.field_cant_be_empty));

            phone = "";
        }
        return phone;
    }
    @Override
    public ViewListener getViewListener() {
        // The cast throws ClassCastException unless the listener set on this view implements this
        // ViewListener.
        return (ViewListener) super.getViewListener();
    }
    @Override
    public void setModel(ProfileAccountModel model) {
        super.setModel(model);
        getModel().addListener(this);
        updateView();
    }

    @Override
    public void onChange() {
        updateView();
    }

    /**
     * Callbacks the host implements; this class declares them but calls none of them itself.
     */
    public static interface ViewListener extends BaseViewListener {
        public void onEditClicked();

        public Profile saveLocal();
        public void saveToModel();
        public void sendToBackend(Profile profile);
        public void discardChanges();
        public boolean validateInputs();
        public void userNotLoggedIn();
    }
}
