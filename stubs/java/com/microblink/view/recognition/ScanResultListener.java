// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.view.recognition;

import com.microblink.recognizers.RecognitionResults;

public interface ScanResultListener {
    void onScanningDone(RecognitionResults results);
}
