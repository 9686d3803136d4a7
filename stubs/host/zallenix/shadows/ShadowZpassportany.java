/*
 * Forwards zpassportany's calls to a CardFinder made by create(); before create() or after
 * release() they throw NullPointerException.
 */
package zallenix.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import zallenix.zcard.zpassportany;

/** Plain stand-in for the native passport cropper behind zpassportany (libcvlibbase, libzcard). */
@Implements(zpassportany.class)
public class ShadowZpassportany {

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
    public int detectFromFile(String path, int nviews) {
        return finder.detectFromFile(path);
    }

    @Implementation
    public int detect(int[] data, int w, int h, int nviews) {
        return finder.detect(data, w, h);
    }

    @Implementation
    public int[] crop() {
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
