package zallenix.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import zallenix.zcard.ZPassport;

/**
 * Plain stand-in for the native passport detector behind ZPassport (libcvlibbase, libzpassport):
 * it holds the frame size it was initialised with; its crop spans the frame's width at the given
 * aspect (height = width * rAspect, at most the frame's height).
 */
@Implements(ZPassport.class)
public class ShadowZPassport {

    private static long nextHandle = 1;
    private int cropWidth;
    private int cropHeight;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long ncreatePassport() {
        return nextHandle++;
    }

    @Implementation
    protected void ndestroyPassport(long handle) {
        cropWidth = 0;
        cropHeight = 0;
    }

    @Implementation
    protected boolean ninitPassport(long handle, int width, int height, double rAspect, int nview) {
        cropWidth = width;
        cropHeight = Math.min(height, (int) Math.round(width * rAspect));
        return true;
    }

    @Implementation
    protected int ngetCropWidth(long handle) {
        return cropWidth;
    }

    @Implementation
    protected int ngetCropHeight(long handle) {
        return cropHeight;
    }
}
