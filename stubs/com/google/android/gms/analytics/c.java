/*
 * Stand-in for the Google Analytics service's entry class (obfuscated name c). Nothing is sent:
 * c.a(context) gives the one analytics instance of the process, and a(trackingId) the tracker for
 * that ID, one tracker per ID.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class c {
    private static c instance = null;

    private final Map<String, g> trackers = new HashMap<>();

    private c() {
    }

    public static synchronized c a(Context context) {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    public synchronized g a(String trackingId) {
        g tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new g(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }
}
