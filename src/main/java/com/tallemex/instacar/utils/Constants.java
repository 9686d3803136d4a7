/*
 * Shared constants: a navigation drawer launch delay and an intent extra key for internet
 * availability.
 */
package com.tallemex.instacar.utils;

public class Constants {
    public static final int NAVDRAWER_LAUNCH_DELAY = 100;
    public static final String EXTRA_KEY_INTERNET_CONNECTION_AVAILABLE = "EXTRA_KEY_INTERNET_CONNECTION_AVAILABLE";


}
