// Stand-in for Google Play services' GooglePlayServicesRepairableException (Play services needs an update; the
// stand-in Play services never does, so nothing throws it).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(int errorCode, String message) {
        super(message + " (" + errorCode + ")");
    }
}
