// Stand-in for a type of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is not served.
package com.norrilin.mobilesdk;

import android.app.Activity;
import android.graphics.Bitmap;

public interface CardCroppingListener {
    void onCardCroppingStart(Activity activity);
    void onCardCroppingFinish(Bitmap bitmap);
    /** For driver's licences (card type 0): isBackSide tells which side was captured. */
    void onCardCroppingFinish(Bitmap bitmap, boolean isBackSide);
    void onPDF417Finish(String result);
    void onOriginalCapture(Bitmap bitmap);
    void onCancelCapture();
    void onBarcodeTimeOut();
}
