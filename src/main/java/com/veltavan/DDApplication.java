package com.veltavan;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.GAUtils;

/**
 * App-wide set-up that must run before any screen or service: the preferences, the image
 * pipeline and the analytics tracker.
 */
public class DDApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DdDataManager.init(this);
        Fresco.initialize(this);
        GAUtils.init(this);
    }
}
