// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging 22 is AndroidX and would clash with the
// support library; FCM's server can't be had). A message is the extras bundle FCM delivers: data pairs plus the
// reserved keys "from", "google.*" and "gcm.*" (gcm.notification.title/body make the notification part). A run
// builds one with new RemoteMessage.Builder(to).addData(k, v).build(), or from such a bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    /** The data pairs: every string extra but the reserved ones. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String k : bundle.keySet()) {
            Object v = bundle.get(k);
            if (v instanceof String && !k.equals("from") && !k.equals("message_type") && !k.equals("collapse_key")
                    && !k.startsWith("google.") && !k.startsWith("gcm.")) {
                data.put(k, (String) v);
            }
        }
        return data;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        String title = bundle.getString("gcm.notification.title"), body = bundle.getString("gcm.notification.body");
        return title == null && body == null ? null : new Notification(body);
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();

        public Builder(String to) {
            if (to == null || to.isEmpty()) throw new IllegalArgumentException("Invalid to: " + to);
            bundle.putString("google.to", to);
        }

        public Builder addData(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(bundle);
        }
    }
}
