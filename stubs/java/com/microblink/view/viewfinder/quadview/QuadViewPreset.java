// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.view.viewfinder.quadview;

public enum QuadViewPreset {
    DEFAULT_CORNERS_FROM_PDF417_SCAN_ACTIVITY
}
