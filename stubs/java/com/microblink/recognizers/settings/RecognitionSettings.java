// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.recognizers.settings;

/** The recognizers to run; this stand-in's recognizer never scans, so it keeps none. */
public class RecognitionSettings {
    public void setRecognizerSettingsArray(RecognizerSettings[] array) {
    }
}
