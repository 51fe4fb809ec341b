package com.google.analytics.tracking.android;

import java.util.Map;

/**
 * Stand-in for the analytics service's tracker: it takes fields and hits and sends nothing.
 */
public class Tracker {

    public void set(String key, String value) {
    }

    public void send(Map<String, String> hit) {
    }
}
