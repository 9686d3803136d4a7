// Stand-in for the controller of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is not served.
// Its web calls go to VendorServer (stand-in for the vendor's licence and processing services, which
// refuses every key); the capture screens and processing open only with a validated licence.
package com.norrilin.mobilesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norrilin.mobilesdk.detect.CardCaptureActivity;
import com.norrilin.mobilesdk.detect.Camera2FacialRecognitionManual;
import com.norrilin.mobilesdk.detect.InitialDescriptor;

import java.util.Map;

public class NorrilinAndroidMobileSDKController {

    private static final String TAG = "NorrilinSDK";
    private static NorrilinAndroidMobileSDKController instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean licenseValidated;
    private WebServiceListener webServiceListener;
    private CardCroppingListener cardCroppingListener;
    private FacialRecognitionListener facialListener;
    private int width = 1250;
    private Drawable pdf417BarcodeImage;

    public static NorrilinAndroidMobileSDKController getInstance(Activity activity) {
        getInstance().context = activity.getApplicationContext();
        return instance;
    }

    public static NorrilinAndroidMobileSDKController getInstance() {
        if (instance == null) instance = new NorrilinAndroidMobileSDKController();
        return instance;
    }

    public Context getContext() { return context; }

    public void callActivateLicenseKeyService(String licenseKey) {
        VendorServer.activateLicense(licenseKey);
        mainHandler.post(() -> webServiceListener.activateLicenseKeyCompleted(new LicenseActivationDetails()));
    }

    public void callValidateLicenseKeyService(String licenseKey) {
        licenseValidated = VendorServer.validateLicense(licenseKey);
        final LicenseDetails details = new LicenseDetails(licenseValidated);
        mainHandler.post(() -> webServiceListener.validateLicenseKeyCompleted(details));
    }

    /** Sends the images to the vendor's processing service; nothing is sent without a validated licence. */
    public void callProcessImageServices(Bitmap front, Bitmap back, String barcode, Activity activity, ProcessImageRequestOptions options) {
        if (!licenseValidated) {
            Log.w(TAG, "callProcessImageServices refused: licence not validated");
            return;
        }
        final Card card = VendorServer.processImage(front, back, barcode, options);
        mainHandler.post(() -> webServiceListener.processImageServiceCompleted(card));
    }

    /** Opens the card-capture screen; refused without a validated licence. */
    public boolean showManualCameraInterface(Activity activity, int cardType, int region, boolean isBackSide) {
        if (!licenseValidated) {
            Log.w(TAG, "showManualCameraInterface refused: licence not validated");
            return false;
        }
        activity.startActivity(new Intent(activity, CardCaptureActivity.class)
                .putExtra(CardCaptureActivity.EXTRA_CARD_TYPE, cardType)
                .putExtra(CardCaptureActivity.EXTRA_BACK_SIDE, isBackSide));
        return true;
    }

    /** Opens the face-capture screen; refused without a validated licence. */
    public boolean showManualFacialCameraInterface(Activity activity) {
        if (!licenseValidated) {
            Log.w(TAG, "showManualFacialCameraInterface refused: licence not validated");
            return false;
        }
        activity.startActivity(new Intent(activity, Camera2FacialRecognitionManual.class));
        return true;
    }

    /** The face screen of this SDK draws no instruction text. */
    public void setInstructionText(String text, int x, int y, Paint paint) {
    }

    public void setWebServiceListener(WebServiceListener listener) { webServiceListener = listener; }
    public CardCroppingListener getCardCroppingListener() { return cardCroppingListener; }
    public void setCardCroppingListener(CardCroppingListener listener) { cardCroppingListener = listener; }
    public FacialRecognitionListener getFacialListener() { return facialListener; }
    public void setFacialListener(FacialRecognitionListener listener) { facialListener = listener; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public Drawable getPdf417BarcodeImageDrawable() { return pdf417BarcodeImage; }
    public void setPdf417BarcodeImageDrawable(Drawable drawable) { pdf417BarcodeImage = drawable; }
    // The host sets no watermark, flashlight margins, initial message or PDF417 listener.
    public String getWatermarkText() { return null; }
    public int getWatermarkMarginLeft() { return 0; }
    public int getWatermarkMarginTop() { return 0; }
    public int getWatermarkMarginRight() { return 0; }
    public int getWatermarkMarginBottom() { return 0; }
    public int getFlashlightMarginLeft() { return 0; }
    public int getFlashlightMarginTop() { return 0; }
    public int getFlashlightMarginRight() { return 0; }
    public int getFlashlightMarginBottom() { return 0; }
    public InitialDescriptor getInitialDescriptor() { return null; }
    public Map<String, Object> getInitialMessage() { return null; }
    public PDF417Listener getPDF417Listener() { return null; }
}
