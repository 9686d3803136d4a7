// Stand-in for the generated resource class of the vendor ID-scan SDK (com.cssnmobilesdk.R), whose
// resources are not served: it names the SDK screens' resources the app itself holds.
package com.cssnmobilesdk;

public final class R {
    public static final class layout {
        public static final int norrilin__face_capture = com.tallemex.instacar.R.layout.norrilin__face_capture;
    }

    public static final class id {
        public static final int mainView = com.tallemex.instacar.R.id.mainView;
        public static final int CameraView = com.tallemex.instacar.R.id.CameraView;
        public static final int faceCapture_view = com.tallemex.instacar.R.id.faceCapture_view;
    }

    public static final class anim {
        public static final int norrilin__fade_in = com.tallemex.instacar.R.anim.norrilin__fade_in;
    }

    public static final class drawable {
        public static final int norrilin__flashlight_off = com.tallemex.instacar.R.drawable.norrilin__flashlight_off;
        public static final int norrilin__flashlight_on = com.tallemex.instacar.R.drawable.norrilin__flashlight_on;
    }
}
