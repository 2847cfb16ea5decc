/*
 * Binds the WeatherActivity layout to its fields and click handlers. inject looks up each required
 * view by id in the given source, casts it to the field's type and assigns it. The logo and the
 * search icon also get click listeners that call back into the activity. reset clears the same
 * nine field references. inject must run after the layout is inflated, because every lookup is
 * required.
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

public class WeatherActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from the source, and the quoted text names the
   * field or method in that error. A cast also fails if the layout puts a view of a different type
   * under an id.
   */
  public static void inject(ButterKnife.Finder finder, final com.veltavan.activities.WeatherActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_layout, "field 'bannerLayout'");
    target.bannerLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mopub_adView, "field 'mopubAdView'");
    target.mopubAdView = (MoPubView) view;
    view = finder.findRequiredView(source, R.id.ad_mob_banner_ad, "field 'adMobBannerAdView'");
    target.adMobBannerAdView = (AdView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.toolbar_txt, "field 'mToolbarText'");
    target.mToolbarText = (HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'weatherPager'");
    target.weatherPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
    // One lookup serves both the ddLogo field and the liveTvClicked listener, so the logo is both
    // stored and clickable.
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
    // The search icon is only wired to a click handler; no field keeps a reference to it.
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
   * Only field references are nulled; the click listeners set in inject stay on the views.
   */
  public static void reset(com.veltavan.activities.WeatherActivity target) {
    target.bannerLayout = null;
    target.mopubAdView = null;
    target.adMobBannerAdView = null;
    target.mToolbar = null;
    target.mToolbarText = null;
    target.weatherPager = null;
    target.tabLayout = null;
    target.ddLogo = null;
    target.mDrawerLayout = null;
  }
}
