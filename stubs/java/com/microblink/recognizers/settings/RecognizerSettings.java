// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.recognizers.settings;

import android.os.Parcelable;

public abstract class RecognizerSettings implements Parcelable {
}
