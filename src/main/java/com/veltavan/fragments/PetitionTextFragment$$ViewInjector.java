/*
 * Binds five views of a PetitionTextFragment layout to that fragment's fields, and reset sets the
 * same five back to null. No listener is attached here, so the retry view is only stored as a
 * field. The lv_news id is bound to the webView field.
 */
package com.veltavan.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;

public class PetitionTextFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veltavan.fragments.PetitionTextFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv'");
    target.mRetryTv = (HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    // Casts lv_news to WebView, so the layout must put a WebView under that id or a
    // ClassCastException follows.
    view = finder.findRequiredView(source, R.id.lv_news, "field 'webView'");
    target.webView = (WebView) view;
  }
  public static void reset(com.veltavan.fragments.PetitionTextFragment target) {
    target.noContent = null;
    target.mRetryTv = null;
    target.mSwipeRefreshLayout = null;
    target.mProgress = null;
    target.webView = null;
  }
}
