/*
 * Binds NotificationCenterActivity's view fields to views found by id and wires two click
 * handlers. inject fetches each required view from source through the finder, casts it to the
 * field's declared type and stores it on target, while reset later clears those fields. inject
 * must run after the target's layout exists, and the casts hold only if each id names a view of
 * the expected type.
 */
package com.veltavan.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;

public class NotificationCenterActivity$$ViewInjector
{
  /**
   * Both click listeners capture target, so every click calls back into that same activity
   * instance.
   */
  public static void inject(ButterKnife.Finder finder, final NotificationCenterActivity target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.notification_list, "field 'mNotificationListView'");
    target.mNotificationListView = ((ListView)view);
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = ((ProgressBar)view);
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = ((Toolbar)view);
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = ((DrawerLayout)view);
    view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo'");
    target.ddLogo = ((ImageView)view);
    view = finder.findRequiredView(source, R.id.toolbar_txt, "field 'mToolbarText'");
    target.mToolbarText = ((HelveticaTextView)view);
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = ((HelveticaTextView)view);
    // This one view is both stored in mRetryTv and given the retry click handler.
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = ((HelveticaTextView)view);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0)
        {
          target.retryClicked();
        }
      });
    // The search view is only wired to a click; no field keeps it.
    view = finder.findRequiredView(source, R.id.search_iv, "method 'searchClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0)
        {
          target.searchClicked();
        }
      });
  }

  /**
   * Clears only the stored fields; the listeners set in inject stay on the views.
   */
  public static void reset(NotificationCenterActivity target)
  {
    target.mNotificationListView = null;
    target.mProgressBar = null;
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.ddLogo = null;
    target.mToolbarText = null;
    target.noContent = null;
    target.mRetryTv = null;
  }
}
