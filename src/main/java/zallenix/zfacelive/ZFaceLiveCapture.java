/*
 * Declares native face-liveness calls: the constructor creates the native side, process takes
 * frames, and results come back as a flag, status text, image and face rectangle.
 */
package zallenix.zfacelive;

import zallenix.base.Rect;

public class ZFaceLiveCapture {


    // Loads the native libraries when the class is first initialized.
    static {
        System.loadLibrary("cvlibbase");
        System.loadLibrary("cvlibcore");
        System.loadLibrary("zfaceliveness");
    }

    public ZFaceLiveCapture() {
        create();
    }

    public native void init();

    public native void release();

    protected native void create();

    public native void setFrameSize(int w,int h);

    public native void setRotateMode(int nrotate);

    public native boolean process(final byte[] data,int nrotate);


    public native boolean isDetectedLiveness();

    protected native int[] getFaceRegion();

    public Rect getFaceRect(){
        // Copies the first four entries of the native array into Rect in order; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        int[] rect = getFaceRegion();
        return new Rect(rect[0],rect[1],rect[2],rect[3]);
    }

    public native String getStatus();

    public native int[] getImage();
}
