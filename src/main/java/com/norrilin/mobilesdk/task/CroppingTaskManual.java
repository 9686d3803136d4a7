/*
 * Performs manual cropping in an AsyncTask. The captured photo bytes are written to the shared
 * temp file, decoded from there, and passed to a native cropper that finds the card or passport
 * and returns its pixels. cardType 2 takes the passport path, which detects directly from the file
 * path; other types take the card path, which detects on an ARGB buffer and can rescale to
 * resizeWidth. Both paths set originalCapture to the decoded photo and delete the temp file when
 * done, and onPostExecute reports the two bitmaps through the base-class listener helpers.
 */
package com.norrilin.mobilesdk.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.widget.Toast;

import com.norrilin.mobilesdk.NorrilinAndroidMobileSDKController;
import com.norrilin.mobilesdk.util.Utils;

import zallenix.zcard.zcardany;
import zallenix.zcard.zpassportany;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CroppingTaskManual extends CroppingTaskBase {

    private final static String TAG = CroppingTaskManual.class.getName();

    /**
     * These select the source for passportCropAndScale; doInBackground always passes
     * CROPPING_FROM_FILE.
     */
    private final static int CROPPING_FROM_BUFFER = 1;

    private final static int CROPPING_FROM_FILE = 2;

    /**
     * The result code the native detectors return on success; both the card and passport paths
     * compare against it.
     */
    private final static int PASSPORT_PROCESS_SUCCEED = 1;

    public CroppingTaskManual(final Activity norrilinActivity, final Camera camera, final byte[] photo, int resizeWidth, int cardType, boolean isBackSide) {
        this.norrilinActivity = norrilinActivity;
        this.photo = photo;
        this.resizeWidth = resizeWidth;
        this.cardType = cardType;
        this.isBackSide = isBackSide;
    }

    public CroppingTaskManual(final Activity norrilinActivity, final byte[] photo, int resizeWidth, int cardType, boolean isBackSide) {
        this.norrilinActivity = norrilinActivity;
        this.photo = photo;
        this.resizeWidth = resizeWidth;
        this.cardType = cardType;
        this.isBackSide = isBackSide;
    }

    @Override
    protected void onPreExecute() {
        callCssnCardCroppingListenerOnStart(norrilinActivity);
    }

    @Override
    protected Void doInBackground(String... params) {
        boolean success = saveBitmap(photo);
        // Drops the byte array once it is on disk; both crop paths work only from the file.
        photo = null;
        // After a failed save no crop is tried, and croppedCard and originalCapture both reach the
        // listener as null.
        if (!success) {
            if (croppedCard != null) {
                croppedCard.recycle();
            }
            croppedCard = null;
        } else {
            if (cardType == 2) {
                passportCropAndScale(CROPPING_FROM_FILE);
            } else {
                cardCropAndScale(resizeWidth);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        super.onPostExecute(result);

        // On this one device model, the cropped card (not a passport) and the original capture are
        // both rotated by 180 degrees before delivery; createBitmap with the matrix builds new
        // rotated copies.
        if (Build.MODEL.equalsIgnoreCase("Nexus 5X")) {
            Matrix m = new Matrix();
            m.postRotate(180);
            if (croppedCard != null && (cardType != 2))
                croppedCard = Bitmap.createBitmap(croppedCard, 0, 0, croppedCard.getWidth(), croppedCard.getHeight(), m, true);

            if (originalCapture != null)
                originalCapture = Bitmap.createBitmap(originalCapture, 0, 0, originalCapture.getWidth(), originalCapture.getHeight(), m, true);
        }

        // The original capture is reported first and the crop second; both helpers run immediately
        // because this is the UI thread.
        callNorrilinOriginalCaptureListenerOnFinish(norrilinActivity, originalCapture);

        callNorrilinCardCroppingListenerOnFinish(norrilinActivity, croppedCard, isBackSide, cardType);
        croppedCard = null;
        originalCapture = null;
    }


    /**
     * Replaces the temp photo with data and returns true only if the write raised no IOException;
     * doInBackground uses this to decide whether to crop.
     */
    protected boolean saveBitmap(final byte[] data) {
        boolean retVal = false;
        File path = norrilinActivity.getDir(TEMP_FOLDER_NAME, Context.MODE_PRIVATE);
        File photo = new File(path, TEMP_PHOTO_FILENAME);
        if (photo.exists()) {
            photo.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(photo);
            fos.write(data);
            retVal = true;
        } catch (IOException e) {
            Utils.appendLog(TAG, "Exception while saving the photo ..");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return retVal;
    }

    private void cardCropAndScale(int resizeWidth) {
        System.gc();
        croppedCard = null;

        int resultCode = -1;
        FileInputStream fis = null;
        zcardany cardCropper = null;
        try {
            cardCropper = new zcardany();
            cardCropper.create();

            File path = norrilinActivity.getDir(TEMP_FOLDER_NAME, Context.MODE_PRIVATE);

            File imageFile = new File(path, TEMP_PHOTO_FILENAME);
            try {
                fis = new FileInputStream(imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // An undecodable file leaves bm null, so the getWidth call below throws, the exception
            // is logged and no crop is made.
            Bitmap bm = BitmapFactory.decodeStream(fis);
            originalCapture = bm;

            int imgwidth = bm.getWidth();
            int imgheight = bm.getHeight();
            // One int per pixel: a 4000×3000 photo needs 12,000,000 ints, about 48 MB, on top of
            // the decoded bitmap.
            int[] buffer = new int[imgwidth * imgheight];
            int[] croped = null;
            if (buffer != null) {

                bm.getPixels(buffer, 0, imgwidth, 0, 0, imgwidth, imgheight);

                // Only a result equal to PASSPORT_PROCESS_SUCCEED leads to cropping; any other
                // code leaves croppedCard null.
                resultCode = cardCropper.detectBuffer(buffer, imgwidth, imgheight);

                if (resultCode == PASSPORT_PROCESS_SUCCEED) {

                    // The cropped pixels come back as a flat array, and their dimensions are read
                    // from the cropper afterwards.
                    croped = cardCropper.crop(resizeWidth);

                    int cropWidth = cardCropper.getCropWidth();
                    int cropHeight = cardCropper.getCropHeight();

                    if (croped != null && cropWidth != 0 && cropHeight != 0) {

                        croppedCard = Bitmap.createBitmap(cropWidth, cropHeight,
                                Bitmap.Config.ARGB_8888);

                        croppedCard.setPixels(croped, 0, cropWidth, 0, 0, cropWidth,
                                cropHeight);
                    }

                    if (resizeWidth != 0) {
                        // The aspect ratio is kept: a 1000×630 crop with resizeWidth 1250 becomes
                        // 1250×787, and the scaling uses no filtering.
                        int height = (int) (resizeWidth / ((float) cropWidth / cropHeight));
                        croppedCard = Bitmap.createScaledBitmap(croppedCard, resizeWidth,
                                height, false);
                    }

                }
            }

        } catch (Exception ex) {
            Utils.appendLog(TAG, ex.getMessage());
        } finally {
            // This runs on every outcome, so the temp photo never outlives one crop attempt.
            try {
                File path = norrilinActivity.getDir(TEMP_FOLDER_NAME, Context.MODE_PRIVATE);
                new File(path, TEMP_PHOTO_FILENAME).delete();
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Frees the native cropper's resources after the file cleanup.
        cardCropper.release();

    }

    private void passportCropAndScale(int cropFrom) {
        int resultCode = 0;
        FileInputStream fis = null;
        zpassportany passportCropper = null;
        try {
            passportCropper = new zpassportany();
            passportCropper.create();
            // The start time for the elapsed time printed after a successful passport crop.
            long start = System.currentTimeMillis();
            File path = norrilinActivity.getDir(TEMP_FOLDER_NAME, Context.MODE_PRIVATE);
            File imageFile = new File(path, TEMP_PHOTO_FILENAME);
            String imagePath = imageFile.getAbsolutePath();
            int[] croped = null;

            fis = new FileInputStream(imageFile);

            Bitmap bm = BitmapFactory.decodeStream(fis);
            originalCapture = bm;

            if (cropFrom == CROPPING_FROM_BUFFER) {
                int imgwidth = bm.getWidth();
                int imgheight = bm.getHeight();
                int[] buffer = new int[imgwidth * imgheight];
                if (buffer != null) {

                    bm.getPixels(buffer, 0, imgwidth, 0, 0, imgwidth, imgheight);

                    // Both detect calls take the controller's configured width as an extra
                    // argument.
                    resultCode = passportCropper.detect(buffer, imgwidth, imgheight,
                            NorrilinAndroidMobileSDKController.getInstance().getWidth());
                } else {
                    Toast.makeText(norrilinActivity, "failed to create int array",
                            Toast.LENGTH_SHORT).show();
                    resultCode = 0;
                }
            } else {

                // The branch taken from doInBackground: the native code reads the image itself
                // from the saved file, and bm serves only as originalCapture.
                resultCode = passportCropper.detectFromFile(imagePath,
                        NorrilinAndroidMobileSDKController.getInstance().getWidth());
            }
            if (resultCode == PASSPORT_PROCESS_SUCCEED) {
                // Passport crops are not rescaled; the bitmap takes the cropper's own width and
                // height.
                croped = passportCropper.crop();
                if (croped != null) {
                    long end = System.currentTimeMillis();
                    long time = end - start;
                    System.out.println(time);
                    int cropWidth = passportCropper.getCropWidth();
                    int cropHeight = passportCropper.getCropHeight();

                    croppedCard = Bitmap.createBitmap(cropWidth, cropHeight,
                            Bitmap.Config.ARGB_8888);
                    croppedCard.setPixels(croped, 0, cropWidth, 0, 0, cropWidth,
                            cropHeight);
                }
            }

        } catch (Exception ex) {
            // the temporary photo is removed in finally
            Utils.appendLog(TAG, ex.getMessage());
        } finally {
            try {
                File path = norrilinActivity.getDir(TEMP_FOLDER_NAME, Context.MODE_PRIVATE);
                new File(path, TEMP_PHOTO_FILENAME).delete();
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The null check is needed because the constructor call above may throw before
        // passportCropper is assigned.
        if (passportCropper != null) passportCropper.release();
    }

}
