/*
 * Binds the splash screen's logo image and text layout onto SplashActivity's fields and nulls them
 * again in reset. Each lookup is required, so inject must run after the content view holding both
 * ids has been set.
 */
package com.veltavan.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.veltavan.R;

public class SplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veltavan.activities.SplashActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_image, "field 'mSplashImage'");
    target.mSplashImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.splash_text_layout, "field 'mSplashTextLayout'");
    target.mSplashTextLayout = (RelativeLayout) view;
  }

  public static void reset(com.veltavan.activities.SplashActivity target) {
    target.mSplashImage = null;
    target.mSplashTextLayout = null;
  }
}
