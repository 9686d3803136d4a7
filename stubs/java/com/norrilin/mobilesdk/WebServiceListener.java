// Stand-in for a type of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is not served.
package com.norrilin.mobilesdk;

/** Answers of the vendor's web services, delivered on the main thread. */
public interface WebServiceListener {
    void processImageServiceCompleted(Card card);
    void activateLicenseKeyCompleted(LicenseActivationDetails details);
    void validateLicenseKeyCompleted(LicenseDetails details);
}
