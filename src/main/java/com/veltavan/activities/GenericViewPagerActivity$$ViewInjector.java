/*
 * Binds the views of the pager screen's layout to fields of a GenericViewPagerActivity and wires
 * two click handlers, then clears those fields again. inject looks each view up by id in source,
 * so it must run once that layout is in place, and reset undoes only the field assignments, not
 * the listeners.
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

public class GenericViewPagerActivity$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, whose description string names the field (and method) it
     * serves so a missing id can be reported. The result is then cast to the field's declared
     * type, so an id that points at a different widget class fails here with a ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final GenericViewPagerActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.banner_layout, "field 'bannerLayout'");
        target.bannerLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.mopub_adView, "field 'mopubAdView'");
        target.mopubAdView = (MoPubView) view;
        view = finder.findRequiredView(source, R.id.ad_mob_banner_ad, "field 'adMobBannerAdView'");
        target.adMobBannerAdView = (AdView) view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) view;
        view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
        target.mDrawerLayout = (DrawerLayout) view;
        view = finder.findRequiredView(source, R.id.toolbar_txt, "field 'mToolbarText'");
        target.mToolbarText = (HelveticaTextView) view;
        view = finder.findRequiredView(source, R.id.viewPager, "field 'newsPager'");
        target.newsPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
        target.tabLayout = (TabLayout) view;
        view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo' and method 'liveTvClicked'");
        target.ddLogo = (ImageView) view;
        // The anonymous listener holds the final target, so tapping the logo calls the activity's
        // liveTvClicked for as long as this view lives.
        view.setOnClickListener(
          new View.OnClickListener() {
            @Override public void onClick(View p0) {
              target.liveTvClicked();
            }
          });
        view = finder.findRequiredView(source, R.id.search_iv, "field 'searchIv' and method 'searchClicked'");
        target.searchIv = (ImageView) view;
        view.setOnClickListener(
          new View.OnClickListener() {
            @Override public void onClick(View p0) {
              target.searchClicked();
            }
          });
    }

    /**
     * Sets every injected field back to null; the click listeners attached in inject stay on the
     * views.
     */
    public static void reset(GenericViewPagerActivity target) {
        target.bannerLayout = null;
        target.mopubAdView = null;
        target.adMobBannerAdView = null;
        target.mToolbar = null;
        target.mDrawerLayout = null;
        target.mToolbarText = null;
        target.newsPager = null;
        target.tabLayout = null;
        target.ddLogo = null;
        target.searchIv = null;
    }
}
