// Stand-in for the ID-scan vendor's licence and document-processing web services, which can't be
// had: the licence server refuses every key, so the SDK never holds a validated licence.
package com.norrilin.mobilesdk;

import android.graphics.Bitmap;

final class VendorServer {

    private VendorServer() {
    }

    static boolean activateLicense(String licenseKey) {
        return false;
    }

    static boolean validateLicense(String licenseKey) {
        return false;
    }

    /** No processing service is reachable: the request gives no card. */
    static Card processImage(Bitmap front, Bitmap back, String barcode, ProcessImageRequestOptions options) {
        return null;
    }
}
