package com.google.firebase.messaging;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the real one needs Google's servers and
 * Play services, so this one only keeps the topics the app subscribes to (pushes are delivered as
 * FirebaseMessagingService describes).
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Returns nothing and only adds the topic to a local set, whereas the library's
     * subscribeToTopic returns a Task<Void> and registers the subscription with the messaging
     * server.
     */
    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
        Log.i("FirebaseMessaging", "subscribed to " + topics);
    }
}
