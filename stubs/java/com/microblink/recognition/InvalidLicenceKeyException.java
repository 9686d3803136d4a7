// Stand-in for the Microblink PDF417.mobi SDK (com.microblink), which is not served.
package com.microblink.recognition;

public class InvalidLicenceKeyException extends Exception {
    public InvalidLicenceKeyException(String message) { super(message); }
}
