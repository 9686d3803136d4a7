// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.metadata;

public interface MetadataListener {
    void onMetadataAvailable(Metadata metadata);
}
