/*
 * Drives a driver's-license scan through a card SDK controller, with every step started from the
 * previous step's callback rather than from the caller. State shared across callbacks is kept in
 * fields: the current activity, the region code, the license key, the two cropped card bitmaps,
 * the parsed card and one NorrilinCardInfoMessage per scan. The activity must be set through
 * onResume, initiateScan or setActivity before any callback runs, because every dialog, resource
 * lookup and SDK call goes through getActivity. The results leave this class only as EventBus
 * posts of the info message and as a dialog showing the facial match result.
 */
package com.tallemex.instacar.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;

import com.norrilin.mobilesdk.NorrilinAndroidMobileSDKController;
import com.norrilin.mobilesdk.Card;
import com.norrilin.mobilesdk.CardCroppingListener;
import com.norrilin.mobilesdk.DriversLicenseCard;
import com.norrilin.mobilesdk.FacialData;
import com.norrilin.mobilesdk.FacialRecognitionListener;
import com.norrilin.mobilesdk.LicenseActivationDetails;
import com.norrilin.mobilesdk.LicenseDetails;
import com.norrilin.mobilesdk.ProcessImageRequestOptions;
import com.norrilin.mobilesdk.WebServiceListener;
import com.tallemex.instacar.R;
import com.tallemex.instacar.norrilin.samplesdk.RegionList;
import com.tallemex.instacar.norrilin.samplesdk.util.DataContext;
import com.tallemex.instacar.pojos.eventbus.NorrilinCardInfoMessage;
import com.tallemex.instacar.utils.Formatter;
import com.tallemex.instacar.utils.StringUtils;
import com.tallemex.instacar.utils.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs the ID scan flow as a singleton. The region is picked in RegionList, then license
 * activation leads to validation, then the permission check, front and back capture, and image
 * processing. Processing yields the card data, and the card data leads to facial capture and the
 * match result.
 */
public class NorrilinApiManager {

    /**
     * Rechecked each time permissionsNeededByNorrilin runs, so a permission granted later drops
     * out of the request.
     */
    private static final String[] NORRILIN_DANGEROUS_PERMISSIONS = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Request code compared in onRequestPermissionsResult to tell this request apart from others
     * made by the same activity.
     */
    private static final int NORRILIN_PERMISION_REQUEST = 1;
    /**
     * Passed to the controller's setWidth once the license key is validated, before any capture
     * starts.
     */
    private static final int DRIVERS_LICENSE_WIDTH = 1250;

    /**
     * Chosen by parseDate for region codes 0 and 1; all other regions use the day-first format
     * below.
     */
    private static final String US_AND_CANADA_DATE_FORMAT = "MM-dd-yyyy";
    private static final String OTHER_REGIONS_DATE_FORMAT = "dd-MM-yyyy";

    private AppCompatActivity activity;
    /**
     * Created lazily on the first getInstance call and then kept for the life of the process.
     */
    private static NorrilinApiManager instance;
    private NorrilinAndroidMobileSDKController mNorrilinAndroidMobileSDKController;
    private DriversLicenseCard mDriversLicenseCard;
    /**
     * Read from a string resource in initiateScan, and reused by the activation callback to
     * request validation with the same key.
     */
    private String mAccuantSdkLicenseKey;
    /**
     * Set from DataContext in onResume. It is read by the camera calls, by the image-processing
     * options and by parseDate.
     */
    private int mIdRegion;
    /**
     * The front image is set by the first crop callback and the back image by the second.
     * processDriversLicenseImages needs both before it sends them.
     */
    private Bitmap mFrontBitmap;
    private Bitmap mBackBitmap;
    private FacialData mFacialData;
    private ProgressDialog mProgressDialog;
    /**
     * Filled by the set* helpers and posted twice: once after the card is read, and again after
     * facial data arrives.
     */
    private NorrilinCardInfoMessage norrilinCardInfoMessage;
    private final String TAG = getClass().getName();

    private NorrilinApiManager() {

    }

    public static NorrilinApiManager getInstance() {
        if (instance == null) {
            instance = new NorrilinApiManager();
        }
        return instance;
    }

    /**
     * Opens the region list; the scan goes on in onResume once a region was picked there.
     */
    public static void showRegionPicker(Activity activity) {
        activity.startActivity(new Intent(activity, RegionList.class));
    }

