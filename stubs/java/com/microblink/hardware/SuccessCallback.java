// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.hardware;

public interface SuccessCallback {
    void onOperationDone(boolean success);
}
