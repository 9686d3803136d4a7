// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging 22 is AndroidX; FCM's server
// can't be had). FCM delivers a message by starting the service with an intent whose extras are the message: a run
// does the same (startService with action com.google.firebase.MESSAGING_EVENT and the message's extras), or hands a
// built RemoteMessage to onMessageReceived directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
