// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.detectors.quad;

import com.microblink.detectors.DetectorResult;

public abstract class QuadDetectorResult extends DetectorResult {
}
