/*
 * Shared base for the cropping AsyncTasks. It holds the capture inputs and the result bitmaps that
 * subclasses fill, names the temp file they pass data through, and provides static helpers that
 * report start and finish to the controller's card cropping listener. A subclass calls the start
 * helper from onPreExecute, then the original-capture and cropping finish helpers from
 * onPostExecute. Each finish helper marks the task FINISHED, closes the activity, calls the
 * listener if one is set and clears the cropping flag in AppContext.
 */
package com.norrilin.mobilesdk.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.norrilin.mobilesdk.NorrilinAndroidMobileSDKController;
import com.norrilin.mobilesdk.AppContext;
import com.norrilin.mobilesdk.TaskState;

public abstract class CroppingTaskBase extends AsyncTask<String, Void, Void> {

    /**
     * A single fixed name inside a private folder, so each save replaces the photo left by the
     * previous task.
     */
    protected static final String TEMP_PHOTO_FILENAME = "NorrilinTempPhoto.jpg";
    protected static final String TEMP_FOLDER_NAME = "NorrilinMobileSDK";


    public static final int DEFAULT_CROP_MANUAL_WIDTH = 1250;

    public static final int DEFAULT_CROP_MANUAL_HEIGHT = 795;

    protected static final int DEFAULT_CROP_PASSPORT_WIDTH = 1478;


    private final static String TAG = CroppingTaskBase.class.getName();


    protected boolean isBackSide;

    protected int cardType;

    /**
     * The decoded full capture; subclasses set it and then null it once the listener has it.
     */
    protected Bitmap originalCapture = null;

    /**
     * The cropped result; it stays null when saving, detection or cropping fails, and the listener
     * then receives null.
     */
    protected Bitmap croppedCard = null;

    /**
     * The encoded capture bytes, written unchanged to the temp file before any decoding.
     */
    protected byte[] photo;

    /**
     * The target width for scaling the crop; 0 keeps the crop's own size.
     */
    protected int resizeWidth;

    protected Activity norrilinActivity;


    /**
     * When called from onPostExecute this is already the UI thread, so runOnUiThread runs the
     * Runnable at once, before the caller's next statement. cardType 0 gets the two-argument
     * callback with the back-side flag, and every other type gets the bitmap only.
     */
    protected static void callNorrilinCardCroppingListenerOnFinish(final Activity norrilinActivity, final Bitmap bitmap, final Boolean scanBackSide, final int cardType) {
        norrilinActivity.runOnUiThread(new Runnable() {
            public void run() {
                AppContext.getInstance().setCroppingState(TaskState.FINISHED);
                norrilinActivity.finish();
                if (NorrilinAndroidMobileSDKController.getInstance().getCardCroppingListener() != null) {
                    if (cardType == 0) {
                        NorrilinAndroidMobileSDKController.getInstance().getCardCroppingListener().onCardCroppingFinish(bitmap, scanBackSide);
                    } else {
                        NorrilinAndroidMobileSDKController.getInstance().getCardCroppingListener().onCardCroppingFinish(bitmap);
                    }
                }
                AppContext.getInstance().setCropping(false);
            }
        });
    }

    /**
     * Also runs straight away on the UI thread, so the original-capture callback fires before the
     * cropping-finish callback that subclasses call next.
     */
    protected static void callNorrilinOriginalCaptureListenerOnFinish(final Activity norrilinActivity, final Bitmap bitmap) {
        norrilinActivity.runOnUiThread(new Runnable() {
            public void run() {
                AppContext.getInstance().setCroppingState(TaskState.FINISHED);
                norrilinActivity.finish();
                if (NorrilinAndroidMobileSDKController.getInstance().getCardCroppingListener() != null) {
                    NorrilinAndroidMobileSDKController.getInstance().getCardCroppingListener().onOriginalCapture(bitmap);
                }
                AppContext.getInstance().setCropping(false);
            }
        });
    }

    /**
     * The cropping flag is set synchronously on the calling thread, before the listener's start
     * callback is queued.
     */
    protected static void callCssnCardCroppingListenerOnStart(final Activity activity) {
        AppContext.getInstance().setCropping(true);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (NorrilinAndroidMobileSDKController.getInstance().getCardCroppingListener() != null) {
                    NorrilinAndroidMobileSDKController.getInstance().getCardCroppingListener().onCardCroppingStart(activity);
                }
            }
        });
    }
}
