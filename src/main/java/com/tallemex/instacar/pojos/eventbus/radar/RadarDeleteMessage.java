package com.tallemex.instacar.pojos.eventbus.radar;

import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;

/**
 * If success is true, that means that the radar has been removed from the server successfully.
 */
public class RadarDeleteMessage extends BaseRestEventBusMessage {
    public RadarDeleteMessage() {
    }

    public RadarDeleteMessage(boolean ok) {
        super(ok);
    }

    /**
     * The flag and error text are the whole result; no radar data is held.
     */
    public RadarDeleteMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }
}
