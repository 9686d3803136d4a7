// Stand-in for a type of the vendor ID-scan SDK (com.norrilin.mobilesdk), which is not served.
package com.norrilin.mobilesdk;

/** A result of the vendor's processing service: a driver's licence or a face match. */
public interface Card {
}
