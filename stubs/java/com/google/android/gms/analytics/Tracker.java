package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker, which cannot be had here: each hit is logged with the
 * current screen name and the hit's fields instead of being sent.
 */
public class Tracker {

    private static final String TAG = "Tracker";

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.d(TAG, "screen=" + screenName + " hit=" + hit);
    }
}
