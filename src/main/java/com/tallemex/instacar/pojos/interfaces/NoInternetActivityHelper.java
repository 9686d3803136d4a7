/*
 * Callback for an activity, told whether the internet connection is now available.
 */
package com.tallemex.instacar.pojos.interfaces;

public interface NoInternetActivityHelper {
    void onInternetConnectionChange(boolean connected);
}
