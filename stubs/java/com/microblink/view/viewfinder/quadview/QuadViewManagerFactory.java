// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.view.viewfinder.quadview;

import com.microblink.view.recognition.RecognizerView;

public final class QuadViewManagerFactory {
    private QuadViewManagerFactory() {
    }

    public static QuadViewManager createQuadViewFromPreset(RecognizerView view, QuadViewPreset preset) {
        return new QuadViewManager();
    }
}
