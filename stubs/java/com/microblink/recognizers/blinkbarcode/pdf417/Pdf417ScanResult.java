// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.recognizers.blinkbarcode.pdf417;

import com.microblink.recognizers.BaseRecognitionResult;

public abstract class Pdf417ScanResult extends BaseRecognitionResult {
    public abstract String getStringData();
}
