package zallenix.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import zallenix.zfacelive.ZFaceLiveCapture;

/**
 * Plain stand-in for the native face-liveness engine behind ZFaceLiveCapture (libcvlibbase,
 * libcvlibcore, libzfaceliveness): no engine is here, so it finds no face and no live capture.
 */
@Implements(ZFaceLiveCapture.class)
public class ShadowZFaceLiveCapture {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public boolean process(byte[] data, int nrotate) {
        return false;
    }

    @Implementation
    protected int[] getFaceRegion() {
        return new int[4];
    }
}
