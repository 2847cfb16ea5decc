/*
 * Binds the activity's views to its fields and connects two click handlers, then clears those
 * fields on reset. inject looks up each required view by id through the ButterKnife finder, casts
 * it to the field's type and stores it on the target. The logo view is both stored and given a
 * click listener, while the search view only gets a listener. reset nulls the same fields that
 * inject filled; it can only be used once the layout holding these ids exists.
 */
package com.veltavan.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;

public class TwitterMessagesActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails here; the description string names the field or
   * method in that error.
   */
  public static void inject(ButterKnife.Finder finder, final TwitterMessagesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_layout, "field 'bannerLayout'");
    target.bannerLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mopub_adView, "field 'mopubAdView'");
    target.mopubAdView = (MoPubView) view;
    view = finder.findRequiredView(source, R.id.ad_mob_banner_ad, "field 'adMobBannerAdView'");
    target.adMobBannerAdView = (AdView) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.toolbar_txt, "field 'mToolbarText'");
    target.mToolbarText = (HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'twitterPager'");
    target.twitterPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    // One lookup serves both the ddLogo field and the liveTvClicked handler, so a tap on the logo
    // opens live TV.
    view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo' and method 'liveTvClicked'");
    target.ddLogo = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.liveTvClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
    // The search view is bound only to searchClicked and is never stored in a field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.search_iv, "method 'searchClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.searchClicked();
        }
      });
  }

  /**
   * Only fields are cleared here; the click listeners set in inject stay on their views.
   */
  public static void reset(TwitterMessagesActivity target) {
    target.bannerLayout = null;
    target.mopubAdView = null;
    target.adMobBannerAdView = null;
    target.tabLayout = null;
    target.mToolbarText = null;
    target.twitterPager = null;
    target.mToolbar = null;
    target.ddLogo = null;
    target.mDrawerLayout = null;
  }
}
