// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.metadata;

/** Which metadata the recognizer reports; this stand-in's recognizer never scans, so it reports none. */
public class MetadataSettings {
    public void setDetectionMetadataAllowed(boolean allowed) {
    }

    public void setImageMetadataSettings(ImageMetadataSettings settings) {
    }

    public static class ImageMetadataSettings {
        public void setSuccessfulScanFrameEnabled(boolean enabled) {
        }
    }
}
