/*
 * Declares native passport detection and crop calls; unlike its siblings, a failed library load
 * here is not caught and aborts class initialization.
 */
package zallenix.zcard;

public class zpassportany {

    static {
        System.loadLibrary("cvlibbase");
        System.loadLibrary("zcard");
    }

    public native void create();

    public native void release();

    public native int detectFromFile(String path, int nviews);

    public native int detect(int[] data, int w, int h, int nviews);

    public native int[] crop();

    public native int getCropWidth();

    public native int getCropHeight();
}
