/*
 * Carries the result of a damages fetch on the event bus: the damage photos already on record,
 * plus upload details for new photos, alongside the base success flag and optional error text.
 * Both lists are filled only through their setters, so a receiver reads null from either getter
 * until the sender sets it.
 */
package com.tallemex.instacar.pojos.eventbus.mycaractions;

import com.tallemex.instacar.pojos.DamageHistoryPhoto;
import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;
import com.tallemex.instacar.rest.aws_s3.HttpRequestBodyS3;

import java.util.ArrayList;

/**
 * If success is true, that means that damages GET was completed successfully.
 */
public class MyCarActionDamagesGetMessage extends BaseRestEventBusMessage {

    /**
     * The list is stored by reference, so later changes made by the sender are seen by the
     * receiver.
     */
    private ArrayList<DamageHistoryPhoto> existingPhotos;
    /**
     * Holds one upload request body per new photo; it is null unless setNewPhotosInfo was called.
     */
    private ArrayList<HttpRequestBodyS3> newPhotosInfo;

    public MyCarActionDamagesGetMessage() {
    }

    public MyCarActionDamagesGetMessage(boolean ok) {
        super(ok);
    }

    public MyCarActionDamagesGetMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }

    public ArrayList<DamageHistoryPhoto> getExistingPhotos() {
        return existingPhotos;
    }

    public void setExistingPhotos(ArrayList<DamageHistoryPhoto> existingPhotos) {
        this.existingPhotos = existingPhotos;
    }

    public ArrayList<HttpRequestBodyS3> getNewPhotosInfo() {
        return newPhotosInfo;
    }

    public void setNewPhotosInfo(ArrayList<HttpRequestBodyS3> newPhotosInfo) {
        this.newPhotosInfo = newPhotosInfo;
    }
}
