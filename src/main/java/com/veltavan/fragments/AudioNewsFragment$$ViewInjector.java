/*
 * Binds the five views of an AudioNewsFragment layout to that fragment's fields, and clears them
 * again. inject looks up each id through the finder, casts the view to the field's type and stores
 * it. The retry view also gets a click listener that calls retryClicked. reset sets the same five
 * fields back to null.
 */
package com.veltavan.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;

public class AudioNewsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veltavan.fragments.AudioNewsFragment target, Object source) {
    View view;
    // The quoted text names the field, and for the retry view also the method, for the error
    // ButterKnife raises when the id is missing from source.
    view = finder.findRequiredView(source, R.id.lv_audio_news, "field 'lvAudioNews'");
    target.lvAudioNews = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (HelveticaTextView) view;
    // The clicked view p0 is ignored, so every click on the retry view calls retryClicked.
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
    target.mSwipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
  }
  public static void reset(com.veltavan.fragments.AudioNewsFragment target) {
    target.lvAudioNews = null;
    target.mProgress = null;
    target.noContent = null;
    target.mRetryTv = null;
    target.mSwipeRefreshLayout = null;
  }
}
