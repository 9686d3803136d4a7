/*
 * Callback for a confirmation step: confimed on acceptance, retry to try again.
 */
package com.tallemex.instacar.norrilin.samplesdk.util;

public interface ConfirmationListener {
    void confimed();
    void retry();
}
