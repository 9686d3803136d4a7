// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.metadata;

import com.microblink.image.Image;

public abstract class ImageMetadata extends Metadata {
    public abstract Image getImage();
}
