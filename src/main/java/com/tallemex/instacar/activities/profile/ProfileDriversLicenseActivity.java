/*
 * Lets a signed-in user edit driver's-licence and address details and capture photos of the
 * licence front, licence back and a selfie. Text fields and dates are collected into the model,
 * either typed in, picked from date dialogs or filled in by a card scan. Saving runs in a fixed
 * order. The form is validated, a copy of the stored profile is filled from the model, and the
 * photos are uploaded. On the upload event the copy is posted, and on a successful post event the
 * copy is stored and the screen closes with RESULT_OK.
 */
package com.tallemex.instacar.activities.profile;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.managers.NorrilinApiManager;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.managers.ProfileManager;
import com.tallemex.instacar.models.profile.ProfileDriversLicenseModel;
import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.pojos.enums.RequiredUserFieldsEnum;
import com.tallemex.instacar.pojos.eventbus.NorrilinCardInfoMessage;
import com.tallemex.instacar.pojos.eventbus.ProfilePhotoUploadMessage;
import com.tallemex.instacar.pojos.eventbus.ProfilePostMessage;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.rest.aws_s3.S3RestClient;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.utils.ViewUtils;
import com.tallemex.instacar.views.profile.ProfileDriversLicenseLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileDriversLicenseActivity extends NoInternetConnectionActivity<ProfileDriversLicenseLayout, ProfileDriversLicenseLayout.ViewListener, ProfileDriversLicenseModel>
{
    private final String TAG = this.getClass().getName();

    /**
     * Permission request code, kept apart from the three capture codes so a permission result
     * cannot be mistaken for a photo result.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 99;
    /**
     * Each capture has its own request code, which comes back in onActivityResult and decides
     * which model photo the bitmap fills.
     */
    private final int REQUEST_IMAGE_CAPTURE_FRONT_DRIVERS_LICENSE = 100;
    private final int REQUEST_IMAGE_CAPTURE_BACK_DRIVERS_LICENSE = 101;
    private final int REQUEST_IMAGE_CAPTURE_SELFIE = 102;

    /**
     * File URI of the last temp image made by createImageFile. It is written just before the
     * camera starts and read when the result returns, so it must survive activity recreation
     * through the saved state.
     */
    private String mCurrentPhotoPath;
    private static final String CURRENT_PHOTO_PATH_KEY = "CURRENT_PHOTO_PATH_KEY";

    /**
     * Callbacks from the layout. Each photo step opens a layout dialog first, and the dialog's
     * confirm action calls the matching takePhoto method.
     */
    private ProfileDriversLicenseLayout.ViewListener viewListener = new ProfileDriversLicenseLayout.ViewListener()
    {
        @Override
        public void onBirthdayClicked()
        {
            // Typed field values are moved into the model before the dialog opens, so they are
            // already held there when the date callback calls update.
            saveToModel();
            ViewUtils.hideKeyboard(ProfileDriversLicenseActivity.this.getMyActivity());
            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
            {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                {
                    // DatePickerDialog gives a zero-based month, and it is passed on unchanged.
                    // For example, 5 March 1990 arrives as (1990, 2, 5).
                    getModel().setBirthday(Utils.getUTCTimestampForDate(year, monthOfYear, dayOfMonth));
                    getModel().update(true);
                }
            };
            // The dialog opens on the birthday already in the model, which comes from the profile,
            // a card scan or an earlier pick.
            getLayout().showDatePickerDialog(getModel().getBirthday(), dateSetListener);
        }

        @Override
        public void onLicenseIssueDateClicked()
        {
            saveToModel();
            ViewUtils.hideKeyboard(ProfileDriversLicenseActivity.this.getMyActivity());
            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
            {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                {
                    getModel().setLicenseIssueDate(Utils.getUTCTimestampForDate(year, monthOfYear, dayOfMonth));
                    getModel().update(true);
                }
            };
            getLayout().showDatePickerDialog(getModel().getLicenseIssueDate(), dateSetListener);
        }

        @Override
        public void onLicenseExpiryDateClicked()
        {
            saveToModel();
            ViewUtils.hideKeyboard(ProfileDriversLicenseActivity.this.getMyActivity());
            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
            {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                {
                    getModel().setLicenseExpiryDate(Utils.getUTCTimestampForDate(year, monthOfYear, dayOfMonth));
                    getModel().update(true);
                }
            };
            getLayout().showDatePickerDialog(getModel().getLicenseExpiryDate(), dateSetListener);
        }

        @Override
        public void onEditClicked()
        {
            // Fields are saved and then validated. If validation fails nothing is sent and the
            // screen stays open.
            ViewUtils.hideKeyboard(ProfileDriversLicenseActivity.this.getMyActivity());
            saveToModel();
            if (validateInputs())
            {
                sendToBackend(saveLocal());
            }
        }

        @Override
        public boolean validateInputs()
        {
            return getLayout().validateInputs();
        }

        @Override
        public void saveToModel()
        {
            getModel().setFirstName(getLayout().getFirstName());
            getModel().setLastName(getLayout().getLastName());
            getModel().setLicenseNumber(getLayout().getLicenseNumber());
            getModel().setCountry(getLayout().getCountry());
            getModel().setState(getLayout().getState());
            getModel().setCity(getLayout().getCity());
            getModel().setStreetAddress(getLayout().getStreetAddress());
            getModel().setZipCode(getLayout().getZipCode());
        }

        @Override
        public Profile saveLocal()
        {
            // Works on a copy from ProfileManager, so the stored profile stays unchanged until the
            // backend accepts the post.
            Profile copyOfProfile = ProfileManager.getInstance(getMyActivity()).getCopyOfProfile();
            copyOfProfile.setFirstName(getModel().getFirstName());
            copyOfProfile.setLastName(getModel().getLastName());
            copyOfProfile.setBirthday(getModel().getBirthday());
            copyOfProfile.setLicenseStart(getModel().getLicenseIssueDate());
            copyOfProfile.setLicenseEnd(getModel().getLicenseExpiryDate());
            copyOfProfile.setLicenseNr(getModel().getLicenseNumber());
            copyOfProfile.setCountry(getModel().getCountry());
            copyOfProfile.setLicenseState(getModel().getState());
            copyOfProfile.setCity(getModel().getCity());
            copyOfProfile.setAddress(getModel().getStreetAddress());
            copyOfProfile.setZipCode(getModel().getZipCode());

            // A photo is only kept when there is upload info for it; otherwise it is dropped from the model
            if (getModel().getDriversLicenseFrontPhoto() != null && copyOfProfile.getLicenseFrontPhotoInfo() != null)
                copyOfProfile.setLicenseFrontPhoto(S3RestClient.BASE_URL + copyOfProfile.getLicenseFrontPhotoInfo().getKey());
            else
            {
                // Clearing the model photo means sendToBackend passes null for this slot to the
                // uploader.
                getModel().setDriversLicenseFrontPhoto(null);
                Log.i(TAG, "saveLocal1: ");
            }

            if (getModel().getDriversLicenseBackPhoto() != null && copyOfProfile.getLicenseBackPhotoInfo() != null)
                copyOfProfile.setLicenseBackPhoto(S3RestClient.BASE_URL + copyOfProfile.getLicenseBackPhotoInfo().getKey());
            else
            {
                getModel().setDriversLicenseBackPhoto(null);
                Log.i(TAG, "saveLocal2: ");
            }

            if (getModel().getFacePhoto() != null && copyOfProfile.getFacePhotoInfo() != null)
                copyOfProfile.setFacePhoto(S3RestClient.BASE_URL + copyOfProfile.getFacePhotoInfo().getKey());
            else
            {
                getModel().setFacePhoto(null);
                Log.i(TAG, "saveLocal3: ");
            }

            return copyOfProfile;
        }

        @Override
        public void sendToBackend(Profile profile)
        {
            // The copy must be kept in the model before the upload starts, because the upload and
            // post event handlers read it back from there.
            getModel().setCopyOfProfile(profile);
            getLayout().showProgressDialog();

            // Sends each upload-info and bitmap pair. Completion arrives later as a
            // ProfilePhotoUploadMessage, which triggers the profile post.
            new S3RestClient(getMyActivity()).UPLOAD_PROFILE_PHOTOS(
                    profile.getLicenseFrontPhotoInfo(), getModel().getDriversLicenseFrontPhoto(),
                    profile.getLicenseBackPhotoInfo(), getModel().getDriversLicenseBackPhoto(),
                    profile.getFacePhotoInfo(), getModel().getFacePhoto());
        }

        @Override
        public void discardChanges()
        {
            // RESULT_CANCELED tells the caller that nothing was saved. The stored profile is
            // untouched because only saveLocal's copy would have changed.
            ProfileDriversLicenseActivity.this.setResult(RESULT_CANCELED);
            getMyActivity().finish();
        }

        @Override
        public void onScanDriversLicenseClick()
        {
            NorrilinApiManager.showRegionPicker(getMyActivity());
        }

        @Override
        public void showTakePhotoFrontDriversLicense()
        {
            // Only the front-photo step checks the camera permission. The back and selfie steps
            // are reached afterwards through onActivityResult.
            if (ContextCompat.checkSelfPermission(getMyActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                // The dialog is not shown here. If the permission is granted,
                // onRequestPermissionsResult calls this method again, and the check then passes.
                ActivityCompat.requestPermissions(getMyActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
            }
            else
                getLayout().showTakePhotoFrontDriversLicenseDialog();
        }

        @Override
        public void takePhotoFrontDriversLicense()
        {
            dispatchTakePictureIntent(REQUEST_IMAGE_CAPTURE_FRONT_DRIVERS_LICENSE);
        }

        @Override
        public void showTakePhotoBackDriversLicense()
        {
            getLayout().showTakePhotoBackDriversLicenseDialog();
        }

        @Override
        public void takePhotoBackDriversLicense()
        {
            dispatchTakePictureIntent(REQUEST_IMAGE_CAPTURE_BACK_DRIVERS_LICENSE);
        }

        @Override
        public void showTakePhotoSelfie()
        {
            getLayout().showTakePhotoSelfieDialog();
        }

        @Override
        public void takePhotoSelfie()
        {
            dispatchTakePictureIntent(REQUEST_IMAGE_CAPTURE_SELFIE);
        }
    };

    @Override
    public void initLayout()
    {
        super.initLayout();
        // The inflated view is cast to ProfileDriversLicenseLayout, so the XML root must be that
        // class.
        setLayout((ProfileDriversLicenseLayout) View.inflate(getMyActivity(), R.layout.activity_profile_drivers_license_edit, null), viewListener);
    }

    @Override
    public void initModel()
    {
        super.initModel();
        // The model is created and filled from the profile before initLayout runs, so it already
        // holds data when the layout is built.
        setModel(new ProfileDriversLicenseModel());
        createModel();
    }

    @Override
    public boolean loginRequired()
    {
        return true;
    }

    private void createModel()
    {
        // Seeds every text and date field from the stored profile. Photos are not seeded, so they
        // stay unset until captured or scanned.
        getModel().setBirthday(ProfileManager.getInstance().getProfile().getBirthday());
        getModel().setLicenseNumber(ProfileManager.getInstance().getProfile().getLicenseNr());
        getModel().setLicenseIssueDate(ProfileManager.getInstance().getProfile().getLicenseStart());
        getModel().setLicenseExpiryDate(ProfileManager.getInstance().getProfile().getLicenseEnd());
        getModel().setCountry(ProfileManager.getInstance().getProfile().getCountry());
        getModel().setState(ProfileManager.getInstance().getProfile().getLicenseState());
        getModel().setCity(ProfileManager.getInstance().getProfile().getCity());
        getModel().setStreetAddress(ProfileManager.getInstance().getProfile().getAddress());
        getModel().setZipCode(ProfileManager.getInstance().getProfile().getZipCode());
        getModel().setFirstName(ProfileManager.getInstance().getProfile().getFirstName());
        getModel().setLastName(ProfileManager.getInstance().getProfile().getLastName());
        // The model is updated once, after all fields are set.
        getModel().update(true);
        Log.i(TAG, "createModel(): " + new Gson().toJson(ProfileManager.getInstance().getProfile()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The screen may be recreated while the camera app is in front; the photo's path is kept.
        if (savedInstanceState != null)
            mCurrentPhotoPath = savedInstanceState.getString(CURRENT_PHOTO_PATH_KEY);
        // The model must exist before initLayout, because the layout is built afterwards and then
        // becomes the content view.
        initModel();
        initLayout();
        setContentView(getLayout());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // May store null if no photo was started, and onCreate then restores null.
        outState.putString(CURRENT_PHOTO_PATH_KEY, mCurrentPhotoPath);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Lifecycle events are forwarded so the scan manager can follow this activity.
        NorrilinApiManager.getInstance().onResume(getMyActivity());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        NorrilinApiManager.getInstance().onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfilePhotoUploadMessage(ProfilePhotoUploadMessage event)
    {
        // Second step of saving: once the photos are uploaded, the profile copy is posted. The
        // upload reports from OkHttp's thread, so this runs on the main thread.
        new RestClient(getMyActivity()).UPDATE_PROFILE_CALL(getModel().getCopyOfProfile());
    }

    @Subscribe
    public void onProfilePostEvent(ProfilePostMessage event)
    {
        // Only on success is the copy made the stored profile and saved. On failure the stored
        // profile keeps its earlier values.
        if (event.isSuccess())
        {
            ProfileManager.getInstance().setAndSaveProfile(getModel().getCopyOfProfile());
            getMyActivity().setResult(RESULT_OK);
            getMyActivity().finish();
        }
        else
        {
            // The server's error text is shown and the screen stays open, so the user can retry.
            Toast.makeText(getMyActivity(), event.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
        // The progress dialog shown by sendToBackend is closed in both outcomes.
        getLayout().dismissProgressDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_edit_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;

        int id = item.getItemId();

        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home)
        {
            onBackPressed();
            result = true;
        }
        else if (id == R.id.menu_edit_screen_edit_action)
        {
            // The menu's edit action runs the same save path as the layout's own edit callback.
            viewListener.onEditClicked();
            result = true;
        }
        else
        {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // When the client params require NORRILIN, every permission result goes to the scan manager,
        // and the camera request here is not handled locally.
        if (ClientParamsManager.getInstance().getClientParams().getRequiredUserFields().contains(RequiredUserFieldsEnum.NORRILIN))
            NorrilinApiManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        else if (requestCode == REQUEST_CODE_ASK_PERMISSIONS_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            viewListener.showTakePhotoFrontDriversLicense();
    }

    @Subscribe
    public void onCardRead(NorrilinCardInfoMessage message)
    {
        // A scan replaces every field and all three photos with the message's values, including
        // any null values, and then updates the model once.
        getModel().setBirthday(message.getBirthday());
        getModel().setLicenseNumber(message.getLicenseNumber());
        getModel().setLicenseIssueDate(message.getLicenseIssueDate());
        getModel().setLicenseExpiryDate(message.getLicenseExpiryDate());
        getModel().setCountry(message.getCountry());
        getModel().setState(message.getState());
        getModel().setCity(message.getCity());
        getModel().setStreetAddress(message.getStreetAddress());
        getModel().setZipCode(message.getZipCode());
        getModel().setFirstName(message.getFirstName());
        getModel().setLastName(message.getLastName());
        getModel().setDriversLicenseFrontPhoto(message.getDriversLicenseFrontPhoto());
        getModel().setDriversLicenseBackPhoto(message.getDriversLicenseBackPhoto());
        getModel().setFacePhoto(message.getFacePhoto());

        // Logs only whether each scanned photo is present, as true or false, never the photo data.
        Log.i(TAG, "onCardRead: " + (message.getDriversLicenseFrontPhoto() != null) + " " + (message.getDriversLicenseBackPhoto() != null) + " " + (message.getFacePhoto() != null));

        getModel().update(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled or failed capture changes nothing and ends the photo sequence at that step.
        if (resultCode == RESULT_OK)
        {
            try
            {
                // Reads the image back from the file URI kept in mCurrentPhotoPath, which is the
                // same file the camera was asked to write to.
                Bitmap photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(mCurrentPhotoPath));

                // Each captured photo leads on to the next one: front, back, then selfie
                switch (requestCode)
                {
                    case REQUEST_IMAGE_CAPTURE_FRONT_DRIVERS_LICENSE:
                        getModel().setDriversLicenseFrontPhoto(photoBitmap);
                        viewListener.showTakePhotoBackDriversLicense();
                        break;
                    case REQUEST_IMAGE_CAPTURE_BACK_DRIVERS_LICENSE:
                        getModel().setDriversLicenseBackPhoto(photoBitmap);
                        viewListener.showTakePhotoSelfie();
                        break;
                    case REQUEST_IMAGE_CAPTURE_SELFIE:
                        getModel().setFacePhoto(photoBitmap);
                        // The selfie is the last step, so no further dialog is shown.
                        break;
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // A failed read leaves the model photo unchanged and stops the sequence at this
                // step.
                Toast.makeText(getMyActivity(), "An error occured while saving the photo", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void dispatchTakePictureIntent(int requestType)
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // If no app can handle image capture, nothing happens and the user gets no message.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null)
        {
            File photoFile = null;

            try
            {
                // Creating the file also sets mCurrentPhotoPath as a side effect, and
                // onActivityResult relies on it later.
                photoFile = createImageFile();
            }
            catch (IOException ex)
            {
                Toast.makeText(getMyActivity(), "An error occured while saving the photo", Toast.LENGTH_LONG).show();
            }

            if (photoFile != null)
            {
                // The camera gets a FileProvider content URI under the authority package name +
                // ".fileprovider". getUriForFile throws IllegalArgumentException when no provider
                // with that authority covers the file's directory.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getMyActivity(), getPackageName() + ".fileprovider", photoFile));
                startActivityForResult(takePictureIntent, requestType);
            }
        }
    }

    private File createImageFile() throws IOException
    {
        // The timestamp only makes the name readable. File.createTempFile still adds generated
        // characters, giving a name like JPEG_yyyyMMdd_HHmmss_<generated>.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Uses the app's own external pictures directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );

        // The "file:" prefix makes Uri.parse in onActivityResult yield a file URI that the content
        // resolver can open.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }
}
