package com.norrilin.mobilesdk.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cssnmobilesdk.R;
import com.norrilin.mobilesdk.FacialRecognitionListener;
import com.norrilin.mobilesdk.NorrilinAndroidMobileSDKController;
import com.tallemex.instacar.testutil.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The SDK's face capture screen, as the SDK opens it once the licence check has let it: preview frames to a captured face. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCaptureTest {

    private Bitmap captured;

    /** The bounds of the frame the overlay draws, or an empty Rect. */
    private static Rect drawnFrame(View overlay) {
        Bitmap drawn = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(drawn));
        Rect frame = new Rect();
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                if (Color.green(drawn.getPixel(x, y)) > 128) frame.union(x, y, x + 1, y + 1);
            }
        }
        return frame;
    }

    private Camera2FacialRecognitionManual screen;
    private ShadowSurfaceView.FakeSurfaceHolder holder;

    /** Opens the screen with a front camera at 90 degrees and brings its preview surface up at the view's size; returns the camera it opened. */
    private Camera open() throws ReflectiveOperationException {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 90;
        ShadowCamera.addCameraInfo(0, front);
        NorrilinAndroidMobileSDKController.getInstance().setFacialListener(new FacialRecognitionListener() {
            public void onFacialRecognitionCompleted(Bitmap bitmap) { captured = bitmap; }
            public void onFacialRecognitionCanceled() { }
        });
        screen = Robolectric.buildActivity(Camera2FacialRecognitionManual.class).setup().get();
        // the device's part: the preview surface comes up at the view's size
        SurfaceView preview = screen.findViewById(R.id.CameraView);
        holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.OPAQUE, preview.getWidth(), preview.getHeight());
        Field opened = Camera2FacialRecognitionManual.class.getDeclaredField("camera");
        opened.setAccessible(true);
        return (Camera) opened.get(screen);
    }

    @Test
    public void theOverlayFramesTheFaceAndTheListenerGetsTheCapturedFrame() throws ReflectiveOperationException {
        Camera camera = open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        assertEquals(320, size.width);
        assertEquals(240, size.height);

        byte[] frame = new byte[320 * 240 * 3 / 2];
        Arrays.fill(frame, 0, 320 * 240, (byte) 16);
        Arrays.fill(frame, 320 * 240, frame.length, (byte) 128); // NV21: dark grey, no face
        View overlay = screen.findViewById(R.id.faceCapture_view);
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(drawnFrame(overlay).isEmpty());

        for (int y = 0; y < 240; y++) { // a bright oval around (80, 90), 80 wide and 100 high
            for (int x = 0; x < 320; x++) {
                double dx = (x - 80) / 40.0, dy = (y - 90) / 50.0;
                if (dx * dx + dy * dy <= 1) frame[y * 320 + x] = (byte) 235;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // A front sensor at 90 degrees is shown turned by 270 and mirrored: frame (x, y) at screen (y, x), scaled 320/240.
        Rect shown = drawnFrame(overlay);
        Rect oval = new Rect(40 * 4 / 3, 40 * 4 / 3, 141 * 4 / 3, 121 * 4 / 3); // the oval spans x 40..120, y 40..140
        for (int[] edge : new int[][]{{shown.left, oval.left}, {shown.top, oval.top}, {shown.right, oval.right}, {shown.bottom, oval.bottom}}) {
            assertEquals(edge[1], edge[0], 4);
        }
        assertNull(captured);

        for (int i = 0; i < 4; i++) shadowOf(camera).invokePreviewCallback(frame);
        Backend.await(() -> captured != null);
        // the frame turned upright: frame (x, y) at (239 - y, x)
        assertEquals(240, captured.getWidth());
        assertEquals(320, captured.getHeight());
        assertTrue(Color.red(captured.getPixel(239 - 90, 80)) > 200);
        assertTrue(Color.red(captured.getPixel(239 - 200, 280)) < 40);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCameraIsSetUpWithTheScreenUpsideDown() throws ReflectiveOperationException {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        Camera camera = open();
        assertEquals(320, camera.getParameters().getPreviewSize().width);
        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Test
    public void thePreviewRunsOnWhenTheSurfaceChangesAfterAFrame() throws ReflectiveOperationException {
        Camera camera = open();
        shadowOf(camera).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
        holder.emitSurfaceChanged(PixelFormat.OPAQUE, 480, 640);
        assertTrue(shadowOf(camera).isPreviewing());
    }

    /** 800 x 1050 px at 160 dpi: 5 x 6.56 inches, a diagonal of 8.25, so the tablet's display orientation. */
    @Test
    @Config(qualifiers = "w800dp-h1050dp-mdpi")
    public void aTabletOfEightInchesIsTakenForATablet() throws ReflectiveOperationException {
        assertEquals(0, shadowOf(open()).getDisplayOrientation());
    }
}
