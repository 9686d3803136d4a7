/*
 * Holds the last read QR value as a String, null until set. Its setter stores the value and passes
 * its optional flags to the inherited update.
 */
package com.tallemex.instacar.models;

import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

public class QrReadModel extends SimpleObservable<QrReadModel> {
    private String qrValue;

    public String getQrValue() {
        return qrValue;
    }

    public void setQrValue(String qrValue, boolean... notifyObservers) {
        this.qrValue = qrValue;
        update(notifyObservers);
    }
}
