// Stand-in for a type of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is not served.
package com.norrilin.mobilesdk;

/** Options of a processing request; one instance is shared by all requests. */
public class ProcessImageRequestOptions {
    private static final ProcessImageRequestOptions instance = new ProcessImageRequestOptions();

    /** 0 driver's licence, 2 passport, 3 face match. */
    public int norrilinCardType;
    public boolean autoDetectState;
    public int stateID;
    public boolean reformatImage;
    public int reformatImageColor;
    public int DPI;
    public boolean cropImage;
    public boolean faceDetec;
    public boolean signDetec;
    public int iRegion;
    public int imageSource;

    public static ProcessImageRequestOptions getInstance() { return instance; }
}
