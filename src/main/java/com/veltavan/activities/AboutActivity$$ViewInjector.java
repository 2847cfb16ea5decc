/*
 * Binds AboutActivity's annotated fields to views looked up by id in the given source, then wires
 * the back icon's clicks to the activity's backClicked method; reset later nulls those same
 * fields. Each findRequiredView call fails with its description string when the id is absent, so
 * every listed id must exist in the inflated layout.
 */
package com.veltavan.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.veltavan.R;

public class AboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veltavan.activities.AboutActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.toolbar_tv, "field 'toolBarText'");
    target.toolBarText = (com.veltavan.Views.HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.about_tv, "field 'aboutUsText'");
    target.aboutUsText = (com.veltavan.Views.HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.about_version, "field 'aboutVersion'");
    target.aboutVersion = (com.veltavan.Views.HelveticaTextView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
    // The back icon is only looked up to attach a listener and is never stored in a field, which
    // is why reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'backClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.backClicked();
        }
      });
  }

  /**
   * Only the five view fields are cleared; the click listener set during inject stays on the back
   * icon.
   */
  public static void reset(com.veltavan.activities.AboutActivity target) {
    target.mToolbar = null;
    target.toolBarText = null;
    target.aboutUsText = null;
    target.aboutVersion = null;
    target.mProgressBar = null;
  }
}