    /**
     * Tracks the current activity. A region picked in RegionList (codes 0 and 1 make parseDate
     * read dates month-first) starts the scan once.
     */
    public void onResume(AppCompatActivity activity) {
        this.activity = activity;
        int region = DataContext.getInstance().getCardRegion();
        if (region != -1) {
            // The shared region is reset to -1 before scanning so that the next onResume does not
            // start the same scan again.
            DataContext.getInstance().setCardRegion(-1);
            mIdRegion = region;
            initiateScan(activity);
        }
    }

    public void onDestroy() {
        activity = null;
    }

    /**
     * Each call starts a new NorrilinCardInfoMessage so fields from an earlier scan don't carry
     * over. The stored activity is used by every later callback.
     */
    public void initiateScan(AppCompatActivity activity) {
        this.activity = activity;
        Log.i(TAG, "initiateScan: norrilin");
        norrilinCardInfoMessage = new NorrilinCardInfoMessage();
        mNorrilinAndroidMobileSDKController = NorrilinAndroidMobileSDKController.getInstance(getActivity());
        // A single listener serves the whole chain. Activation leads to validation, validation
        // leads to camera setup, and completed image processing is routed by the result's type.
        mNorrilinAndroidMobileSDKController.setWebServiceListener(new WebServiceListener() {
            @Override
            public void processImageServiceCompleted(Card card) {
                // A license result goes on to facial capture, while a FacialData result ends the
                // flow with the match dialog. Any other card type only dismisses the dialog.
                dismissProgressDialog();
                if (card instanceof DriversLicenseCard) {
                    processDriversLicenseCard((DriversLicenseCard) card);
                } else if (card instanceof FacialData) {
                    processFacialData((FacialData) card);
                }
            }

            @Override
            public void activateLicenseKeyCompleted(LicenseActivationDetails licenseActivationDetails) {
                mNorrilinAndroidMobileSDKController.callValidateLicenseKeyService(mAccuantSdkLicenseKey);
            }

            @Override
            public void validateLicenseKeyCompleted(LicenseDetails licenseDetails) {
                dismissProgressDialog();
                mNorrilinAndroidMobileSDKController.setWidth(DRIVERS_LICENSE_WIDTH);
                // The getDrawable overload that takes a theme exists only from API 21, so older
                // devices use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mNorrilinAndroidMobileSDKController.setPdf417BarcodeImageDrawable(getActivity().getResources().getDrawable(R.drawable.barcode, getActivity().getTheme()));
                } else {
                    mNorrilinAndroidMobileSDKController.setPdf417BarcodeImageDrawable(getActivity().getResources().getDrawable(R.drawable.barcode));
                }
                // If all permissions are already granted, capture starts right away. Otherwise the
                // result is handled in onRequestPermissionsResult, which must be forwarded to this
                // class for the scan to go on.
                if (permissionsNeededByNorrilin().length == 0) {
                    processIdWithCamera();
                } else {
                    ActivityCompat.requestPermissions(getActivity(), permissionsNeededByNorrilin(), NORRILIN_PERMISION_REQUEST);
                }
            }
        });

