/*
 * Connects LiveTvActivity's layout to the activity. inject looks up each view by resource id in
 * source through ButterKnife's Finder, casts it to the field's type and stores it on target. Three
 * views also get click listeners that forward to the activity's handler methods. reset sets the
 * eleven view fields back to null.
 */
package com.veltavan.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;

public class LiveTvActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veltavan.activities.LiveTvActivity target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field in the error. So every listed id must exist in the layout.
    view = finder.findRequiredView(source, R.id.banner_layout, "field 'bannerLayout'");
    // If the layout declares a different view class for this id, the cast throws
    // ClassCastException.
    target.bannerLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.live_tv_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.mopub_adView, "field 'mopubAdView'");
    target.mopubAdView = (MoPubView) view;
    view = finder.findRequiredView(source, R.id.ad_mob_banner_ad, "field 'adMobBannerAdView'");
    target.adMobBannerAdView = (AdView) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.toolbar_txt, "field 'mToolbarText'");
    target.mToolbarText = (HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'liveTvPager'");
    target.liveTvPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo'");
    target.ddLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
    // One lookup serves both the field and the click handler for the rotate help screen.
    view = finder.findRequiredView(source, R.id.rotate_help_screen, "field 'mRotateHelpScreen' and method 'rotateHelpScreenClicked'");
    target.mRotateHelpScreen = (RelativeLayout) view;
    // The anonymous listener captures the final target, so the view keeps a reference to the
    // activity for as long as the listener is set.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.rotateHelpScreenClicked();
        }
      });
    // search_iv and ok_tv are bound for clicks only; no field stores them.
    view = finder.findRequiredView(source, R.id.search_iv, "method 'searchClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.searchClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.ok_tv, "method 'okClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.okClicked();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners set in inject stay on their views.
   */
  public static void reset(com.veltavan.activities.LiveTvActivity target) {
    target.bannerLayout = null;
    target.mMainLayout = null;
    target.mopubAdView = null;
    target.adMobBannerAdView = null;
    target.tabLayout = null;
    target.mToolbarText = null;
    target.liveTvPager = null;
    target.mToolbar = null;
    target.ddLogo = null;
    target.mDrawerLayout = null;
    target.mRotateHelpScreen = null;
  }
}
