package com.tallemex.instacar.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.LoginActivity;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.managers.ProfileManager;
import com.tallemex.instacar.models.profile.ProfileAccountModel;
import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.pojos.eventbus.ProfilePostMessage;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.profile.ProfileAccountLayout;

import org.greenrobot.eventbus.Subscribe;

/**
 * Edits the account's email and phone, on the pattern of the other profile edit screens.
 */
public class ProfileAccountActivity extends NoInternetConnectionActivity<ProfileAccountLayout, ProfileAccountLayout.ViewListener, ProfileAccountModel> {

    private final ProfileAccountLayout.ViewListener viewListener = new ProfileAccountLayout.ViewListener() {
        @Override
        public void onEditClicked() {
            ViewUtils.hideKeyboard(getMyActivity());
            saveToModel();
            if (validateInputs()) {
                sendToBackend(saveLocal());
            }
        }

        @Override
        public Profile saveLocal() {
            Profile copyOfProfile = ProfileManager.getInstance(getMyActivity()).getCopyOfProfile();
            copyOfProfile.setEmail(getModel().getEmail());
            copyOfProfile.setPhone(getModel().getPhone());
            return copyOfProfile;
        }

        @Override
        public void saveToModel() {
            // Both fields are read before the model changes, since a model update redraws them.
            String email = getLayout().getAndValidateEmail(false);
            String phone = getLayout().getAndValidatePhone(false);
            getModel().setEmail(email);
            getModel().setPhone(phone);
        }

        @Override
        public void sendToBackend(Profile profile) {
            getModel().setCopyOfProfile(profile);
            new RestClient(getMyActivity()).UPDATE_PROFILE_CALL(profile);
        }

        @Override
        public void discardChanges() {
            setResult(RESULT_CANCELED);
            finish();
        }

        @Override
        public boolean validateInputs() {
            boolean emailOk = !getLayout().getAndValidateEmail(true).isEmpty();
            boolean phoneOk = !getLayout().getAndValidatePhone(true).isEmpty();
            return emailOk && phoneOk;
        }

        @Override
        public void userNotLoggedIn() {
            startActivity(new Intent(getMyActivity(), LoginActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel();
        initLayout();
        setContentView(getLayout());
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setLayout((ProfileAccountLayout) View.inflate(getMyActivity(), R.layout.activity_profile_account_edit, null), viewListener);
    }

    @Override
    public void initModel() {
        super.initModel();
        setModel(new ProfileAccountModel());
        Profile profile = ProfileManager.getInstance(getMyActivity()).getProfile();
        getModel().setEmail(profile.getEmail());
        getModel().setPhone(profile.getPhone());
    }

    @Subscribe
    public void onProfilePostEvent(ProfilePostMessage event) {
        if (event.isSuccess()) {
            ProfileManager.getInstance().setAndSaveProfile(getModel().getCopyOfProfile());
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(getMyActivity(), event.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_edit_screen_edit_action) {
            viewListener.onEditClicked();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        viewListener.discardChanges();
    }

    @Override
    public boolean loginRequired() {
        return true;
    }
}
