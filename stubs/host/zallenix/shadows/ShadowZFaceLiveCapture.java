package zallenix.shadows;

import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import zallenix.zfacelive.ZFaceLiveCapture;

/**
 * Plain stand-in for the native face-liveness engine behind ZFaceLiveCapture (libcvlibbase,
 * libcvlibcore, libzfaceliveness): the face is the bright area of the NV21 frame's luma plane, and a
 * face found in LIVE_FRAMES frames in a row is live. The face region and the image are in the frame
 * turned upright as the rotate mode says: a quarter turn counter-clockwise in mode 1 (front sensor at
 * 270 degrees), clockwise in mode 2 (at 90 degrees), none in the others.
 */
@Implements(ZFaceLiveCapture.class)
public class ShadowZFaceLiveCapture {

    private static final int LIVE_FRAMES = 3;
    private static final int MIN_CONTRAST = 64;

    private int width, height, rotateMode, framesWithFace;
    private byte[] frame;
    private int[] faceRegion = new int[4];

    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Starts a new capture: the run of frames with a face begins again. */
    @Implementation
    public void init() {
        framesWithFace = 0;
    }

    @Implementation
    public void setFrameSize(int w, int h) {
        width = w;
        height = h;
    }

    @Implementation
    public void setRotateMode(int nrotate) {
        rotateMode = nrotate;
    }

    /** The second argument is not read: the rotation comes from setRotateMode. */
    @Implementation
    public boolean process(byte[] data, int nrotate) {
        frame = data;
        faceRegion = new int[4];
        int min = 255, max = 0;
        for (int i = 0; i < width * height; i++) {
            min = Math.min(min, data[i] & 0xff);
            max = Math.max(max, data[i] & 0xff);
        }
        if (max - min < MIN_CONTRAST) {
            framesWithFace = 0;
            return false;
        }
        int threshold = (min + max) / 2, minX = width, minY = height, maxX = -1, maxY = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((data[y * width + x] & 0xff) > threshold) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (rotateMode == 1) {
            faceRegion = new int[]{minY, width - 1 - maxX, maxY - minY + 1, maxX - minX + 1};
        } else if (rotateMode == 2) {
            faceRegion = new int[]{height - 1 - maxY, minX, maxY - minY + 1, maxX - minX + 1};
        } else {
            faceRegion = new int[]{minX, minY, maxX - minX + 1, maxY - minY + 1};
        }
        return ++framesWithFace >= LIVE_FRAMES;
    }

    @Implementation
    protected int[] getFaceRegion() {
        return faceRegion;
    }

    /** The last frame processed as ARGB pixels, turned as its face region is. */
    @Implementation
    public int[] getImage() {
        int[] image = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int uv = width * height + (y / 2) * width + (x & ~1);
                int luma = frame[y * width + x] & 0xff, v = (frame[uv] & 0xff) - 128, u = (frame[uv + 1] & 0xff) - 128;
                int argb = Color.rgb(clamp(luma + 1.402 * v), clamp(luma - 0.344 * u - 0.714 * v), clamp(luma + 1.772 * u));
                if (rotateMode == 1) {
                    image[(width - 1 - x) * height + y] = argb;
                } else if (rotateMode == 2) {
                    image[x * height + height - 1 - y] = argb;
                } else {
                    image[y * width + x] = argb;
                }
            }
        }
        return image;
    }

    private static int clamp(double channel) {
        return (int) Math.max(0, Math.min(255, Math.round(channel)));
    }
}
