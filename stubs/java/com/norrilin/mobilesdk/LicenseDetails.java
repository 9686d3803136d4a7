// Stand-in for a type of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is not served.
package com.norrilin.mobilesdk;

public class LicenseDetails {
    private final boolean validated;

    public LicenseDetails(boolean validated) { this.validated = validated; }

    public boolean isLicenseKeyValidated() { return validated; }
}
