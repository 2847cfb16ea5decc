/*
 * Binds the feedback screen's views to its fields and wires three clicks to its handlers. inject
 * must run after the layout is set, because every lookup goes through findRequiredView against
 * source. The quoted text passed with each id names the field or method it serves, and appears in
 * the error raised when that view is absent. Each found view is cast straight to its field's type,
 * so an id that points at a different widget class fails at the cast. reset undoes only the field
 * assignments.
 */
package com.veltavan.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaEditText;

public class FeedbackActivity$$ViewInjector {
  /**
   * Each lookup is stored in the one reused view variable, so every assignment must come right
   * after its own lookup, before the next lookup overwrites it.
   */
  public static void inject(ButterKnife.Finder finder, final FeedbackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_layout, "field 'bannerLayout'");
    target.bannerLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mopub_adView, "field 'mopubAdView'");
    target.mopubAdView = (MoPubView) view;
    view = finder.findRequiredView(source, R.id.ad_mob_banner_ad, "field 'adMobBannerAdView'");
    target.adMobBannerAdView = (AdView) view;
    view = finder.findRequiredView(source, R.id.feedback_msg, "field 'mFeedbackMsg'");
    target.mFeedbackMsg = (HelveticaEditText) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.email_id_et, "field 'mEmailId'");
    target.mEmailId = (HelveticaEditText) view;
    view = finder.findRequiredView(source, R.id.phone_number_et, "field 'mPhoneNumberEt'");
    target.mPhoneNumberEt = (HelveticaEditText) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo'");
    target.ddLogo = (ImageView) view;
    // Click targets get no field: the view is used only to attach a listener that ignores the
    // clicked view and calls the activity method on the captured final target.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'backPressed'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.backPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.submit_feedback, "method 'submitClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.submitClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.reset_feedback, "method 'resetFeedbackClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.resetFeedbackClicked();
        }
      });
  }

  /**
   * Nulls only the nine fields. The three click listeners stay on their views and still hold
   * target.
   */
  public static void reset(FeedbackActivity target) {
    target.bannerLayout = null;
    target.mopubAdView = null;
    target.adMobBannerAdView = null;
    target.mFeedbackMsg = null;
    target.mToolBar = null;
    target.mEmailId = null;
    target.mPhoneNumberEt = null;
    target.mProgressBar = null;
    target.ddLogo = null;
  }
}
