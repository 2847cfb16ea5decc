/*
 * Binds the views of SearchTwitterFragment's layout to the fragment's fields, and makes a tap on
 * the retry label call retryClicked. reset sets the same five fields back to null.
 */
package com.veltavan.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.veltavan.R;

// Generated code from Butter Knife. Do not modify!
public class SearchTwitterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veltavan.fragments.SearchTwitterFragment target, Object source) {
    View view;
    // findRequiredView looks the id up in source and fails with an error that names the field if
    // the layout lacks it. A renamed id therefore stops injection at once instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.twitter_list, "field 'mTwitterList'");
    target.mTwitterList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (com.veltavan.Views.HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (com.veltavan.Views.HelveticaTextView) view;
    // The listener captures target, so each tap calls retryClicked on the fragment given to this
    // inject call.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.retryClicked(
          );
        }
      });
  }

  public static void reset(com.veltavan.fragments.SearchTwitterFragment target) {
    target.mTwitterList = null;
    target.mProgressBar = null;
    target.noContent = null;
    target.mSwipeRefreshLayout = null;
    target.mRetryTv = null;
  }
}
