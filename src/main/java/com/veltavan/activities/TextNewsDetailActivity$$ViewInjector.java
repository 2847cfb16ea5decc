/*
 * Binds the news detail screen's views and click handlers onto a TextNewsDetailActivity through
 * Butter Knife's Finder. inject fills the annotated view fields and wires two click listeners, and
 * reset clears the same fields so the activity stops holding its views.
 */
package com.veltavan.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.veltavan.R;

public class TextNewsDetailActivity$$ViewInjector
{
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails at injection,
   * and the quoted description names the field or method in that failure. The casts must match the
   * widget types declared in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final TextNewsDetailActivity target, Object source)
  {
    target.bannerLayout = ((LinearLayout)finder.findRequiredView(source, R.id.banner_layout, "field 'bannerLayout'"));
    target.bannerTopLayout = ((LinearLayout)finder.findRequiredView(source, R.id.banner_layout_top, "field 'bannerTopLayout'"));
    target.mopubAdView = ((MoPubView)finder.findRequiredView(source, R.id.mopub_adView, "field 'mopubAdView'"));
    target.adMobBannerAdView = ((AdView)finder.findRequiredView(source, R.id.ad_mob_banner_ad, "field 'adMobBannerAdView'"));
    target.mopubAdViewTop = ((MoPubView)finder.findRequiredView(source, R.id.mopub_adView_top, "field 'mopubAdViewTop'"));
    target.adMobBannerAdViewTop = ((AdView)finder.findRequiredView(source, R.id.ad_mob_banner_ad_top, "field 'adMobBannerAdViewTop'"));
    target.mNewsPager = ((ViewPager)finder.findRequiredView(source, R.id.viewPager, "field 'mNewsPager'"));
    target.mToolBar = ((Toolbar)finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'"));
    target.mHelpLayout = ((RelativeLayout)finder.findRequiredView(source, R.id.include_help, "field 'mHelpLayout'"));
    target.ddLogo = ((ImageView)finder.findRequiredView(source, R.id.logo, "field 'ddLogo'"));
    target.mProgress = ((ProgressBar)finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'"));
    // target is final so the anonymous listeners can capture it and forward the help overlay's OK
    // tap to helpOkClicked.
    finder.findRequiredView(source, R.id.ok_tv, "method 'helpOkClicked'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.helpOkClicked();
      }
    });
    finder.findRequiredView(source, R.id.back_iv, "method 'onBackClicked'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.onBackClicked();
      }
    });
  }
  
  /**
   * Only the eleven view fields are nulled; the click listeners stay attached to their views.
   */
  public static void reset(TextNewsDetailActivity target)
  {
    target.bannerLayout = null;
    target.bannerTopLayout = null;
    target.mopubAdView = null;
    target.adMobBannerAdView = null;
    target.mopubAdViewTop = null;
    target.adMobBannerAdViewTop = null;
    target.mNewsPager = null;
    target.mToolBar = null;
    target.mHelpLayout = null;
    target.ddLogo = null;
    target.mProgress = null;
  }
}
