/*
 * Binds the fragment's five view fields to views looked up by id in a source, and routes clicks on
 * the retry view to the fragment's retryClicked; reset clears the same five fields.
 */
package com.veltavan.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;

public class SearchVideoNewsFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description when the id
   * is missing, so a layout lacking any of these ids cannot be bound.
   */
  public static void inject(ButterKnife.Finder finder, final SearchVideoNewsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvVideo, "field 'lvVideo'");
    target.lvVideo = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (HelveticaTextView) view;
    // The listener captures target, so each click on the retry view calls retryClicked on the
    // fragment it was bound to.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.retryClicked();
        }
      });
  }

  public static void reset(SearchVideoNewsFragment target) {
    target.lvVideo = null;
    target.mSwipeRefreshLayout = null;
    target.mProgress = null;
    target.noContent = null;
    target.mRetryTv = null;
  }
}
