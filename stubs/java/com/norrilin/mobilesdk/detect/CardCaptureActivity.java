// Stand-in for the card-capture screen of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is
// not served and has no source in the project: a back-camera preview, a tap takes the photo and
// hands it to CroppingTaskManual, which reports to the cropping listener and closes this screen.
package com.norrilin.mobilesdk.detect;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norrilin.mobilesdk.NorrilinAndroidMobileSDKController;
import com.norrilin.mobilesdk.task.CroppingTaskManual;

import java.io.IOException;

public class CardCaptureActivity extends Activity implements SurfaceHolder.Callback {

    public static final String EXTRA_CARD_TYPE = "cardType";
    public static final String EXTRA_BACK_SIDE = "isBackSide";

    private Camera camera;
    private boolean capturing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
        preview.setOnClickListener(v -> takePhoto());
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
    }

    @Override
    protected void onPause() {
        camera.stopPreview();
        camera.release();
        camera = null;
        super.onPause();
    }

    private void takePhoto() {
        if (capturing || camera == null) return;
        capturing = true;
        camera.takePicture(null, null, (jpeg, cam) -> new CroppingTaskManual(this, cam, jpeg,
                NorrilinAndroidMobileSDKController.getInstance().getWidth(),
                getIntent().getIntExtra(EXTRA_CARD_TYPE, 0),
                getIntent().getBooleanExtra(EXTRA_BACK_SIDE, false)).execute());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
