/*
 * Declares native card detection and crop calls with no Java-side state; the static block loads
 * two libraries and logs a failed load instead of throwing it.
 */
package zallenix.zcard;

import com.norrilin.mobilesdk.util.Utils;

public class zcardany {
  static {
    try {
      System.loadLibrary("cvlibbase");
      System.loadLibrary("zcard");
    } catch (UnsatisfiedLinkError le) {
      Utils.appendLog("zcardany", "zcardany : " + le);
    }
  }


  public native void create();

  public native void release();

  public native int detect(String path);

  public native int detectBuffer(int[] data, int w, int h);

  public native int[] crop(int fields);

  public native int getCropWidth();

  public native int getCropHeight();
}
