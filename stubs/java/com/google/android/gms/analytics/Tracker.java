// Stand-in for the analytics library's Tracker: logs each hit (tag "Analytics") with the current screen name, and keeps nothing else.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String mScreenName;

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Analytics", "screen=" + mScreenName + " " + hit);
    }
}
