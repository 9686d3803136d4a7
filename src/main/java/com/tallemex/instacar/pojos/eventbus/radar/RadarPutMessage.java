package com.tallemex.instacar.pojos.eventbus.radar;

import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

/**
 * If success is true, that means that the radar has been updated on the server successfully.
 */
public class RadarPutMessage extends BaseRestEventBusMessage {
    public RadarPutMessage() {
    }

    public RadarPutMessage(boolean ok) {
        super(ok);
    }

    /**
     * Carries error text with the outcome; the updated radar itself is not returned.
     */
    public RadarPutMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }
}
