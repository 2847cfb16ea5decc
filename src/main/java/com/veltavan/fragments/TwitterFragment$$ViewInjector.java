/*
 * Binds the fragment's view fields to the views in its inflated layout and clears them again.
 * inject looks up each required view by id, casts it to its field's type and stores it on the
 * target; the retry view also gets a click listener. reset nulls the same five fields so the
 * fragment keeps no views once its layout is gone.
 */
package com.veltavan.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;

public class TwitterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TwitterFragment target, Object source) {
    View view;
    // The last argument names the field, and for the retry view the method too, so ButterKnife can
    // say which binding failed when the id is missing.
    view = finder.findRequiredView(source, R.id.twitter_list, "field 'mTwitterList'");
    target.mTwitterList = (ListView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (HelveticaTextView) view;
    // target is final so this anonymous listener can capture it; every click goes straight to the
    // fragment's retryClicked.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.retryClicked();
        }
      });
  }

  public static void reset(TwitterFragment target) {
    target.mTwitterList = null;
    target.mProgressBar = null;
    target.noContent = null;
    target.mSwipeRefreshLayout = null;
    target.mRetryTv = null;
  }
}
