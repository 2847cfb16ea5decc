/*
 * Binds the two views that TextNewsDetailFragment needs from an inflated layout into its fields,
 * and clears those fields on reset, using Butter Knife's Finder.
 */
package com.veltavan.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.veltavan.R;

// Generated code from Butter Knife. Do not modify!
public class TextNewsDetailFragment$$ViewInjector {
  /**
   * findRequiredView looks each id up in source and uses the quoted field description in its error
   * if the view is absent, then each result is cast to the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final com.veltavan.fragments.TextNewsDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_scroll_view, "field 'mPullScrollView'");
    target.mPullScrollView = (PullToZoomScrollViewEx) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  public static void reset(com.veltavan.fragments.TextNewsDetailFragment target) {
    target.mPullScrollView = null;
    target.mProgressBar = null;
  }
}
