package zallenix.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import zallenix.zcard.zcardany;

/** Plain stand-in for the native card cropper behind zcardany (libcvlibbase, libzcard). */
@Implements(zcardany.class)
public class ShadowZcardany {

    private CardFinder finder;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public void create() {
        finder = new CardFinder();
    }

    @Implementation
    public void release() {
        finder = null;
    }

    @Implementation
    public int detectBuffer(int[] data, int w, int h) {
        return finder.detect(data, w, h);
    }

    /** The crop at its found size; the caller scales it. */
    @Implementation
    public int[] crop(int fields) {
        return finder.crop();
    }

    @Implementation
    public int getCropWidth() {
        return finder.cropWidth;
    }

    @Implementation
    public int getCropHeight() {
        return finder.cropHeight;
    }
}
