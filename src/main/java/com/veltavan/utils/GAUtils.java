/*
 * Sends screen views and events through one static Analytics tracker. The four public event
 * methods differ only in name: each passes category, action and label unchanged to logEvent, which
 * builds and sends one event hit. Both sending paths check the tracker first, so calls made before
 * init are silently dropped rather than throwing.
 */
package com.veltavan.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Analytics hits. init, called once by the Application, makes the tracker; until then every log
 * call does nothing.
 */
public class GAUtils {

    private static final String TRACKING_ID = "YOUR_GA_TRACKING_ID";
    private static Tracker mTracker;

    public static void init(Context context) {
        // Calling init again replaces the tracker with a new one built for the same tracking ID.
        mTracker = GoogleAnalytics.getInstance(context).newTracker(TRACKING_ID);
    }

    public static void logScreenName(String screenName) {
        if (mTracker == null) {
            return;
        }
        // The screen name is set on the tracker itself, so it stays attached to later hits through
        // this tracker until another screen is logged.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void logClickEvent(String category, String action, String label) {
        logEvent(category, action, label);
    }

    public static void logViewEvent(String category, String action, String label) {
        logEvent(category, action, label);
    }

    public static void logShareEvent(String category, String action, String label) {
        logEvent(category, action, label);
    }

    public static void logBookmarkEvent(String category, String action, String label) {
        logEvent(category, action, label);
    }

    private static void logEvent(String category, String action, String label) {
        if (mTracker == null) {
            return;
        }
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
