/*
 * Wraps a native passport detector behind a long handle that each instance method passes to its
 * native call. The static block loads two libraries and only logs a failed load, so the native
 * calls themselves fail later. The constructor creates the native object, and init sets it up with
 * frame size, aspect ratio and view count. destroy releases it and zeroes the handle.
 */
package zallenix.zcard;

import com.norrilin.mobilesdk.util.Utils;

public class ZPassport {
    /**
     * Zero means no native object is held, and both init and destroy rely on that value.
     */
    private long handle;
  
    static {
        try {
            System.loadLibrary("cvlibbase");
            System.loadLibrary("zpassport");
        } catch (UnsatisfiedLinkError le) {
            Utils.appendLog("ZPassport", "ZPassport: " + le);
        }
    }

    public ZPassport() {
        handle = 0;
        handle = ncreatePassport();

    }

    public void destroy() {
        ndestroyPassport(handle);
        handle = 0;
    }

    public boolean init(int width, int height, double rAspect, int nview) {

        // This creates a fresh native object after destroy, so init can follow destroy on the same
        // instance.
        if (handle == 0)
            handle = ncreatePassport();

        return ninitPassport(handle, width, height, rAspect, nview);
    }

    public int getCropWidth() {
        return ngetCropWidth(handle);
    }


    public int getCropHeight() {
        return ngetCropHeight(handle);
    }

    protected native long ncreatePassport();

    protected native void ndestroyPassport(long handle);

    protected native boolean ninitPassport(long handle, int width, int height, double rAspect, int nview);

    protected native boolean nisUsefulPassport(long handle);

    protected native boolean ndetectPassport(long handle, final byte[] data);

    protected native boolean nisTouchedLeftPassport(long handle);

    protected native boolean nisTouchedRightPassport(long handle);

    protected native boolean nisTouchedDownPassport(long handle);

    protected native boolean nisTouchedUpPassport(long handle);

    protected native boolean nflagInitPassport(long handle);

    protected native void ngetSearchRegionPassport(long handle, long rect);

    protected native void ngetMRZRegionPassport(long handle, long rect);

    protected native int ngetCropWidth(long handle);

    protected native int ngetCropHeight(long handle);

    protected native int[] ncropPassport(long handle, final byte[] data, int scale);

}
