/*
 * Binds SearchActivity's view fields and its two click handlers to views looked up through a
 * ButterKnife finder, and clears those fields again on reset. inject looks up each id with
 * findRequiredView, casts the view to the field's type and assigns it to the target. Two further
 * views get click listeners that call searchClicked and backPressed on the target. reset nulls
 * only the eight fields and leaves both listeners attached.
 */
package com.veltavan.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaEditText;

public class SearchActivity$$ViewInjector {
  /**
   * The string passed with each lookup describes the field or method the view is for, so a failed
   * lookup can name what it was meant to fill; each cast assumes the layout declares that id with
   * the matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.veltavan.activities.SearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_layout, "field 'bannerLayout'");
    target.bannerLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mopub_adView, "field 'mopubAdView'");
    target.mopubAdView = (MoPubView) view;
    view = finder.findRequiredView(source, R.id.ad_mob_banner_ad, "field 'adMobBannerAdView'");
    target.adMobBannerAdView = (AdView) view;
    view = finder.findRequiredView(source, R.id.search_tv, "field 'tvSearch'");
    target.tvSearch = (HelveticaEditText) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'searchPager'");
    target.searchPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    // The search_iv and back_iv views are not kept in fields; after inject, the only link to them
    // is the listener, which holds a reference to the target activity.
    view = finder.findRequiredView(source, R.id.search_iv, "method 'searchClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.searchClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.back_iv, "method 'backPressed'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.backPressed();
        }
      });
  }

  /**
   * Clears only the injected fields, so any access to them after reset sees null until inject runs
   * again.
   */
  public static void reset(com.veltavan.activities.SearchActivity target) {
    target.bannerLayout = null;
    target.mopubAdView = null;
    target.adMobBannerAdView = null;
    target.tvSearch = null;
    target.mToolbar = null;
    target.tabLayout = null;
    target.searchPager = null;
    target.mProgress = null;
  }
}
