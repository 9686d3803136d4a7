/*
 * Handles incoming Firebase Cloud Messaging messages for the app. onMessageReceived logs each
 * message and reads the "action_type" entry of the data payload. When that entry maps to
 * RADAR_CAR_AVAILABLE, it passes the "car_id" entry to displayRadarNotification. That method
 * creates the "radar" channel on Android 8 and later, then builds a notification that opens
 * MainActivity with the car id as an extra. Notification payloads are only logged, and other
 * action types produce nothing.
 */
package com.tallemex.instacar.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.MainActivity;
import com.tallemex.instacar.pojos.enums.FirebaseActionType;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            String actionTypeString = remoteMessage.getData().get("action_type");

            // A missing or empty action type skips the enum lookup, so such messages produce only
            // the log lines.
            if (actionTypeString != null && !actionTypeString.equals("")) {
                FirebaseActionType firebaseActionType =
                        FirebaseActionType.getEnumById(actionTypeString);
                if (firebaseActionType == FirebaseActionType.RADAR_CAR_AVAILABLE) {
                    displayRadarNotification(remoteMessage.getData().get("car_id"));
                }
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void displayRadarNotification(String carIdString) {
        // Long.parseLong throws NumberFormatException when car_id is absent (null) or is not a
        // whole number, so such a message ends here and no notification is built.
        long carId = Long.parseLong(carIdString);

        Intent intent = new Intent(this, MainActivity.class);
        // The intent is started from a service, so NEW_TASK is needed. CLEAR_TOP with SINGLE_TOP
        // reuses a running MainActivity, which then gets the intent through onNewIntent instead of
        // a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_NOTIFICATION_RADAR_CAR_AVAILABLE", carId);
        // With the fixed request code 0 and FLAG_UPDATE_CURRENT, each new radar notification
        // rewrites the extras of the same pending intent, so only the latest car id is delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification is shown only in a channel.
        String channelId = "radar";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this for every notification still leaves a single "radar" channel.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    getString(R.string.notification_channel_radar), NotificationManager.IMPORTANCE_DEFAULT));
        }

        String companyName = getApplicationContext().getString(R.string.app_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_my_location_24dp)
                        .setContentTitle(getApplicationContext()
                                .getString(R.string.notification_title_radar_car_available,
                                        companyName))
                        .setContentText(getApplicationContext()
                                .getString(R.string.notification_text_radar_car_available))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // The fixed id 0 makes a new radar notification replace the one still shown. For example,
        // two cars in a row leave one notification, for the second car.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Logs the received FCM message body.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {

        Log.i(TAG, "sendNotification: " + messageBody);
    }
}
