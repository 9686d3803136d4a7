/*
 * Drives the driver's licence edit screen, with the test answering the camera's capture intent
 * itself. For each photo step the screen shows a prompt, confirm accepts it, and answerCamera
 * writes a JPEG where the capture intent asked and returns RESULT_OK. Setup clears FileProvider's
 * cached roots, sets client params with no ID-scan SDK and registers an activity for the
 * image-capture intent, so the scan button takes the camera path. The tests check the uploads by
 * size and colour, the saved fields in seconds, a capture that outlives a recreated screen, and
 * that empty required fields stop the save.
 */
package com.tallemex.instacar.activities.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.AccountTest;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.managers.ProfileManager;
import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.rest.responses.HttpResponseBodyClientParams;
import com.tallemex.instacar.testutil.Backend;
import com.tallemex.instacar.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

/** The driver's licence edit with the device camera: photos, upload, save. */
@RunWith(RobolectricTestRunner.class)
public class ProfileDriversLicenseTest extends AccountTest {

    @Before
    public void cameraApp() throws ReflectiveOperationException {
        // The cache is a static map reached by reflection. Clearing it makes the provider read its
        // roots again for this test's app instead of reusing ones built earlier in the same
        // process.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true); // FileProvider caches its roots per process
        ((Map<?, ?>) roots.get(null)).clear();
        // Client params with nothing set send the scan button down the camera path rather than to
        // the ID-scan SDK.
        ClientParamsManager.getInstance().setClientParams(new HttpResponseBodyClientParams()); // no ID-scan SDK
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        // The filter must carry the default category for an implicit capture intent to resolve to
        // the registered activity.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    /** Confirms the photo prompt, which must say that message. */
    private void confirm(int message) {
        // The latest dialog must be the expected photo prompt, so checking its message catches
        // prompts shown out of order.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(message), ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted, such as starting the
        // capture.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera app's part: writes a JPEG of that size and colour where the capture intent asks and answers OK. */
    private void answerCamera(Activity screen, int width, int height, int colour) throws IOException {
        // Each confirmed prompt must have started the image-capture intent for a result. The
        // answer carries no data, because the photo is already written to the EXTRA_OUTPUT
        // location.
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        writePhoto(screen, capture.intent, width, height, colour);
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /** Writes a JPEG of that size and colour where the capture intent asks. */
    private static void writePhoto(Activity screen, Intent capture, int width, int height, int colour) throws IOException {
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the output URI's last path segment is used, placed under the screen's external
        // pictures directory. The screen's URI must therefore name a file directly inside that
        // directory.
        File file = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        try (OutputStream o = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    private void takePhotos(ProfileDriversLicenseActivity licence) throws IOException {
        // The three photos come in a fixed order, front, back and selfie, each after its own
        // prompt. Their distinct sizes and colours let assertUploaded tell them apart.
        click(licence, R.id.activity_profile_drivers_license_edit_scan_driver_license_button);
        confirm(R.string.scan_front_message);
        answerCamera(licence, 64, 40, Color.RED);
        confirm(R.string.scan_back_message);
        answerCamera(licence, 48, 30, Color.GREEN);
        confirm(R.string.profile_take_a_selfie);
        answerCamera(licence, 30, 40, Color.BLUE);
    }

    private static void pickDate(Activity screen, int field, int year, int month0, int day) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based as in the platform date picker, so 1990, 4, 17 picks 17 May 1990.
        picker.updateDate(year, month0, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The upload host holds the photo taken: its size, and its colour within JPEG's loss. */
    private static void assertUploaded(String key, int width, int height, int colour) {
        byte[] jpeg = Backend.server().upload(key);
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(width, photo.getWidth());
        assertEquals(height, photo.getHeight());
        int p = photo.getPixel(width / 2, height / 2);
        // The tolerance is a sum over the three channels. For red 255,0,0, a decoded 250,4,3
        // differs by 5+4+3=12 and passes.
        assertTrue(Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
                + Math.abs(Color.blue(p) - Color.blue(colour)) < 30);
    }

    @Test
    public void editWithPhotosIsUploadedAndSavedAndTheHubShowsIt() throws IOException {
        StubServer.Account me = Backend.signIn();
        ProfileActivityNew hub = openHub();
        // fetched supplies the photo keys that the uploads are looked up by on the server.
        Profile fetched = ProfileManager.getInstance().getProfile();
        click(hub, R.id.layout_profile_view_personal_info_drivers_license_linearlayout);
        ShadowActivity.IntentForResult edit = shadowOf(hub).getNextStartedActivityForResult();
        ProfileDriversLicenseActivity licence = start(ProfileDriversLicenseActivity.class, edit.intent);

        takePhotos(licence);
        type(licence, R.id.activity_create_account_license_number_edittext, "L-777");
        type(licence, R.id.activity_create_account_street_address_edittext, "Rua Augusta 1");
        pickDate(licence, R.id.activity_create_account_license_birthday_date_edittext, 1990, 4, 17);
        pickDate(licence, R.id.activity_create_account_license_issue_date_edittext, 2015, 0, 2);
        pickDate(licence, R.id.activity_create_account_license_expiry_date_edittext, 2035, 0, 31);
        // Saving goes through the menu item, the same path as the toolbar's edit action.
        licence.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit_screen_edit_action));
        Backend.await(licence::isFinishing);

        assertEquals("L-777", me.profile.get("license_nr").getAsString());
        // The server keeps dates in seconds, so the UTC millisecond value of the picked date is
        // divided by 1000.
        assertEquals(Utils.getUTCTimestampForDate(1990, 4, 17) / 1000, me.profile.get("birthday").getAsLong());
        assertEquals(Utils.getUTCTimestampForDate(2015, 0, 2) / 1000, me.profile.get("license_start").getAsLong());
        assertUploaded(fetched.getLicenseFrontPhotoInfo().getKey(), 64, 40, Color.RED);
        assertUploaded(fetched.getLicenseBackPhotoInfo().getKey(), 48, 30, Color.GREEN);
        assertUploaded(fetched.getFacePhotoInfo().getKey(), 30, 40, Color.BLUE);
        // The profile's front-photo field must end with the key the front photo was uploaded
        // under.
        assertTrue(me.profile.get("license_front_photo").getAsString().endsWith(fetched.getLicenseFrontPhotoInfo().getKey()));

        // Feeding the licence screen's result code back to the hub must make it show the new
        // licence number in its identity field.
        shadowOf(hub).receiveResult(edit.intent, shadowOf(licence).getResultCode(), null);
        assertEquals("L-777", text(hub, R.id.layout_profile_view_identity_textview_new));
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedIsKept() throws IOException {
        Backend.signIn();
        ActivityController<ProfileDriversLicenseActivity> screen = Robolectric.buildActivity(ProfileDriversLicenseActivity.class).setup();
        click(screen.get(), R.id.activity_profile_drivers_license_edit_scan_driver_license_button);
        confirm(R.string.scan_front_message);
        ShadowActivity.IntentForResult capture = shadowOf(screen.get()).getNextStartedActivityForResult();
        // Recreate replaces the activity, while the capture intent saved before it still names the
        // file the new instance must read.
        screen.recreate(); // the system recreates the screen while the camera app is in front
        writePhoto(screen.get(), capture.intent, 64, 40, Color.RED);
        // The result goes straight to the new instance with the original request code. The
        // back-side prompt that follows shows the front photo was taken in.
        shadowOf(screen.get()).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        confirm(R.string.scan_back_message);
        // This screen was built through its own controller rather than start, so the test tears it
        // down itself.
        screen.pause().stop().destroy();
    }

    @Test
    public void requiredFieldsEmptyAreNotSent() {
        Backend.signIn();
        ProfileDriversLicenseActivity licence = start(ProfileDriversLicenseActivity.class);
        // Saving with nothing filled must set the empty-field error on each of the four layouts
        // below and leave the screen open.
        licence.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit_screen_edit_action));
        String cantBeEmpty = app.getString(R.string.field_cant_be_empty);
        for (int id : new int[]{R.id.activity_create_account_license_birthday_date_textinputlayout,
                R.id.activity_create_account_license_number_textinputlayout,
                R.id.activity_create_account_license_expiry_date_textinputlayout,
                R.id.activity_create_account_street_address_textinputlayout}) {
            assertEquals(cantBeEmpty, error(licence, id));
        }
        assertFalse(licence.isFinishing());
    }
}
