// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging 22 is AndroidX; FCM's server can't be
// had): topic subscriptions are kept in a set that getSubscribedTopics() reads back, with the real API's topic rule.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(checked(topic));
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(checked(topic));
    }

    /** Stand-in only: the topics this app is subscribed to now. */
    public Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return new LinkedHashSet<>(topics);
        }
    }

    private static String checked(String topic) {
        if (topic != null && topic.startsWith("/topics/")) topic = topic.substring("/topics/".length());
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic + " does not match the allowed format "
                    + TOPIC.pattern());
        }
        return topic;
    }
}
