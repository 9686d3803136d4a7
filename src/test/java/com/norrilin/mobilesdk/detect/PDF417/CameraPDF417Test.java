/*
 * Drives the PDF417 scan screen under Robolectric and records each result it reports to the
 * controller's card-cropping listener. Each call to open() builds a new screen that carries a
 * licence key extra. The single test feeds one screen five scan results with the same barcode,
 * then opens a second screen and checks every reported string in order.
 */
package com.norrilin.mobilesdk.detect.PDF417;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.microblink.recognizers.BaseRecognitionResult;
import com.microblink.recognizers.RecognitionResults;
import com.microblink.recognizers.blinkbarcode.pdf417.Pdf417ScanResult;
import com.norrilin.mobilesdk.CardCroppingListener;
import com.norrilin.mobilesdk.NorrilinAndroidMobileSDKController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The SDK's PDF417 screen: its recogniser's licence check refuses every key, so scans begin behind it. */
@RunWith(RobolectricTestRunner.class)
public class CameraPDF417Test {

    /**
     * Every string passed to onPDF417Finish, in arrival order. JUnit makes a new instance for each
     * test, so the list starts empty.
     */
    private final List<String> finished = new ArrayList<>();

    private CameraPDF417 open() {
        // The licence key travels as the EXTRAS_LICENSE_KEY extra. Only create() runs, so the
        // screen is never started or resumed.
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), CameraPDF417.class).putExtra("EXTRAS_LICENSE_KEY", "key");
        return Robolectric.buildActivity(CameraPDF417.class, scan).create().get();
    }

    @Test
    public void aScannerClosedWithoutABarcodeAfterOneThatReadOneSendsNA() {
        // The listener is set on the shared controller singleton, so it must be in place before
        // open(). Only onPDF417Finish records anything.
        NorrilinAndroidMobileSDKController.getInstance().setCardCroppingListener(new CardCroppingListener() {
            public void onCardCroppingStart(Activity activity) { }
            public void onCardCroppingFinish(Bitmap bitmap) { }
            public void onCardCroppingFinish(Bitmap bitmap, boolean isBackSide) { }
            public void onPDF417Finish(String result) { finished.add(result); }
            public void onOriginalCapture(Bitmap bitmap) { }
            public void onCancelCapture() { }
            public void onBarcodeTimeOut() { }
        });
        CameraPDF417 first = open();
        // A scan result whose only overridden member is the barcode text.
        Pdf417ScanResult barcode = new Pdf417ScanResult() {
            public String getStringData() { return "DAQ D1234567"; }
        };
        // Five identical result sets go to the same screen. The expected list holds the barcode
        // once, so a repeat after the first must not report again.
        for (int i = 0; i < 5; i++) first.onScanningDone(new RecognitionResults(new BaseRecognitionResult[]{barcode}));
        open();
        // Expected order: an NA, the barcode once, then an NA that follows the opening of the
        // second screen.
        assertEquals(List.of("NA", "DAQ D1234567", "NA"), finished);
    }
}
