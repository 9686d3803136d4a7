// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.detectors;

public abstract class DetectorResult {
}
