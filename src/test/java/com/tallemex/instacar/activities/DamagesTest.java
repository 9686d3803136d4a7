/*
 * Tests the damage-report screen opened from the my-car screen of a booking. Setup registers a
 * camera app so the capture intent resolves, then opens the report screen. takePhoto answers each
 * capture with a small bitmap, and tile lays out a photo list so a row's view can be tapped. One
 * test reports a photo and reopens the screen to find it uploaded, listed and captioned. The other
 * checks the refusal of an empty report and the cap on new photos, which equals the number of
 * photo slots the manager holds.
 */
package com.tallemex.instacar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.DamagesManager;
import com.tallemex.instacar.pojos.DamageHistoryPhoto;
import com.tallemex.instacar.testutil.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A damage report with camera photos, the photos full screen, and the report's checks. */
@RunWith(RobolectricTestRunner.class)
public class DamagesTest extends MyCarScreens {
    MyCarV1_1Activity car;
    DamagesHistoryActivity damages;

    @Before
    public void openDamages() {
        car = openMyCar(book(101, 0, 2));
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers a camera activity with the shadow package manager, so an ACTION_IMAGE_CAPTURE
        // intent resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        damages = openDamagesScreen();
    }

    @Test
    public void reportWithAPhotoIsUploadedPostedAndShown() {
        takePhoto();
        // After one photo, position 1 of the new-photos list holds it, while position 0 is the add
        // tile that takePhoto taps.
        tile(damages, R.id.activity_damages_history_new_photos_recyclerview, 1, R.id.row_bitmap_photo_photo_imageview).performClick();
        DamagesImagesActivity taken = next(damages, DamagesImagesActivity.class);
        // The viewer opens on the photo just taken, page 0.
        assertEquals(0, ((ViewPager) taken.findViewById(R.id.activity_damages_images_hackyviewpager)).getCurrentItem());

        ((EditText) damages.findViewById(R.id.activity_damages_history_description_edittext)).setText("Scratch on the door");
        damages.findViewById(R.id.activity_damages_history_report_button).performClick();
        // Reporting runs in the background, and the screen closes once it is done.
        Backend.await(damages::isFinishing);

        // Reopening fetches the car's damages again, so the report must come back from the server.
        DamagesHistoryActivity again = openDamagesScreen();
        assertEquals(1, DamagesManager.getInstance().getExistingPhotos().size());
        DamageHistoryPhoto reported = DamagesManager.getInstance().getExistingPhotos().get(0);
        // The photo URL must lie under the server's uploads path, and the rest of it must name a
        // stored upload.
        assertNotNull(Backend.server().upload(reported.getPhotoUrl().substring((Backend.server().url() + "uploads/").length())));
        tile(again, R.id.activity_damages_history_existing_photos_recyclerview, 0, R.id.row_damage_history_photo_imageview).performClick();
        DamagesImagesActivity viewer = next(again, DamagesImagesActivity.class);
        // One existing photo gives one page in the viewer, captioned with the description typed
        // earlier.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.activity_damages_images_hackyviewpager)).getAdapter().getCount());
        assertEquals("Scratch on the door", ((TextView) viewer.findViewById(R.id.row_damage_image_big_caption_textview)).getText().toString());
    }

    @Test
    public void photosStopAtTheServersSlotsAndAnEmptyReportIsRefused() {
        // With no photo and no description, reporting is refused with a dialog.
        damages.findViewById(R.id.activity_damages_history_report_button).performClick();
        awaitDialog(app.getString(R.string.error_dialog_message_empty_damage_report));

        // The slot count comes from the photo info loaded when the screen opened.
        int slots = DamagesManager.getInstance().getNewPhotosInfo().size();
        for (int i = 0; i < slots; i++) takePhoto();
        // One more tap on add past the cap brings the max-photos dialog, and the photo count stays
        // at the cap.
        tile(damages, R.id.activity_damages_history_new_photos_recyclerview, 0, R.id.row_bitmap_photo_add_new_relative_layout).performClick();
        awaitDialog(app.getString(R.string.error_dialog_message_max_photos));
        assertEquals(slots, DamagesManager.getInstance().getNewPhotos().size());
    }

    private DamagesHistoryActivity openDamagesScreen() {
        car.findViewById(R.id.fragment_my_car_details_damages_textview).performClick();
        DamagesHistoryActivity screen = next(car, DamagesHistoryActivity.class);
        // The wait ends once the new-photo slots have loaded, which is when the list becomes
        // non-empty.
        Backend.await(() -> !DamagesManager.getInstance().getNewPhotosInfo().isEmpty());
        return screen;
    }

    /** Taps "add" and answers the capture as the camera app does. */
    private void takePhoto() {
        tile(damages, R.id.activity_damages_history_new_photos_recyclerview, 0, R.id.row_bitmap_photo_add_new_relative_layout).performClick();
        // The tap on add must have launched a capture for a result, and that intent is answered as
        // a camera would answer it.
        Intent capture = shadowOf(damages).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The photo travels as a 64x48 bitmap in the result's data extra, the thumbnail form that
        // ACTION_IMAGE_CAPTURE returns.
        shadowOf(damages).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    private static android.view.View tile(Activity screen, int list, int position, int view) {
        RecyclerView rows = (RecyclerView) screen.findViewById(list);
        // Runs pending main-thread work, so the adapter's latest data reaches the list.
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(0, 0);
        // Measuring and laying out the list at 2000 by 300 makes view holders exist for the
        // position lookup below.
        rows.layout(0, 0, 2000, 300);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }
}
