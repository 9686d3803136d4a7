/*
 * Scans a QR code with the camera. When the whole text is the client URL followed by /qr/ and a
 * number, it posts that number as a car id on the EventBus and closes the screen. Scan results and
 * the camera permission request come in through the layout's listener. Any other text shows a
 * toast, and the preview resumes for another scan. The camera starts and stops with the activity's
 * resume and pause, a CAMERA grant arriving in onRequestPermissionsResult sets up the layout's QR
 * reader, and no login is needed.
 */
package com.tallemex.instacar.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.Result;
import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.models.QrReadModel;
import com.tallemex.instacar.pojos.eventbus.OpenCarInSearchMessage;
import com.tallemex.instacar.utils.PermissionUtils;
import com.tallemex.instacar.utils.Utils;
import com.tallemex.instacar.views.QrReadLayout;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.greenrobot.eventbus.EventBus;

public class QrReadActivity extends NoInternetConnectionActivity<QrReadLayout, QrReadLayout.ViewListener, QrReadModel> {

    private final String TAG = QrReadActivity.class.getName();
    /**
     * Request code used for both camera permission requests, and checked in
     * onRequestPermissionsResultCamera to pick out their result.
     */
    private static final int CAMERA_REQUEST_CODE = 101;
    /**
     * Handed to the layout in initLayout; the layout calls it with each decoded scan and to ask
     * for the camera permission.
     */
    private QrReadLayout.ViewListener viewListener = new QrReadLayout.ViewListener() {
        @Override
        public void qrResultHandler(final Result rawResult, final ZXingScannerView.ResultHandler resultHandler) {
            Log.e("handler", rawResult.getText()); // Prints scan results
            Log.e("handler", rawResult.getBarcodeFormat().toString()); // Prints the scan format (qrcode, pdf417 etc.)

            String scannedText = rawResult.getText();
            Log.i(TAG, "qr handleResult: " + scannedText);
            // The whole text must match: for a client_url of U, U/qr/42 passes while U/qr/42/x and
            // U/qr/ do not.
            String regex = getMyActivity().getResources().getString(R.string.client_url) + "/qr/\\d+";
            if (scannedText.matches(regex)) {
                // Takes what follows the last slash, which the regex limits to digits, e.g. 42
                // from U/qr/42.
                String carId = scannedText.substring(scannedText.lastIndexOf("/") + 1);
                try {
                    // Digits alone can still overflow a long, for example twenty nines, which
                    // lands in the catch below instead of posting.
                    EventBus.getDefault().post(new OpenCarInSearchMessage(Long.parseLong(carId)));
                    // finish and return skip the resumeCameraPreview call below, so an accepted
                    // code ends scanning for good.
                    finish();
                    return;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(getMyActivity(), "Car id is invalid!", Toast.LENGTH_LONG).show();
                }

            } else {
                Log.e(TAG, "not matching regex");
                Toast.makeText(getMyActivity(), "QR Code is not recognized: " + scannedText, Toast.LENGTH_LONG).show();
            }

            // Scan was not accepted, keep scanning
            getLayout().getCameraView().resumeCameraPreview(resultHandler);
        }

        // Returns true when the camera is not yet allowed and a request was started, either
        // directly or after the rationale dialog is confirmed. Returns false when the permission
        // is already held.
        @Override
        public boolean requestCameraPermission() {
            String permission = Manifest.permission.CAMERA;
            boolean res = true;
            if (ContextCompat.checkSelfPermission(getMyActivity(), permission) != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getMyActivity(),
                        permission)) {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(getMyActivity(),
                            new String[]{permission},
                            CAMERA_REQUEST_CODE);
                } else {
                    // Denied before: say why the camera is needed, then ask again.
                    Utils.showConfirmationDialog(getMyActivity(), null, "The camera is needed to scan a car's QR code",
                            new Runnable() {
                                @Override
                                public void run() {
                                    ActivityCompat.requestPermissions(getMyActivity(), new String[]{permission}, CAMERA_REQUEST_CODE);
                                }
                            });
                }
            } else
                res = false;
            return res;
        }

    };

    @Override
    public void initLayout() {
        super.initLayout();
        // Inflated without a parent; onCreate later makes it the content view.
        setLayout((QrReadLayout) View.inflate(getMyActivity(), R.layout.activity_qr_read, null), viewListener);
    }

    @Override
    public void initModel() {
        super.initModel();
        setModel(new QrReadModel());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView below depends on initLayout having set the layout.
        initModel();
        initLayout();
        setContentView(getLayout());
        Log.i(TAG, "onCreate: done1");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera view may be null, so both lifecycle hooks check it; stopping here releases
        // the camera while the screen is not in front.
        if (getLayout().getCameraView() != null)
            getLayout().getCameraView().stopCamera();
    }

    @Override
    public boolean loginRequired() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the camera on return, pairing with the stop in onPause.
        if (getLayout().getCameraView() != null)
            getLayout().getCameraView().startCamera();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onRequestPermissionsResultCamera(requestCode, permissions, grantResults);
    }

    /**
     * Only CAMERA_REQUEST_CODE is handled. An interrupted request (no results) changes nothing.
     */
    private void onRequestPermissionsResultCamera(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            Log.e(TAG, "onRequestPermissionsResult");
            boolean grantedCamera = PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.CAMERA);
            if (grantResults.length > 0) {
                // A denial, or a permission still not held, tells the user; the dialog's confirm
                // action closes the screen.
                if (!grantedCamera || ActivityCompat.checkSelfPermission(getMyActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "onRequestPermissionsResult: permission not granted");
                    Utils.showConfirmationDialog(getMyActivity(), null, "You will not be able to scan a QR code"
                            , new Runnable() {
                                @Override
                                public void run() {
                                    getMyActivity().finish();
                                }
                            });
                } else {
                    // The reader is set up only once the permission is confirmed; onResume starts it.
                    getLayout().initQrReader();
                }
                // Logged on both branches whenever at least one result arrived.
                Log.e(TAG, "onRequestPermissionsResult: button enabled");
            }

        }
    }
}
