/*
 * Runs one automatic cropping pass as an AsyncTask. It turns a pixel array that has already been
 * cropped, sized by the ZPassport object, into a card bitmap, and it stores the raw capture bytes
 * so they can be read back as the original image. onPreExecute announces the start, and
 * doInBackground writes the photo file and builds croppedCard off the UI thread. onPostExecute
 * then decodes the stored file into originalCapture, reports both bitmaps through the base-class
 * listener helpers and drops its references. The temporary file is the hand-off between
 * doInBackground and onPostExecute, so the write must finish before the read.
 */
package com.norrilin.mobilesdk.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norrilin.mobilesdk.util.Utils;

import zallenix.zcard.ZPassport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CroppingTaskAuto extends CroppingTaskBase {

    private final static String TAG = CroppingTaskAuto.class.getName();

    /**
     * Only its crop width and height are read here; they give the dimensions of the croppedImage
     * pixel array.
     */
    private ZPassport m_zcard;

    /**
     * Packed ARGB pixels in row order, expected to hold at least cropWidth × cropHeight entries.
     */
    private int[] croppedImage = null;

    private int resizeHeight;

    public CroppingTaskAuto(final Activity norrilinActivity, ZPassport zcard,
                            final int[] croppedImage, byte[] photo, int resizeWidth, int resizeHeight, int cardType) {
        this.norrilinActivity = norrilinActivity;
        this.m_zcard = zcard;
        this.croppedImage = croppedImage;
        this.resizeWidth = resizeWidth;
        this.resizeHeight = resizeHeight;
        this.cardType = cardType;
        this.photo = photo;
    }

    @Override
    protected void onPreExecute() {
        callCssnCardCroppingListenerOnStart(norrilinActivity);
    }

    @Override
    protected Void doInBackground(String... params) {
        //Store the original photo
        saveBitmap(photo);
        //Build the cropped and scaled card bitmap
        processCapturedImage(croppedImage, resizeWidth, resizeHeight);
        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        super.onPostExecute(result);

        // This runs on the UI thread after doInBackground has returned, so the file written by
        // saveBitmap is complete by now.
        originalCapture = getPhotoFromFolder();

        callNorrilinOriginalCaptureListenerOnFinish(norrilinActivity, originalCapture);

        callNorrilinCardCroppingListenerOnFinish(norrilinActivity, croppedCard, false, cardType);
        // The results are cleared after hand-off, so the task keeps no reference to the bitmaps
        // the listener received.
        croppedCard = null;
        originalCapture = null;
    }

    private void processCapturedImage(int[] data, int resizeWidth, int resizeHeight) {

        Utils.appendLog("Cropping TaskAuto", "processCapturedImage(int[] " + data + ", int " + resizeWidth + ")");

        FileOutputStream dst = null;

        try {
            int w = m_zcard.getCropWidth();
            int h = m_zcard.getCropHeight();
            Utils.appendLog("Cropping TaskAuto", "processCapturedImage width " + w);

            // If data holds fewer than w × h entries, setPixels throws, the exception is logged
            // below and croppedCard keeps its previous value.
            Bitmap bmpCardImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmpCardImage.setPixels(data, 0, w, 0, 0, w, h);

            if (resizeWidth != 0) {
                // The height follows the width and the crop's aspect ratio, replacing the passed
                // height: a 1000×630 crop with resizeWidth 1250 gives (int)(1250 / 1.5873) = 787.
                resizeHeight = (int) (resizeWidth / ((float) w / h));
                bmpCardImage = Bitmap.createScaledBitmap(bmpCardImage, resizeWidth,
                        resizeHeight, true);
            }

            croppedCard = bmpCardImage;

            Utils.appendLog("Cropping TaskAuto", "croppedCard ");

        } catch (Exception ex) {
            Utils.appendLog(TAG, ex.getMessage());
        } finally {
            if (dst != null) {
                try {
                    dst.close();
                } catch (IOException e) {
                    Utils.appendLog(TAG, e.getMessage());
                }
            }
        }
    }


    /**
     * Deletes any earlier temp photo and writes the raw bytes to the app-private folder; it
     * returns true only when the write finished without an IOException.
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

    /**
     * Decodes the stored temp photo into a Bitmap and leaves the file in place; a missing file is
     * only reported through printStackTrace.
     */
    private Bitmap getPhotoFromFolder() {
        FileInputStream fis = null;

        File path = norrilinActivity.getDir(TEMP_FOLDER_NAME, Context.MODE_PRIVATE);

        File imageFile = new File(path, TEMP_PHOTO_FILENAME);

        try {
            fis = new FileInputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap photo = BitmapFactory.decodeStream(fis);
        try {
            if (fis != null) fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photo;
    }


}
