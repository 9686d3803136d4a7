// Stand-in for a type of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is not served.
package com.norrilin.mobilesdk;

import android.graphics.Bitmap;

public interface FacialRecognitionListener {
    void onFacialRecognitionCompleted(Bitmap bitmap);
    void onFacialRecognitionCanceled();
}
