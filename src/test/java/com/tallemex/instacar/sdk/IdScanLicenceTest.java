/*
 * Tests that, once client params require the "norrilin" user field, the licence screen's scan
 * button starts a region picker and, after the user picks Europe and returns, shows a front-side
 * dialog whose confirm starts no further activity. Permissions, the backend, a signed-in user and
 * the profile manager's context are all set before the activity is built.
 */
package com.tallemex.instacar.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.profile.ProfileDriversLicenseActivity;
import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.managers.ProfileManager;
import com.tallemex.instacar.norrilin.samplesdk.RegionList;
import com.tallemex.instacar.rest.responses.HttpResponseBodyClientParams;
import com.tallemex.instacar.testutil.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The ID scan of the licence screen, when the client params require it, against the refusing vendor licence server. */
@RunWith(RobolectricTestRunner.class)
public class IdScanLicenceTest {

    @Test
    public void scanStopsAtTheRefusedLicence() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the screen is built, so the test reaches the scan path with these
        // permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Backend.start();
        Backend.signIn();
        ProfileManager.getInstance(app).setContext(app);
        // Client params holding only required_user_fields ["norrilin"], parsed by Gson into the
        // response type, are what make the screen offer the ID scan.
        ClientParamsManager.getInstance().setClientParams(new Gson().fromJson("{\"required_user_fields\":[\"norrilin\"]}", HttpResponseBodyClientParams.class));

        ActivityController<ProfileDriversLicenseActivity> screen = Robolectric.buildActivity(ProfileDriversLicenseActivity.class).setup();
        screen.get().findViewById(R.id.activity_profile_drivers_license_edit_scan_driver_license_button).performClick();
        // Taking this intent out of the shadow's queue means the null check at the end sees only
        // activities started after the dialog.
        Intent picker = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(RegionList.class.getName(), picker.getComponent().getClassName());

        RegionList regions = Robolectric.buildActivity(RegionList.class, picker).setup().get();
        regions.findViewById(R.id.Europe).performClick();
        assertTrue(regions.isFinishing());

        // Pausing and resuming the screen stands in for coming back from the finished picker;
        // idling the main looper then runs the work the resume posted.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog front = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(front.isShowing());
        assertEquals(app.getString(R.string.scan_front_message), ((TextView) front.findViewById(android.R.id.message)).getText().toString());
        // The positive button confirms the front-side prompt; idling again lets any start it
        // triggers reach the queue before the check.
        front.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no capture screen opens", shadowOf(screen.get()).getNextStartedActivity());
    }
}
