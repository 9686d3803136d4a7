/*
 * Holds, in one app-wide instance created when the class loads, the damage photo data for a
 * reservation: photos already on record, newly taken bitmaps and a list of request bodies for the
 * new photos. Callers fill it through the setters and call clear() to empty it.
 */
package com.tallemex.instacar.managers;

import android.graphics.Bitmap;

import com.tallemex.instacar.pojos.DamageHistoryPhoto;
import com.tallemex.instacar.rest.aws_s3.HttpRequestBodyS3;

import java.util.ArrayList;

public class DamagesManager {
    private static DamagesManager ourInstance = new DamagesManager();
    public static DamagesManager getInstance() {
        return ourInstance;
    }

    /**
     * Empties the lists in place rather than replacing them, so a list handed in through a setter
     * is emptied for its caller too. The null checks cover setters that were given null, and
     * reservationId returns to 0.
     */
    public void clear() {
        if (existingPhotos != null) {
            existingPhotos.clear();
        }
        if (newPhotos != null) {
            newPhotos.clear();
        }
        if (newPhotosInfo != null) {
            newPhotosInfo.clear();
        }
        reservationId = 0;
    }

    public ArrayList<DamageHistoryPhoto> getExistingPhotos() { return existingPhotos;}
    public void setExistingPhotos(ArrayList<DamageHistoryPhoto> existingPhotos) { this.existingPhotos = existingPhotos;}

    public ArrayList<Bitmap> getNewPhotos() { return newPhotos;}
    public void setNewPhotos(ArrayList<Bitmap> newPhotos) { this.newPhotos = newPhotos;}

    public long getReservationId() { return reservationId;}
    public void setReservationId(long reservationId) { this.reservationId = reservationId;}

    public ArrayList<HttpRequestBodyS3> getNewPhotosInfo() { return newPhotosInfo;}
    public void setNewPhotosInfo(ArrayList<HttpRequestBodyS3> newPhotosInfo) { this.newPhotosInfo = newPhotosInfo;}



    private ArrayList<DamageHistoryPhoto> existingPhotos = new ArrayList<>();
    private ArrayList<Bitmap> newPhotos = new ArrayList<>();
    private ArrayList<HttpRequestBodyS3> newPhotosInfo = new ArrayList<>();
    private long reservationId;


    private DamagesManager() {

    }
}