        mAccuantSdkLicenseKey = getActivity().getString(R.string.norrilin_sdk_license_key);
        // Only this call runs synchronously; the rest of the flow happens in the listener
        // callbacks registered above.
        mNorrilinAndroidMobileSDKController.callActivateLicenseKeyService(mAccuantSdkLicenseKey);
    }

    /**
     * Each setter writes a field only when the card has a non-empty value, so missing data leaves
     * that field of the message unset. The facial listener is registered before the face camera
     * opens. The message is posted right away, before any face photo exists, and processFacialData
     * posts the same object again once the face photo has been added.
     */
    private void processDriversLicenseCard(DriversLicenseCard driversLicenseCard) {
        this.mDriversLicenseCard = driversLicenseCard;
        setFirstName();
        setLastName();
        setLicenseNumber();
        setExpirationDate();
        setIssueDate();
        setDateOfBirth();
        setCountry();
        setState();
        setCity();
        setStreetAddress();
        setZipCode();
        norrilinCardInfoMessage.setDriversLicenseFrontPhoto(mFrontBitmap);
        norrilinCardInfoMessage.setDriversLicenseBackPhoto(mBackBitmap);

        Log.i(TAG, "processDriversLicenseCard: 1");
        mNorrilinAndroidMobileSDKController.setFacialListener(new FacialRecognitionListener() {
            @Override
            public void onFacialRecognitionCompleted(Bitmap bitmap) {
                norrilinCardInfoMessage.setFacePhoto(bitmap);
                ProcessImageRequestOptions requestOptions = ProcessImageRequestOptions.getInstance();
                // The face bitmap is compared against the license's reformatted image with card
                // type 3, unlike the 0 used for the license images. The result returns through
                // processImageServiceCompleted, whose instanceof check routes it.
                requestOptions.norrilinCardType = 3;
                mNorrilinAndroidMobileSDKController.callProcessImageServices(bitmap, mDriversLicenseCard.getReformatImage(), null, getActivity(), requestOptions);
                Log.i(TAG, "onFacialRecognitionCompleted: ");
            }

            @Override
            public void onFacialRecognitionCanceled() {
                Log.i(TAG, "onFacialRecognitionCanceled: ");
            }
        });
        Log.i(TAG, "processDriversLicenseCard: 2");
        // The returned success flag is only logged, and the flow goes on the same way either way.
        boolean success = mNorrilinAndroidMobileSDKController.showManualFacialCameraInterface(getActivity());
        setFacialRecognitionInstructions();
        Log.i(TAG, "processDriversLicenseCard: showManualFacialCameraInterface, success: "+success);
        // We post the message NorrilinInfo to EventBus
        EventBus.getDefault().post(norrilinCardInfoMessage);
        Log.i(TAG, "processDriversLicenseCard: 3");
    }

    /**
     * Draws bold white 50-pixel text, left-aligned, at twice the vertical margin on both axes. For
     * example, a margin that resolves to 16 px places the text at (32, 32).
     */
    private void setFacialRecognitionInstructions() {
        int destX = (int) getActivity().getResources().getDimension(R.dimen.activity_vertical_margin);
        int destY = (int) getActivity().getResources().getDimension(R.dimen.activity_vertical_margin);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        Typeface oldTypeface = paint.getTypeface();
        Typeface newTypeface = Typeface.create(oldTypeface, Typeface.BOLD);
        paint.setColor(Color.WHITE);
        paint.setTextSize(50f);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(newTypeface);
        mNorrilinAndroidMobileSDKController.setInstructionText("Blink Slowly", 2 * destX, 2 * destY, paint);
    }

    /**
     * The parameter hides the field of the same name, hence the explicit this. The message posted
     * here still carries the card fields set earlier, plus the face photo set in the facial
     * callback.
     */
    private void processFacialData(FacialData mFacialData) {
        this.mFacialData = mFacialData;
        // Hands the face photo over as well.
        EventBus.getDefault().post(norrilinCardInfoMessage);
        // Example: a successful match with a rating of 92 reads "Facial match succeeded. With 92
        // confidence rating".
        final String message = "Facial match " + (mFacialData.getFacialMatch() ? "succeeded" : "failed") + ". With " + mFacialData.getFacialMatchConfidenceRating() + " confidence rating";
        ViewUtils.getAlertDialogBuilder(getActivity()).setMessage(message).setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing!
            }
        }).create().show();
    }

    /**
     * A non-MRZ name is preferred, and the plain value is the fallback. First and middle names are
     * joined with one space: "Ana" and "Maria" give "Ana Maria", only one of them gives that one
     * alone, and neither leaves the first name unset.
     */
    private void setFirstName() {
        String firstName = mDriversLicenseCard.getNameFirst_NonMRZ();
        if (StringUtils.isStringEmpty(firstName)) {
            firstName = mDriversLicenseCard.getNameFirst();
        }
        String middleName = mDriversLicenseCard.getNameMiddle_NonMRZ();
        if (StringUtils.isStringEmpty(middleName)) {
            middleName = mDriversLicenseCard.getNameMiddle();
        }
        if (!StringUtils.isStringEmpty(firstName) && !StringUtils.isStringEmpty(middleName)) {
            norrilinCardInfoMessage.setFirstName(firstName + " " + middleName);
        } else if (!StringUtils.isStringEmpty(firstName)) {
            norrilinCardInfoMessage.setFirstName(firstName);
        } else if (!StringUtils.isStringEmpty(middleName)) {
            norrilinCardInfoMessage.setFirstName(middleName);
        }
    }

    private void setLastName() {
        String lastName = mDriversLicenseCard.getNameLast_NonMRZ();
        if (StringUtils.isStringEmpty(lastName)) {
            lastName = mDriversLicenseCard.getNameLast();
        }
        if (!StringUtils.isStringEmpty(lastName)) {
            norrilinCardInfoMessage.setLastName(lastName);
        }
    }

    private void setLicenseNumber() {
        String licenseNumber = mDriversLicenseCard.getLicense();
        if (!StringUtils.isStringEmpty(licenseNumber)) {
            norrilinCardInfoMessage.setLicenseNumber(licenseNumber);
        }
    }

    /**
     * The "4" variant of the date is what gets parsed; the plain variant is only logged. A parse
     * failure is logged and leaves the expiry date unset, without stopping the other fields.
     */
    private void setExpirationDate() {
        String expirationDate = mDriversLicenseCard.getExpirationDate4();
        Log.i(TAG, "setExpirationDate1: "+mDriversLicenseCard.getExpirationDate());
        Log.i(TAG, "setExpirationDate2: "+mDriversLicenseCard.getExpirationDate4());
        if (!StringUtils.isStringEmpty(expirationDate)) {
            try {
                Log.i(TAG, "setExpirationDate: "+expirationDate);
                norrilinCardInfoMessage.setLicenseExpiryDate(parseDate(expirationDate));
            } catch (ParseException e) {
                Log.e(TAG, "Failed to parse expiration date!");
            }
        }
    }

    /**
     * Follows the same rule as the expiry date: empty or unparseable text leaves the issue date
     * unset.
     */
    private void setIssueDate(){
        String issueDate = mDriversLicenseCard.getIssueDate4();
        if (!StringUtils.isStringEmpty(issueDate)) {
            try {
                Log.i(TAG, "setExpirationDate: "+issueDate);
                norrilinCardInfoMessage.setLicenseIssueDate(parseDate(issueDate));
            } catch (ParseException e) {
                Log.e(TAG, "Failed to parse issue date!");
            }
        }
    }

    /**
     * An empty or unparseable date of birth is skipped, and the scan goes on.
     */
    private void setDateOfBirth() {
        String dateOfBirth = mDriversLicenseCard.getDateOfBirth4();
        if (!StringUtils.isStringEmpty(dateOfBirth)) {
            try {
                norrilinCardInfoMessage.setBirthday(parseDate(dateOfBirth));
            } catch (ParseException e) {
                Log.e(TAG, "Failed to parse date of birth!");
            }
        }
    }

    private void setCountry() {
        String country = mDriversLicenseCard.getIdCountry();
        if (!StringUtils.isStringEmpty(country)) {
            norrilinCardInfoMessage.setCountry(country);
        }
    }

    private void setState() {
        String state = mDriversLicenseCard.getState();
        if (!StringUtils.isStringEmpty(state)) {
            norrilinCardInfoMessage.setState(state);
        }
    }

    private void setCity() {
        String city = mDriversLicenseCard.getCity();
        if (!StringUtils.isStringEmpty(city)) {
            norrilinCardInfoMessage.setCity(city);
        }
    }

    private void setStreetAddress() {
        String streetAddress = mDriversLicenseCard.getAddress();
        if (!StringUtils.isStringEmpty(streetAddress)) {
            norrilinCardInfoMessage.setStreetAddress(streetAddress);
        }
    }

    private void setZipCode() {
        String zipCode = mDriversLicenseCard.getZip();
        if (!StringUtils.isStringEmpty(zipCode)) {
            norrilinCardInfoMessage.setZipCode(zipCode);
        }
    }

    /**
     * Registers the crop listener before showing the first prompt, so the first crop callback is
     * never missed. Any exception during that setup is caught and dropped, and the scan then
     * simply does not go on.
     */
    private void processIdWithCamera() {
        try {
            // mIdRegion was set from RegionList in onResume; parseDate and processing read it.
                    mNorrilinAndroidMobileSDKController.setCardCroppingListener(new CardCroppingListener() {
                        @Override
                        public void onCardCroppingStart(Activity activity) {
                            // Do nothing!
                        }

                        @Override
                        public void onCardCroppingFinish(Bitmap bitmap) {
                            // Do nothing!
                        }

                        @Override
                        public void onCardCroppingFinish(Bitmap bitmap, boolean isBackSide) {
                            // The first crop is the front side and triggers the back-side prompt.
                            // The back crop completes the pair and starts processing, so the order
                            // of the two captures matters.
                            if (!isBackSide) {
                                mFrontBitmap = bitmap;
                                showDialogThenCamera(R.string.scan_back_message, true);
                            } else {
                                mBackBitmap = bitmap;
                                processDriversLicenseImages();
                            }
                        }

                        @Override
                        public void onPDF417Finish(String s) {
                            // Do nothing!

                        }

                        @Override
                        public void onOriginalCapture(Bitmap bitmap) {
                            // Do nothing!

                        }

                        @Override
                        public void onCancelCapture() {
                            // Do nothing!

                        }

                        @Override
                        public void onBarcodeTimeOut() {
                            // Do nothing!

                        }
                    });
                    showDialogThenCamera(R.string.scan_front_message, false);
        } catch (Exception ex) {
            // Do nothing!
        }
    }

    /**
     * The camera opens only when the user taps OK. Dismissing the dialog in any other way stops
     * the flow at that side.
     */
    private void showDialogThenCamera(int messageId, final boolean isBackSide) {
        new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.MyAlertDialogStyle)).setMessage(messageId).setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mNorrilinAndroidMobileSDKController.showManualCameraInterface(getActivity(), 0, mIdRegion, isBackSide);
            }
        }).create().show();
    }

    /**
     * Returns only the permissions that are not yet granted. An empty array means all of them are
     * held.
     */
    private String[] permissionsNeededByNorrilin() {
        List<String> permissionsNeeded = new ArrayList<String>();
        for (String permission : NORRILIN_DANGEROUS_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }
        return permissionsNeeded.toArray(new String[permissionsNeeded.size()]);
    }

    /**
     * Regions 0 and 1 read dates month-first, so 02-01-yyyy means February 1 there but 2 January
     * elsewhere. Parsing in GMT keeps the result from depending on the device time zone.
     * Milliseconds are divided by 1000 to get seconds before being passed to
     * Formatter.formatTimeFromBackend. Text that does not parse throws ParseException, which the
     * callers catch.
     */
    public long parseDate(String date) throws ParseException {
        String dateFormat = OTHER_REGIONS_DATE_FORMAT;
        if (mIdRegion == 0 || mIdRegion == 1) {
            dateFormat = US_AND_CANADA_DATE_FORMAT;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        long seconds = sdf.parse(date).getTime() / 1000;
        return Formatter.formatTimeFromBackend(getActivity(), seconds);
    }

    /**
     * Both bitmaps and the region are sent in one request. The progress dialog shown after the
     * call stays open until processImageServiceCompleted dismisses it.
     */
    private void processDriversLicenseImages() {
        ProcessImageRequestOptions requestOptions = ProcessImageRequestOptions.getInstance();
        requestOptions.autoDetectState = true;
        requestOptions.stateID = -1;
        requestOptions.reformatImage = true;
        requestOptions.reformatImageColor = 0;
        requestOptions.DPI = 150;
        requestOptions.cropImage = false;
        requestOptions.faceDetec = true;
        requestOptions.signDetec = true;
        requestOptions.iRegion = mIdRegion;
        requestOptions.imageSource = 101;
        requestOptions.norrilinCardType = 0;
        mNorrilinAndroidMobileSDKController.callProcessImageServices(mFrontBitmap, mBackBitmap, "", getActivity(), requestOptions);
        showProgressDialog();
    }

    private void showProgressDialog() {
        // Any earlier dialog is dismissed first, so that at most one progress dialog stays on
        // screen.
        dismissProgressDialog();
        mProgressDialog = ViewUtils.showProgressDialog(getActivity(), getActivity().getResources().getString(R.string.progress_dialog_title), getActivity().getResources().getString(R.string.progress_dialog_message));
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * The grant results are not read; the permissions are checked again instead. The scan resumes
     * only when this class's request code matches and every listed permission is now granted, and
     * otherwise nothing happens.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == NORRILIN_PERMISION_REQUEST && permissionsNeededByNorrilin().length == 0) {
            processIdWithCamera();
        }
    }

}
