/*
 * Binds the activity's views and click handlers to its inflated layout. inject looks up each
 * required view by id through the finder, casts it into the matching field of the target, and
 * makes the share and back views call the activity's shareClicked and backPressed. reset clears
 * the six view fields once they should no longer be used.
 */
package com.veltavan.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;

public class AudioDetailActivity$$ViewInjector {
  /**
   * source is whatever the finder searches. Each cast assumes the view under that id has the
   * field's type, so a layout whose view has another type fails here with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.veltavan.activities.AudioDetailActivity target, Object source) {
    View view;
    // The quoted description names the field or method being bound, so a failed lookup can name
    // it.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.thumbnail_iv, "field 'mThumbnailImg'");
    target.mThumbnailImg = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.an_heading_tv, "field 'mAudioNewsHeading'");
    target.mAudioNewsHeading = (HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.an_published_date_tv, "field 'mAudioNewsPublishDate'");
    target.mAudioNewsPublishDate = (HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.an_content, "field 'mAudioNewsContent'");
    target.mAudioNewsContent = (HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.share_video_news, "method 'shareClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.shareClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.back_iv, "method 'backPressed'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.backPressed();
        }
      });
  }
  /**
   * Only the six view fields are cleared; the click listeners set in inject stay on their views.
   */
  public static void reset(com.veltavan.activities.AudioDetailActivity target) {
    target.mToolbar = null;
    target.mProgressBar = null;
    target.mThumbnailImg = null;
    target.mAudioNewsHeading = null;
    target.mAudioNewsPublishDate = null;
    target.mAudioNewsContent = null;
  }
}
