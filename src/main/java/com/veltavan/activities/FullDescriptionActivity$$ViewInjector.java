/*
 * Binds the full description screen's views to its fields and sends back_iv clicks to backClicked.
 * Each required lookup fails with its quoted field or method description when the id is missing
 * from the layout. Each found view is cast to its field's type. reset nulls the seven fields but
 * leaves the back listener attached.
 */
package com.veltavan.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;

public class FullDescriptionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FullDescriptionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_layout, "field 'bannerLayout'");
    target.bannerLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mopub_adView, "field 'mopubAdView'");
    target.mopubAdView = (MoPubView) view;
    view = finder.findRequiredView(source, R.id.ad_mob_banner_ad, "field 'adMobBannerAdView'");
    target.adMobBannerAdView = (AdView) view;
    view = finder.findRequiredView(source, R.id.full_description_tv, "field 'mFullDescriptionTv'");
    target.mFullDescriptionTv = (HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.full_heading, "field 'mFullHeading'");
    target.mFullHeading = (HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToobar'");
    target.mToobar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo'");
    target.ddLogo = (ImageView) view;
    // The back view is not stored; it only receives a listener that calls target.backClicked.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'backClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.backClicked();
        }
      });
  }

  public static void reset(FullDescriptionActivity target) {
    target.bannerLayout = null;
    target.mopubAdView = null;
    target.adMobBannerAdView = null;
    target.mFullDescriptionTv = null;
    target.mFullHeading = null;
    target.mToobar = null;
    target.ddLogo = null;
  }
}
