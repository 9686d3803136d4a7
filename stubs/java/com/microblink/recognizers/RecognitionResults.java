// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.recognizers;

public class RecognitionResults {
    private final BaseRecognitionResult[] results;

    public RecognitionResults(BaseRecognitionResult[] results) { this.results = results; }

    public BaseRecognitionResult[] getRecognitionResults() { return results; }
}
