// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.view.recognition;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import com.microblink.hardware.SuccessCallback;
import com.microblink.metadata.MetadataListener;
import com.microblink.metadata.MetadataSettings;
import com.microblink.recognition.InvalidLicenceKeyException;
import com.microblink.recognizers.settings.RecognitionSettings;
import com.microblink.view.CameraAspectMode;
import com.microblink.view.CameraEventsListener;

/**
 * The camera view that recognises barcodes. Its licence check refuses every key (the native
 * recogniser can't be had), so it never scans: it only holds the overlays added to it.
 */
public class RecognizerView extends FrameLayout {

    public RecognizerView(Context context) {
        super(context);
    }

    public void setLicenseKey(String licenseKey, String licensee) throws InvalidLicenceKeyException {
        throw new InvalidLicenceKeyException("Licence key refused for " + licensee);
    }

    public void setRecognitionSettings(RecognitionSettings settings) {
    }

    public void setScanResultListener(ScanResultListener listener) {
    }

    public void setCameraEventsListener(CameraEventsListener listener) {
    }

    public void setMetadataListener(MetadataListener listener, MetadataSettings settings) {
    }

    public void setAnimateRotation(boolean animate) {
    }

    public void setAspectMode(CameraAspectMode mode) {
    }

    public void create() {
    }

    public void start() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }

    public void changeConfiguration(Configuration configuration) {
    }

    public void pauseScanning() {
    }

    public void resumeScanning(boolean resetState) {
    }

    public void addChildView(View view, boolean rotatable) {
        addView(view);
    }

    public boolean isCameraTorchSupported() {
        return false;
    }

    public void setTorchState(boolean on, SuccessCallback callback) {
        callback.onOperationDone(false);
    }
}
