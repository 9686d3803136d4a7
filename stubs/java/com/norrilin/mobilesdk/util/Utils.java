// Stand-in for the util class of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is not served.
package com.norrilin.mobilesdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.util.Log;

import com.cssnmobilesdk.R;
import com.norrilin.mobilesdk.NorrilinAndroidMobileSDKController;

public final class Utils {

    private Utils() {
    }

    /** Needs no Context: the JNI wrappers call it from their static initialisers. */
    public static void appendLog(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /** True when the front camera's sensor is mounted at 90 degrees, 180 apart from the usual 270. */
    public static boolean supportFrontCamera2(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return info.orientation == 90;
        }
        return false;
    }

    /** The guide image set with setPdf417BarcodeImageDrawable, or null. */
    public static Drawable getDrawablePDF417() {
        return NorrilinAndroidMobileSDKController.getInstance().getPdf417BarcodeImageDrawable();
    }

    public static Drawable getDrawableFlashlightOff() {
        return NorrilinAndroidMobileSDKController.getInstance().getContext().getResources().getDrawable(R.drawable.norrilin__flashlight_off);
    }

    public static Drawable getDrawableFlashlightOn() {
        return NorrilinAndroidMobileSDKController.getInstance().getContext().getResources().getDrawable(R.drawable.norrilin__flashlight_on);
    }
}
