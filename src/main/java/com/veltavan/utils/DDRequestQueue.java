/*
 * Lazily makes one shared instance and, on first use, one Volley RequestQueue. Callers go through
 * getInstance, then addToRequestQueue, which creates the queue if it does not exist yet. Both
 * getters are synchronized, so concurrent first calls still produce a single instance and a single
 * queue.
 */
package com.veltavan.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the app. It holds the application context, never an Activity.
 */
public class DDRequestQueue {

    private static DDRequestQueue mInstance;
    private final Context mContext;
    private RequestQueue mRequestQueue;

    private DDRequestQueue(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DDRequestQueue getInstance(Context context) {
        // Only the context from the first call is kept; contexts passed to later calls are
        // ignored.
        if (mInstance == null) {
            mInstance = new DDRequestQueue(context);
        }
        return mInstance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
