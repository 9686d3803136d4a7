// Stand-in for the PDF417 cropping task of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is
// not served.
package com.norrilin.mobilesdk.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Turns the JPEG frame of a successful barcode scan into the barcode image, scaled to the
 * controller's width, and hands it to the cropping listener; this also closes the scan screen.
 */
public class CroppingTaskPDF417 extends CroppingTaskBase {

    private static final int CARD_TYPE_PDF417 = 1;

    public CroppingTaskPDF417(Activity activity, byte[] photo, int resizeWidth) {
        this.norrilinActivity = activity;
        this.photo = photo;
        this.resizeWidth = resizeWidth;
        this.cardType = CARD_TYPE_PDF417;
    }

    @Override
    protected void onPreExecute() {
        callCssnCardCroppingListenerOnStart(norrilinActivity);
    }

    @Override
    protected Void doInBackground(String... params) {
        originalCapture = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        croppedCard = originalCapture;
        if (originalCapture != null && resizeWidth != 0) {
            int height = (int) (resizeWidth / ((float) originalCapture.getWidth() / originalCapture.getHeight()));
            croppedCard = Bitmap.createScaledBitmap(originalCapture, resizeWidth, height, true);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callNorrilinOriginalCaptureListenerOnFinish(norrilinActivity, originalCapture);
        callNorrilinCardCroppingListenerOnFinish(norrilinActivity, croppedCard, false, cardType);
    }
}
