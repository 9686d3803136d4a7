/*
 * Holds the action string under which the app rebroadcasts connectivity changes locally.
 */
package com.tallemex.instacar.pojos.broadcastReceivers;

public abstract class AppBroadcastReceivers {
    public static final String RECEIVED_INTERNET_CONNECTION = "android.net.conn.CONNECTIVITY_CHANGE";
}
