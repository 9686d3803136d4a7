/*
 * Map-screen tests for the QR reader and the push message. Each test starts the app first. The
 * scan test opens the reader from the map's QR control and feeds it decoded text through the
 * scanner's result handler. It expects a foreign code to be named in a toast, and a code under the
 * client URL to close the reader and open car 103's panel. The push test hands the messaging
 * service a data message for car 102 and delivers the notification's tap intent to the running
 * main activity. The last two tests cover the camera permission granted, denied, and asked again
 * after a rationale.
 */
package com.tallemex.instacar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.tallemex.instacar.R;
import com.tallemex.instacar.fcm.MyFirebaseMessagingService;
import com.tallemex.instacar.testutil.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** A car's QR code scanned from the map, and the radar's "car available" push, each opening the car on the map. */
@RunWith(RobolectricTestRunner.class)
public class QrAndPushTest extends MainScreenTest {

    @Before
    public void setUp() {
        // Every test in this class runs against the started app.
        startApp();
    }

    @Test
    public void scannedCodeOpensItsCarAndAForeignCodeIsNamed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Registers one back-facing camera at index 0 for the reader.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        activity.findViewById(R.id.fragment_search_qr_textview).performClick();
        // The map's QR control starts the reader; its intent is checked and then used to build the
        // reader by hand.
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertShown(QrReadActivity.class, scan);
        ActivityController<QrReadActivity> qr = Robolectric.buildActivity(QrReadActivity.class, scan).setup();
        try {
            // A URL that is not under the app's client URL.
            scanned(qr.get(), "https://other.example/qr/1");
            assertTrue(ShadowToast.showedToast("QR Code is not recognized: https://other.example/qr/1"));
            // An unrecognised code leaves the reader open for another try.
            assertFalse(qr.get().isFinishing());

            // client_url plus /qr/103 names car 103, whose panel then shows "Zoe".
            scanned(qr.get(), app.getString(R.string.client_url) + "/qr/103");
            assertTrue(qr.get().isFinishing());
            Backend.await(() -> reservePanel() != null && reservePanel().getView() != null
                    && panelText(R.id.layout_reserve_car_name_textview).equals("Zoe"));
        } finally {
            // Torn down even when an assertion fails, because closeApp only closes the main
            // activity.
            qr.pause().stop().destroy();
        }
    }

    @Test
    public void radarPushShowsANotificationWhoseTapOpensTheCar() {
        // create runs the service's onCreate; the message is then delivered by a direct call.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A data-only message carrying action_type and car_id.
        service.onMessageReceived(new RemoteMessage.Builder("instacar").addData("action_type", "1").addData("car_id", "102").build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read at id 0.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals(app.getString(R.string.notification_text_radar_car_available), shadowOf(shown).getContentText().toString());

        // The saved intent of the content PendingIntent is what a tap would send.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertShown(MainActivity.class, tap);
        // newIntent hands the tap to the running main activity instead of building a new one.
        controller.newIntent(tap);
        Backend.await(() -> reservePanel() != null && reservePanel().getView() != null
                && panelText(R.id.layout_reserve_car_name_textview).equals("Fiat 500 #2"));
    }

    @Test
    public void cameraGrantedAtTheRequestSetsUpTheReader() {
        ActivityController<QrReadActivity> qr = Robolectric.buildActivity(QrReadActivity.class).setup();
        // Setup ran without the camera granted, so the reader asked for it and has no camera view
        // yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(qr.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertNull(qr.get().getLayout().getCameraView());

        // Also granted on the shadow, so a later permission check agrees with the result passed
        // in.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        qr.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(qr.get().getLayout().getCameraView());
        qr.pause().stop().destroy();
    }

    @Test
    public void cameraDeniedClosesTheScannerAndTheNextOneAsksAgainWithAReason() {
        ActivityController<QrReadActivity> qr = Robolectric.buildActivity(QrReadActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(qr.get()).getLastRequestedPermission();
        // The result reports a denial, and the permission was never granted.
        qr.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog denied = latestDialog();
        assertEquals("You will not be able to scan a QR code", message(denied));
        clickOk(denied);
        // OK on the denial dialog finishes the reader.
        assertTrue(qr.get().isFinishing());
        qr.pause().stop().destroy();

        // With the rationale flag set, the next reader explains itself before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        qr = Robolectric.buildActivity(QrReadActivity.class).setup();
        // Nothing has been requested yet; the request waits for OK on the rationale.
        assertNull(shadowOf(qr.get()).getLastRequestedPermission());
        assertEquals("The camera is needed to scan a car's QR code", message(latestDialog()));
        clickOk(latestDialog());
        // After OK the camera request is made.
        assertEquals(Manifest.permission.CAMERA, shadowOf(qr.get()).getLastRequestedPermission().requestedPermissions[0]);
        qr.pause().stop().destroy();
    }

    /** Hands the scanner a decoded code, as its camera does. */
    private static void scanned(QrReadActivity qr, String text) throws Exception {
        ZXingScannerView scanner = (ZXingScannerView) qr.findViewById(R.id.activity_qr_read_view);
        // The handler the reader registered sits in a private field; reflection reaches it so the
        // test can pass a Result as the camera would.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(scanner)).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }
}
