// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.view.viewfinder.quadview;

import com.microblink.detectors.quad.QuadDetectorResult;

/** Animates the viewfinder quad; this stand-in's recognizer never detects, so there is nothing to animate. */
public class QuadViewManager {
    public void animateQuadToDefaultPosition() {
    }

    public void animateQuadToDetectionPosition(QuadDetectorResult result) {
    }
}
