// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.image;

import android.graphics.Bitmap;

public abstract class Image {
    public abstract Bitmap convertToBitmap();
}
