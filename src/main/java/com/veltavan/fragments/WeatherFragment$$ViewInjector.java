/*
 * Binds the five views of the weather layout to WeatherFragment's fields by resource id and wires
 * the retry label's click to retryClicked; reset clears the same fields so the fragment no longer
 * holds those views.
 */
package com.veltavan.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;

public class WeatherFragment$$ViewInjector {
  /**
   * findRequiredView fails with the given field description when an id is not found in source, and
   * each cast must match the view type used in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.veltavan.fragments.WeatherFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weather_list, "field 'mWeatherList'");
    target.mWeatherList = (ListView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (HelveticaTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.retryClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
  }

  /**
   * Only the five fields are cleared; the click listener set in inject stays on the retry view.
   */
  public static void reset(com.veltavan.fragments.WeatherFragment target) {
    target.mWeatherList = null;
    target.mProgressBar = null;
    target.noContent = null;
    target.mRetryTv = null;
    target.mSwipeRefreshLayout = null;
  }
}
