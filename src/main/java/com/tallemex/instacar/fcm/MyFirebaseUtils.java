package com.tallemex.instacar.fcm;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.tallemex.instacar.utils.PrefUtils;

/**
 * Push topic of the signed-in user: sign-in subscribes this device to it, log out drops it. FCM
 * cannot list a device's topics, so the subscribed one is remembered.
 */
public class MyFirebaseUtils {

    private static final String KEY_SUBSCRIBED_TOPIC = "KEY_SUBSCRIBED_TOPIC";

    public static void subscribeToCurrentUserTopic(Context context, long userId) {
        String topic = "user_" + userId;
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        PrefUtils.setStringToPrefs(context, KEY_SUBSCRIBED_TOPIC, topic);
    }

    public static void unsubscribeFromAllTopics(Context context) {
        String topic = PrefUtils.getStringFromPrefs(context, KEY_SUBSCRIBED_TOPIC, "");
        if (!topic.isEmpty()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
        PrefUtils.setStringToPrefs(context, KEY_SUBSCRIBED_TOPIC, "");
    }
}
