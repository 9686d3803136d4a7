/*
 * Runs both cropping tasks against a real capture screen under native graphics and reads their
 * output through the controller's listener. setUp opens the screen and installs a listener that
 * keeps the original photo, the cropped card and its side flag. Each test encodes a synthetic JPEG
 * and starts a task. It then waits until a card arrives and checks the card's size, colour and
 * side. Native graphics mode makes drawing, JPEG encoding and pixel reads work on real pixels.
 */
package com.norrilin.mobilesdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.norrilin.mobilesdk.CardCroppingListener;
import com.norrilin.mobilesdk.NorrilinAndroidMobileSDKController;
import com.norrilin.mobilesdk.detect.CardCaptureActivity;
import com.tallemex.instacar.testutil.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import zallenix.zcard.ZPassport;

/** Cropping a card photo, as the SDK's capture screen does once the licence check has let it open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CroppingTaskTest {

    private Activity screen;
    private Bitmap original, card;
    /**
     * Boolean rather than boolean, so the flag stays null until a task reports.
     */
    private Boolean backSide;

    @Before
    public void setUp() {
        // setup() takes the screen through create, start and resume before the tasks receive it.
        screen = Robolectric.buildActivity(CardCaptureActivity.class).setup().get();
        NorrilinAndroidMobileSDKController.getInstance().setCardCroppingListener(new CardCroppingListener() {
            public void onCardCroppingStart(Activity activity) { }
            public void onCardCroppingFinish(Bitmap bitmap) { }
            public void onCardCroppingFinish(Bitmap bitmap, boolean isBackSide) { card = bitmap; backSide = isBackSide; }
            public void onPDF417Finish(String result) { }
            public void onOriginalCapture(Bitmap bitmap) { original = bitmap; }
            public void onCancelCapture() { }
            public void onBarcodeTimeOut() { }
        });
    }

    @Test
    public void manualCropFindsTheCardInThePhotoAndScalesIt() {
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // The card sits centred in the 800x600 photo: 150 pixels in from each side and 141 from
        // top and bottom.
        new Canvas(photo).drawRect(150, 141, 650, 459, blue); // a 500x318 card
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);

        // execute() runs the task in the background, and its result arrives through the listener.
        new CroppingTaskManual(screen, jpeg.toByteArray(), 1250, 0, true).execute();
        // The test polls until the listener has stored a card, since nothing is ready when
        // execute() returns.
        Backend.await(() -> card != null);

        assertEquals(800, original.getWidth());
        // The 500x318 card is scaled to the requested width of 1250 and keeps its ratio: 318 ×
        // 1250 / 500 = 795.
        assertEquals(1250, card.getWidth());
        assertEquals(795, card.getHeight());
        // The crop's centre, (625, 397), must still be card blue and not the white background.
        // JPEG shifts colours slightly, hence the loose thresholds.
        int p = card.getPixel(625, 397);
        assertTrue(Color.blue(p) > 200 && Color.red(p) < 60);
        assertTrue(backSide);
        // A finished manual crop also closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void autoCropBuildsTheCardFromTheDetectorsBuffer() {
        ZPassport detector = new ZPassport();
        detector.init(1000, 800, 0.636, 0); // crops 1000x636
        // One red int for each pixel of the 1000x636 crop, handed to the task as the detector's
        // result buffer.
        int[] cropped = new int[1000 * 636];
        java.util.Arrays.fill(cropped, Color.RED);
        // The photo is left blank, so its JPEG only supplies the original, whose width of 1000 is
        // checked below.
        Bitmap photo = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

        new CroppingTaskAuto(screen, detector, cropped, jpeg.toByteArray(), 1250, 0, 0).execute();
        Backend.await(() -> card != null);

        // 1000x636 scaled to a width of 1250: 636 × 1.25 = 795.
        assertEquals(1250, card.getWidth());
        assertEquals(795, card.getHeight());
        // A corner pixel is pure red, so the card was built from the red buffer and not from the
        // blank photo.
        assertEquals(Color.RED, card.getPixel(10, 10));
        assertFalse(backSide);
        assertEquals(1000, original.getWidth());
    }
}
