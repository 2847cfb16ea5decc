/*
 * Binds the preference screen's views into the activity's fields and connects two of its clicks.
 * `inject` looks up six views in `source` by id, casts each to its field's type, and assigns it.
 * Clicks on the back image go to `mbackbutton` and clicks on the submit text go to `backPressed`.
 * `reset` clears those same six fields.
 */
package com.veltavan.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;

public class PreferenceListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veltavan.activities.PreferenceListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.preference_list, "field 'mListeView'");
    target.mListeView = (ListView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.toolbar_txt, "field 'mToolBarTxt'");
    target.mToolBarTxt = (HelveticaTextView) view;
    // `findRequiredView` reports a missing view as an error, and the description string names the
    // field and method involved, so a layout without `back_iv` fails here rather than at click
    // time.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'mbackImage' and method 'mbackbutton'");
    target.mbackImage = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.mbackbutton();
      }
    });
    view = finder.findRequiredView(source, R.id.submit_preference, "field 'mSubmit' and method 'backPressed'");
    target.mSubmit = (HelveticaTextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.backPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo'");
    target.ddLogo = (ImageView) view;
  }

  /**
   * Nulls every injected field so the activity no longer holds views after teardown; the click
   * listeners stay on the views themselves.
   */
  public static void reset(com.veltavan.activities.PreferenceListActivity target) {
    target.mListeView = null;
    target.mToolBar = null;
    target.mToolBarTxt = null;
    target.mbackImage = null;
    target.mSubmit = null;
    target.ddLogo = null;
  }
}
