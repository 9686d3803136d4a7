package com.tallemex.instacar.norrilin.samplesdk.util;

import com.tallemex.instacar.norrilin.samplesdk.model.NorrilinActivityModel;

/**
 * Holds what the region list hands to the scan manager. The card region is -1 until a region is
 * picked, and the manager sets it back to -1 once it starts a scan with it.
 */
public class DataContext {

    private static DataContext instance;
    private final NorrilinActivityModel norrilinActivityModel = new NorrilinActivityModel();
    private int cardRegion = -1;

    public static DataContext getInstance() {
        if (instance == null) {
            instance = new DataContext();
        }
        return instance;
    }

    public NorrilinActivityModel getNorrilinActivityModel() {
        return norrilinActivityModel;
    }

    public int getCardRegion() {
        return cardRegion;
    }

    public void setCardRegion(int cardRegion) {
        this.cardRegion = cardRegion;
    }
}
