package com.tallemex.instacar.sdk;

import static org.junit.Assert.*;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import com.norrilin.mobilesdk.*;
import com.norrilin.mobilesdk.detect.Camera2FacialRecognitionManual;
import com.norrilin.mobilesdk.detect.PDF417.CameraPDF417;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    String pdf;
    @Test public void face() {
        Camera2FacialRecognitionManual a = Robolectric.buildActivity(Camera2FacialRecognitionManual.class).setup().get();
        View v = a.findViewById(com.tallemex.instacar.R.id.faceCapture_view);
        assertEquals(View.VISIBLE, v.getVisibility());
        a.surfaceCreated(((android.view.SurfaceView) a.findViewById(com.tallemex.instacar.R.id.CameraView)).getHolder());
        a.surfaceChanged(((android.view.SurfaceView) a.findViewById(com.tallemex.instacar.R.id.CameraView)).getHolder(), 0, 1080, 1920);
        a.onPreviewFrame(new byte[100], null);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
    @Test public void pdf() {
        NorrilinAndroidMobileSDKController.getInstance().setCardCroppingListener(new CardCroppingListener() {
            public void onCardCroppingStart(Activity activity) { }
            public void onCardCroppingFinish(Bitmap bitmap) { }
            public void onCardCroppingFinish(Bitmap bitmap, boolean b) { }
            public void onPDF417Finish(String result) { pdf = result; }
            public void onOriginalCapture(Bitmap bitmap) { }
            public void onCancelCapture() { }
            public void onBarcodeTimeOut() { }
        });
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CameraPDF417.class).putExtra("EXTRAS_LICENSE_KEY", "k").putExtra("EXTRAS_LICENSEE", "x");
        CameraPDF417 a = Robolectric.buildActivity(CameraPDF417.class, i).setup().get();
        assertTrue(a.isFinishing());
        assertEquals("NA", pdf);
    }
}
