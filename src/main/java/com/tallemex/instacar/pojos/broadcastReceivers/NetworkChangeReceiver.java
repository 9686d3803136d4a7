package com.tallemex.instacar.pojos.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.tallemex.instacar.utils.Constants;
import com.tallemex.instacar.utils.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private final String TAG = NetworkChangeReceiver.class.getName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.i(TAG, "onReceive");
        boolean internetConnection = NetworkUtils.isOnline(context);
        Log.i(TAG, "onReceive, is online: " + internetConnection);

        // Re-sends the connectivity action inside the app only (the system action is protected),
        // with the online state attached as a boolean extra, to the open screens' offline bars.
        Intent connectivityIntent = new Intent();
        // Also delivers to receivers in packages that are in the stopped state.
        connectivityIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        connectivityIntent.setAction(AppBroadcastReceivers.RECEIVED_INTERNET_CONNECTION);
        connectivityIntent.putExtra(Constants.EXTRA_KEY_INTERNET_CONNECTION_AVAILABLE, internetConnection);

        LocalBroadcastManager.getInstance(context).sendBroadcast(connectivityIntent);
    }
}
