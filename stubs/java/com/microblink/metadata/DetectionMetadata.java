// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.metadata;

import com.microblink.detectors.DetectorResult;

public abstract class DetectionMetadata extends Metadata {
    public abstract DetectorResult getDetectionResult();
}
