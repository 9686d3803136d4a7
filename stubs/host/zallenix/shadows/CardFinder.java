package zallenix.shadows;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Plain stand-in for the card detection of the native zcard libraries (not to be had): the card is
 * the bounding box of the pixels whose colour differs from the photo's top-left corner.
 */
final class CardFinder {

    private static final int MIN_COLOUR_DISTANCE = 60;

    int[] pixels;
    int width;
    int height;
    int left, top, cropWidth, cropHeight;

    /** Returns 1 when a card was found, 0 otherwise (the native result codes). */
    int detect(int[] data, int w, int h) {
        pixels = data;
        width = w;
        height = h;
        int bg = data[0], minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = data[y * w + x];
                int d = Math.abs(((p >> 16) & 0xff) - ((bg >> 16) & 0xff)) + Math.abs(((p >> 8) & 0xff) - ((bg >> 8) & 0xff)) + Math.abs((p & 0xff) - (bg & 0xff));
                if (d >= MIN_COLOUR_DISTANCE) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) return 0;
        left = minX;
        top = minY;
        cropWidth = maxX - minX + 1;
        cropHeight = maxY - minY + 1;
        return 1;
    }

    int detectFromFile(String path) {
        Bitmap bm = BitmapFactory.decodeFile(path);
        if (bm == null) return 0;
        int[] data = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(data, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        return detect(data, bm.getWidth(), bm.getHeight());
    }

    int[] crop() {
        if (cropWidth == 0) return null;
        int[] out = new int[cropWidth * cropHeight];
        for (int y = 0; y < cropHeight; y++) {
            System.arraycopy(pixels, (top + y) * width + left, out, y * cropWidth, cropWidth);
        }
        return out;
    }
}
