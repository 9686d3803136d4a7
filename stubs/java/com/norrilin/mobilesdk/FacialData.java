// Stand-in for a type of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is not served.
package com.norrilin.mobilesdk;

/** The processing service's answer to a face match. */
public class FacialData implements Card {
    private boolean facialMatch;
    private int facialMatchConfidenceRating;

    public boolean getFacialMatch() { return facialMatch; }
    public int getFacialMatchConfidenceRating() { return facialMatchConfidenceRating; }
}
