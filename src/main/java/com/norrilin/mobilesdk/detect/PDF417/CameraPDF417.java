/*
 * Hosts a full-screen camera activity that scans PDF417 barcodes through a Microblink
 * RecognizerView. It reports the decoded text to the shared SDK controller's card-cropping
 * listener once the recognizer has returned five results. onCreate reads options from the intent
 * extras and builds an overlay with a guide image, a watermark, a torch button and an optional
 * tap-to-start message. It also arms a one-second countdown that calls the PDF417 listener's
 * timeout when it runs out. Metadata callbacks move the quad viewfinder and, when cropping is
 * enabled, send one JPEG of a successful scan frame to CroppingTaskPDF417. Static flags carry the
 * scan state between the callbacks, the timer runnable and the overridden finish().
 */
package com.norrilin.mobilesdk.detect.PDF417;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilin.mobilesdk.NorrilinAndroidMobileSDKController;
import com.norrilin.mobilesdk.detect.InitialDescriptor;
import com.norrilin.mobilesdk.task.CroppingTaskPDF417;
import com.norrilin.mobilesdk.util.Utils;
import com.microblink.detectors.DetectorResult;
import com.microblink.detectors.quad.QuadDetectorResult;
import com.microblink.hardware.SuccessCallback;
import com.microblink.metadata.DetectionMetadata;
import com.microblink.metadata.ImageMetadata;
import com.microblink.metadata.Metadata;
import com.microblink.metadata.MetadataListener;
import com.microblink.metadata.MetadataSettings;
import com.microblink.recognition.InvalidLicenceKeyException;
import com.microblink.recognizers.RecognitionResults;
import com.microblink.recognizers.blinkbarcode.pdf417.Pdf417ScanResult;
import com.microblink.recognizers.settings.RecognitionSettings;
import com.microblink.recognizers.settings.RecognizerSettings;
import com.microblink.view.CameraAspectMode;
import com.microblink.view.CameraEventsListener;
import com.microblink.view.recognition.RecognizerView;
import com.microblink.view.recognition.ScanResultListener;
import com.microblink.view.viewfinder.quadview.QuadViewManager;
import com.microblink.view.viewfinder.quadview.QuadViewManagerFactory;
import com.microblink.view.viewfinder.quadview.QuadViewPreset;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class CameraPDF417 extends Activity implements MetadataListener, CameraEventsListener, ScanResultListener {
    /**
     * Seconds left in the timeout countdown; the timer runnable lowers it once per tick and fires
     * the timeout when it reaches zero.
     */
    static int counter = 0;
    /**
     * Starting value for the countdown; startTimer sets it to 10 and resumeScanning copies it back
     * into counter.
     */
    static int max_counter = 10;//default 10 seconds

    /**
     * Number of recognition results counted since the last onResume; the fifth delivers the
     * barcode, and the fourth opens the one-time frame capture in onMetadataAvailable.
     */
    private int mScanCount = 0;
   /**
    * Set once a scan frame has been sent for cropping, so each visit sends at most one; onResume
    * clears it.
    */
   public  static boolean wasCapturedBarcodeImage = false;
    /**
     * Gates result counting and all quad-view and frame handling; it stays false while the
     * tap-to-start message is waiting for a touch.
     */
    private static boolean canCaptureBarcode = true;

    /**
     * The handler and runnable are static and shared by the timer, onPause, onBackPressed, finish
     * and onScanningDone, which remove the pending tick.
     */
    private static Handler handler;
    private static Runnable runnable;

    private QuadViewManager mQvManager = null;

    private RecognizerView mRecognizerView;

    private boolean mTorchEnabled;
    private ImageButton flashlightImageButton;

    private static boolean showInitialMessage = false;

    private View initialMessageView;

    private Drawable drwblFlashlightOff;
    private Drawable drwblFlashlightOn;

    private static boolean showFlashlight = true;
    public static boolean showWatermark;
    /**
     * When true, the activity stays open after delivering a result and a frame goes to cropping;
     * when false, finish() follows delivery.
     */
    private static boolean canCropBarcode = false;
    /**
     * Records that a real barcode string was delivered, so the overridden finish() does not also
     * report "NA".
     */
    private static boolean sendBarcodeResult = false;

    private static final String SHOWSTATUSBAR = "showStatusBar";
    private static final String SHOWACTIONBAR = "showActionBar";
    private static final String SHOWINITIALMESSAGE = "SHOWINITIALMESSAGE";
    private static final String FLASHLIGHT = "FLASHLIGHT";
    private static final String CANCROPBARCODE = "canCropBarcode";
    private static final String WATERMARK = "WATERMARK";

    private static boolean showStatusBar = false;
    private static boolean showActionBar = false;

    /** extra key for recognizer settings array */
    public static final String EXTRAS_RECOGNIZER_SETTINGS_ARRAY = "EXTRAS_RECOGNIZER_SETTINGS_ARRAY";
    /**
     * The last created activity; the timeout callback receives it so the listener can act on the
     * running scanner.
     */
    private static CameraPDF417 instance ;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each creation because the static flag would otherwise keep a delivered result
        // from an earlier scanner.
        sendBarcodeResult = false;


        final Bundle extras = getIntent().getExtras();

        // Both UI flags default to false, so the full-screen branch is taken when the extras do
        // not set them.
        showStatusBar = extras.getBoolean(SHOWSTATUSBAR, false);
        showActionBar = extras.getBoolean(SHOWACTIONBAR, false);

        // The status-bar mode keeps the window decorations and only shows or hides the action bar,
        // while the else branch removes the title and goes full screen.
        if (showStatusBar) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            ActionBar actionBar = getActionBar();

            if (showActionBar) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }else{
            // Window features have to be requested before setContentView, which is why this comes
            // ahead of the recognizer view setup.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        // The view is locked to portrait, and the default tap message below is rotated 90 degrees
        // to suit it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mRecognizerView = new RecognizerView(this);
        if (extras != null) {

            try {
                // A rejected license key ends the activity at once; finish() then reports "NA"
                // because no result has been sent yet.
                mRecognizerView.setLicenseKey(extras.getString("EXTRAS_LICENSE_KEY"), extras.getString("EXTRAS_LICENSEE"));
            } catch (InvalidLicenceKeyException e) {
                e.printStackTrace();
                finish();
                return;
            }


            // Bundles return a Parcelable[] at runtime, so each element is cast on its own;
            // casting the whole array to RecognizerSettings[] would throw ClassCastException.
            Parcelable[] settingsArrayRaw = extras.getParcelableArray(EXTRAS_RECOGNIZER_SETTINGS_ARRAY);
            RecognizerSettings[] settingsArray = new RecognizerSettings[settingsArrayRaw.length];
            for(int i = 0; i < settingsArrayRaw.length; ++i) {
                settingsArray[i] = (RecognizerSettings) settingsArrayRaw[i];
            }

                // Every recognizer passed in the extras runs on the same frames; onScanningDone
                // reads only the first result and treats it as PDF417.
                RecognitionSettings settings = new RecognitionSettings();
                settings.setRecognizerSettingsArray(settingsArray);
                mRecognizerView.setRecognitionSettings(settings);

        }

        mRecognizerView.setScanResultListener(this);
        mRecognizerView.setCameraEventsListener(this);

        // set metadata listener, which will obtain detection information from recognizer
        MetadataSettings metadataSettings = new MetadataSettings();
        // Detection metadata drives the quad viewfinder animation in onMetadataAvailable.
        metadataSettings.setDetectionMetadataAllowed(true);
        MetadataSettings.ImageMetadataSettings scanFrameMetadataSettings = new MetadataSettings.ImageMetadataSettings();
        // Turning on successful-scan frames is what makes ImageMetadata arrive, which the cropping
        // branch needs.
        scanFrameMetadataSettings.setSuccessfulScanFrameEnabled(true);
        metadataSettings.setImageMetadataSettings(scanFrameMetadataSettings);
        mRecognizerView.setMetadataListener(this, metadataSettings);


        // set aspect mode and add the recognizer view
        mRecognizerView.setAnimateRotation(true);
        // ASPECT_FILL fills the screen with the camera preview, cropping its edges rather than
        // letterboxing.
        mRecognizerView.setAspectMode(CameraAspectMode.ASPECT_FILL);
        mRecognizerView.create();

        setContentView(mRecognizerView);

        // The quad manager is created after create(), because it attaches to the view's
        // viewfinder.
        mQvManager = QuadViewManagerFactory.createQuadViewFromPreset(mRecognizerView, QuadViewPreset.DEFAULT_CORNERS_FROM_PDF417_SCAN_ACTIVITY);

        // A single full-size overlay holds every optional widget and is added to the recognizer
        // view at the end of onCreate.
        final RelativeLayout relativeLayout =  new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams relativeLayoutlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        relativeLayout.setLayoutParams(relativeLayoutlp);

        // The guide image is pinned to the top and bottom with 100 dp margins, so it stretches
        // across the height left between them.
        Drawable drwbl = Utils.getDrawablePDF417();


        if (drwbl != null) {
            Bitmap bmp = ((BitmapDrawable) drwbl).getBitmap();
            ImageView image = new ImageView(this);
            image.setImageBitmap(bmp);
            RelativeLayout.LayoutParams guideImageParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            guideImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            guideImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            guideImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // With 320 xdpi, 100 dp becomes round(100 × 320 / 160) = 200 px per margin in dpToPx.
            int dps = 100;
            int margins = dpToPx(dps);
            guideImageParams.topMargin = margins;
            guideImageParams.bottomMargin = margins;
            image.setLayoutParams(guideImageParams);
            relativeLayout.addView(image);

        }

        // The watermark text and its four margins come from the shared controller's settings.
        showWatermark = extras.getBoolean(WATERMARK);

        if(showWatermark) {
            TextView textViewWatermark = new TextView(mRecognizerView.getContext());
            textViewWatermark.setTextColor(Color.WHITE);
            textViewWatermark.setText(NorrilinAndroidMobileSDKController.getInstance().getWatermarkText());
            RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            tvlp.setMargins(NorrilinAndroidMobileSDKController.getInstance().getWatermarkMarginLeft(), NorrilinAndroidMobileSDKController.getInstance().getWatermarkMarginTop(), NorrilinAndroidMobileSDKController.getInstance().getWatermarkMarginRight(), NorrilinAndroidMobileSDKController.getInstance().getWatermarkMarginBottom());

            textViewWatermark.setLayoutParams(tvlp);

            relativeLayout.addView(textViewWatermark);
        }


        // Without a FLASHLIGHT extra the flag reads as false, so no torch button is built.
        showFlashlight = extras.getBoolean(FLASHLIGHT);

        // The button is built only when the device reports a camera flash; its click handler is
        // attached later, once the preview confirms torch support.
        if (showFlashlight && getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {

            drwblFlashlightOff = Utils.getDrawableFlashlightOff();
            drwblFlashlightOn =  Utils.getDrawableFlashlightOn();

            flashlightImageButton = new ImageButton(mRecognizerView.getContext());
            flashlightImageButton.setImageDrawable(drwblFlashlightOff);
            RelativeLayout.LayoutParams flashlightParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            flashlightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            flashlightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            flashlightParams.setMargins(NorrilinAndroidMobileSDKController.getInstance().getFlashlightMarginLeft(), NorrilinAndroidMobileSDKController.getInstance().getFlashlightMarginTop(), NorrilinAndroidMobileSDKController.getInstance().getFlashlightMarginRight(), NorrilinAndroidMobileSDKController.getInstance().getFlashlightMarginBottom());

            flashlightImageButton.setLayoutParams(flashlightParams);
            // Pulling the button to the front keeps it above the guide image and watermark inside
            // the overlay.
            flashlightImageButton.bringToFront();
            flashlightImageButton.setBackground(null);

            relativeLayout.addView(flashlightImageButton);
        }

        canCropBarcode = extras.getBoolean(CANCROPBARCODE);


        showInitialMessage = extras.getBoolean(SHOWINITIALMESSAGE);

        // With the message shown, scanning is paused and the countdown is not started until the
        // first touch on the overlay.
        if (showInitialMessage) {

            // Only the first touch does anything: it sets canCaptureBarcode, resumes scanning,
            // hides the message and starts the countdown, and later touches just consume the
            // event.
            relativeLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (!canCaptureBarcode) {
                        canCaptureBarcode = true;
                        mRecognizerView.resumeScanning(true);
                        initialMessageView.setVisibility(View.GONE);
                        startTimer();
                    }

                    return true;
                }
            });

            mRecognizerView.pauseScanning();
            canCaptureBarcode = false;
            initialMessageView = addInitialTextView(this, relativeLayout);
        } else {
            // Without a message, capture is live at once and the timeout begins counting
            // immediately.
            canCaptureBarcode = true;
            startTimer();
        }



        // The overlay is added last so that every widget chosen above sits on top of the camera
        // preview.
        mRecognizerView.addChildView(relativeLayout, false);
        // The instance reference is stored only after setup finishes, so the timer's timeout
        // callback always gets a fully built activity.
        instance = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mRecognizerView != null) {
            mRecognizerView.start();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();


        // Each return to the foreground allows one more frame capture and starts the five-result
        // count again from zero.
        wasCapturedBarcodeImage = false;


        mScanCount = 0;

        if (mRecognizerView != null) {
            mRecognizerView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The pending countdown tick is removed so the timeout cannot fire while the activity is
        // not in front.
        if (handler != null) handler.removeCallbacks(runnable);

        if (mRecognizerView != null) {
            mRecognizerView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mRecognizerView != null) {
            mRecognizerView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mRecognizerView != null) {
            mRecognizerView.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mRecognizerView != null) {
            mRecognizerView.changeConfiguration(newConfig);
        }
    }



    @Override
    public void onBackPressed() {
        // Back press first tells the listener the capture was cancelled; the finish() override
        // then also reports "NA", because no barcode was sent.
        setResult(RESULT_CANCELED, null);
        if (handler != null) handler.removeCallbacks(runnable);

        NorrilinAndroidMobileSDKController.getInstance().getCardCroppingListener().onCancelCapture();

        // when back button is pressed, close the scanner
        finish();

    }

    @Override
    public void onCameraPreviewStarted() {
        // The click listener is attached here, not in onCreate, because torch support is known
        // only after the camera preview has started.
        if (showFlashlight && mRecognizerView.isCameraTorchSupported()) {
            flashlightImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mRecognizerView.setTorchState(!mTorchEnabled, new SuccessCallback() {
                        @Override
                        public void onOperationDone(final boolean success) {
                            // Views are updated on the UI thread, since the torch callback may
                            // come from another thread.
                            CameraPDF417.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The flag and icon change only when the camera confirms the
                                    // switch, so the icon keeps matching the real torch state.
                                    if (success) {
                                        mTorchEnabled = !mTorchEnabled;

                                        if (mTorchEnabled) {
                                            flashlightImageButton.setImageDrawable(drwblFlashlightOn);
                                        }else{
                                            flashlightImageButton.setImageDrawable(drwblFlashlightOff);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onCameraPreviewStopped() {
    }

    @Override
    public void onError(Throwable exc) {

    }

    @Override
    public void onCameraPermissionDenied() {

    }

    @Override
    public void onAutofocusStarted(Rect[] areas) {

    }

    @Override
    public void onAutofocusStopped(Rect[] areas) {

    }

    @Override
    public void onAutofocusFailed() {

    }

    //Convert dp to pixels
    public int dpToPx(int dp) {
        // The scale is xdpi divided by DENSITY_DEFAULT (160), using the physical horizontal
        // density rather than the logical density bucket.
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / displayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Called after a result is delivered so that no more results arrive while cropping or closing
     * is in progress.
     */
    public final void pauseScanning() {
        mRecognizerView.pauseScanning();
    }

    public final void resumeScanning() {
        // restart the timeout countdown and resume recognition
        counter = max_counter;
        // This relies on startTimer having run, because handler and runnable are only created
        // there.
        handler.postDelayed(runnable, 1000);
        mRecognizerView.resumeScanning(true);

    }

    @Override
    public void finish() {
        // super.finish() runs first, so the RESULT_CANCELED set afterwards may not reach the
        // caller; the listener call below is how the outcome is reported.
        super.finish();
        setResult(RESULT_CANCELED);
        if (handler != null) handler.removeCallbacks(runnable);
        // "NA" is sent whenever the activity closes without having delivered a barcode, whether
        // through back press, a bad license or an outside finish.
        if(!sendBarcodeResult) NorrilinAndroidMobileSDKController.getInstance().getCardCroppingListener().onPDF417Finish("NA");
    }

    /**
     * Each call makes a new Handler and runnable bound to the current thread, so the next
     * countdown starts from 10.
     */
    private void startTimer() {

        max_counter = 10;
        counter = max_counter;

        runnable = new Runnable(){
            public void run() {
                // The count falls by one per second: from 10 the timeout fires on the tenth tick,
                // and that tick does not reschedule the runnable.
                counter--;
                if (counter == 0) {
                    NorrilinAndroidMobileSDKController.getInstance().getPDF417Listener().onBarcodeTimeOut(instance);
                }else {
                    handler.postDelayed(this, 1000);
                }
            }
        };

        handler = new Handler();
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onMetadataAvailable(Metadata metadata) {
        // if metadata is DetectionMetadata, we are interested if there is some detection result available
        // if there is some detection result available, we will send it to QuadViewManager
        // to animate Quadrilateral view

        if (canCaptureBarcode && mQvManager != null && metadata instanceof DetectionMetadata) {
            // Every branch is skipped while capture is off, so the quad stays still behind the
            // tap-to-start message.
            DetectionMetadata detectionMetadata = (DetectionMetadata)metadata;

            // get detection result
            DetectorResult detectorResult = detectionMetadata.getDetectionResult();

            // A null detection resets the quad, and results that are not QuadDetectorResult leave
            // it where it is.
            if (detectorResult == null) {
                // detector result not available, animate quad view to default position
                if (mQvManager != null) mQvManager.animateQuadToDefaultPosition();
            } else {
                // detector result available, check if it is of type QuadDetectorResult
                if (detectorResult instanceof QuadDetectorResult) {
                    // animate quad view to detection position
                    mQvManager.animateQuadToDetectionPosition((QuadDetectorResult)detectorResult);
                }
            }

        } else if (canCaptureBarcode && mQvManager != null && metadata instanceof ImageMetadata){

            // The frame taken is the successful-scan image that arrives after the fourth result;
            // the flag then blocks any further capture during this visit.
            if (mScanCount == 4 && !wasCapturedBarcodeImage && canCropBarcode) {
                wasCapturedBarcodeImage = true;

                // The frame is encoded as a JPEG at quality 100, and those bytes go to the
                // cropping task along with the controller's configured width.
                Bitmap scanFrame = ((ImageMetadata)metadata).getImage().convertToBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    scanFrame.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    // From Honeycomb on, the thread-pool executor lets the task run alongside
                    // other AsyncTasks instead of in the serial queue.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                        new CroppingTaskPDF417(this, baos.toByteArray(), NorrilinAndroidMobileSDKController.getInstance().getWidth()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    }else{
                        new CroppingTaskPDF417(this, baos.toByteArray(), NorrilinAndroidMobileSDKController.getInstance().getWidth()).execute(new String[0]);
                    }
                } catch (Exception e) {
                    // A failure during encoding or task start is only logged, and
                    // wasCapturedBarcodeImage stays true, so that visit gets no second attempt.
                    Utils.appendLog("Saving ALPHA image: {}", e.toString());
                } finally {
                    try {
                        if (baos != null) {
                            baos.close();
                        }
                    } catch (IOException e) {
                        Utils.appendLog("Saving ALPHA image: {}", e.toString());
                    }
                }

            }

        }else if (canCaptureBarcode && mQvManager != null) {
            // metadata of other type is obtained, lets animate quad view to default position
            mQvManager.animateQuadToDefaultPosition();
        }
    }

    @Override
    public void onScanningDone(RecognitionResults results) {
        // Results that come in while capture is off are not counted.
        if (canCaptureBarcode) {
            mScanCount++;
        }

        // The first four results are discarded and only the fifth is delivered; once the count
        // passes five, any later result is delivered again.
        if (mScanCount >= 5) {
            // get result
            Pdf417ScanResult scanResult = (Pdf417ScanResult)results.getRecognitionResults()[0];

            // The timeout tick is removed before delivery so that the timeout cannot fire after a
            // success.
            if(handler!=null){
                handler.removeCallbacks(runnable);
            }

            if(initialMessageView != null) initialMessageView.setVisibility(View.GONE);

            // deliver the result and pause scanning
            if (NorrilinAndroidMobileSDKController.getInstance().getCardCroppingListener() != null) {
                // When no cropping listener is set, nothing is delivered and scanning goes on, so
                // each later result reaches this check again.
                NorrilinAndroidMobileSDKController.getInstance().getCardCroppingListener().onPDF417Finish(scanResult.getStringData());

                // Setting this before finish() stops the override from also sending "NA".
                sendBarcodeResult = true;

                // With cropping enabled the activity stays open and only scanning is paused; the
                // cropping task is left to handle the rest of the flow.
                if (!canCropBarcode) {
                    finish();
                }
                pauseScanning();
            }
        }
    }


    /**
     * Adds the initial message view to the given layout. Uses the custom layout of the
     * initial descriptor if one is set, otherwise a default text view.
     * @param activity - Parent activity
     * @param placeHolder - Place holder view to add the new view
     */
    public static View addInitialTextView(final Activity activity, final RelativeLayout placeHolder) {

        // A custom descriptor takes precedence over the message map, and the map is used only when
        // no descriptor is set.
        InitialDescriptor descriptor = NorrilinAndroidMobileSDKController.getInstance().getInitialDescriptor();
        Map<String, Object> map = NorrilinAndroidMobileSDKController.getInstance().getInitialMessage();
        /* Check if customized message is set */
        if (descriptor == null) {
            final TextView view = new TextView(activity);
            final RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // A non-empty map must hold "initialMessage" as a String and the four colour keys as
            // Integers; a missing colour key throws NullPointerException when unboxed.
            if (map != null && !map.isEmpty()) {
                view.setText((String) map.get("initialMessage"));
                view.setTextSize(33.0f);
                view.setTextColor(Color.WHITE);
                view.setPadding(60, 15, 60, 15);
                view.setGravity(Gravity.CENTER);
                view.setLayoutParams(tvlp);
                placeHolder.addView(view, tvlp);
                // Set background color

                int r = (int) map.get("backgroundColorRed");
                int g = (int) map.get("backgroundColorGreen");
                int b = (int) map.get("backgroundColorBlue");
                int a = (int) map.get("backgroundColorAlpha");

                // The four 0–255 channels are combined in Color.argb's order of alpha, red, green,
                // blue.
                view.setBackgroundColor(Color.argb(a, r, g, b));

            } else {
                view.setText("TAP TO FOCUS");
                view.setTextSize(33.0f);
                view.setTextColor(Color.WHITE);
                view.setPadding(60, 15, 60, 15);
                view.setGravity(Gravity.CENTER);
                // Only the default text is rotated 90 degrees, so it reads along the long side of
                // the portrait-locked screen.
                view.setRotation(90.f);
                view.setLayoutParams(tvlp);
                placeHolder.addView(view, tvlp);
            }

            return view;
        } else {
            /* Customized tap view is defined. Continue processing if layout Id is
             * already defined */
            if (descriptor.getIdLayout() == null) {
                // A descriptor without a layout id is rejected with an exception, so onCreate
                // fails when the message is turned on.
                throw new IllegalArgumentException("'alignAndTapDescriptor.idLayout' " +
                        "can not be null.");
            } else {
                final RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                tvlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                // The layout is inflated with a null parent, so its root layout parameters are
                // dropped and the centered parameters passed to addView are used instead.
                final View view = activity.getLayoutInflater().inflate(descriptor.getIdLayout(), null);
                placeHolder.addView(view, tvlp);
                return view;
            }
        }
    }


}
