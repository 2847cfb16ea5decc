/*
 * Binds five views of a VideoNewsFragment layout to the fragment's package-visible fields and
 * routes clicks on the retry label to retryClicked, while reset drops those same field references.
 * inject looks up each id in source through the ButterKnife Finder, and the string passed with
 * each lookup names the field in the error raised when that id is absent.
 */
package com.veltavan.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;

public class VideoNewsFragment$$ViewInjector {
  /**
   * Each found view is cast to the field's declared type, so an id that points at a different
   * widget class fails here with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.veltavan.fragments.VideoNewsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.veltavan.R.id.lvVideo, "field 'lvVideo'");
    target.lvVideo = (RecyclerView) view;
    view = finder.findRequiredView(source, com.veltavan.R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, com.veltavan.R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, com.veltavan.R.id.no_content, "field 'noContent'");
    target.noContent = (HelveticaTextView) view;
    view = finder.findRequiredView(source, com.veltavan.R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (HelveticaTextView) view;
    // The listener reaches the fragment through the final target parameter, so every click calls
    // retryClicked on the instance that was injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.retryClicked();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listener set in inject is not removed from
   * the view.
   */
  public static void reset(com.veltavan.fragments.VideoNewsFragment target) {
    target.lvVideo = null;
    target.mSwipeRefreshLayout = null;
    target.mProgress = null;
    target.noContent = null;
    target.mRetryTv = null;
  }
}
