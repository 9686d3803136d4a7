// Stand-in for Google Play services' Status: the outcome of a call (0 = success, as CommonStatusCodes).
package com.google.android.gms.common.api;

public final class Status {
    public static final int SUCCESS = 0, ERROR = 13, API_NOT_CONNECTED = 17;

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return statusCode <= SUCCESS;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
