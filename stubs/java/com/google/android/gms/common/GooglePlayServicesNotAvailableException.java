// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (thrown where Play services is missing;
// the stand-in Play services is always there, so nothing throws it).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}
