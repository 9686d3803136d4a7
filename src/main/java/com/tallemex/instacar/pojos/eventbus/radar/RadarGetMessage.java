/*
 * Reports the result of fetching a radar over the event bus. Passing a radar alone marks the
 * message as successful, while the flag-only constructors leave the radar null until setRadar is
 * called.
 */
package com.tallemex.instacar.pojos.eventbus.radar;

import com.tallemex.instacar.pojos.Radar;
import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

/**
 * If success is true, that means that the radar has been fetched successfully.
 */
public class RadarGetMessage extends BaseRestEventBusMessage {

    private Radar radar;

    public RadarGetMessage() {
    }

    /**
     * The radar is not checked, so a null argument still yields a message flagged as successful.
     */
    public RadarGetMessage(Radar radar) {
        super(true);
        this.radar = radar;
    }

    public RadarGetMessage(boolean ok) {
        super(ok);
    }

    public RadarGetMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }

    public Radar getRadar() {
        return radar;
    }

    public void setRadar(Radar radar) {
        this.radar = radar;
    }
}
