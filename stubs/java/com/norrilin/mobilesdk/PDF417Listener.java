// Stand-in for a type of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is not served.
package com.norrilin.mobilesdk;

import android.app.Activity;

public interface PDF417Listener {
    void onBarcodeTimeOut(Activity activity);
}
