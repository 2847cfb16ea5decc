/*
 * Binds the five views of TextNewsFragment's layout into its fields. Each one is looked up by id
 * in source through finder.findRequiredView, which gets a description naming the field for its
 * error report, and is then cast to the field's type. The retry view also gets a click listener
 * that calls retryClicked. reset sets all five fields back to null.
 */
package com.veltavan.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;

public class TextNewsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TextNewsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_news, "field 'lvNews'");
    target.lvNews = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (HelveticaTextView) view;
    // The anonymous listener captures target, so each click on the retry view goes to the fragment
    // that was passed to inject.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0) {
        target.retryClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
  }

  public static void reset(TextNewsFragment target) {
    target.lvNews = null;
    target.mProgress = null;
    target.noContent = null;
    target.mRetryTv = null;
    target.mSwipeRefreshLayout = null;
  }
}
