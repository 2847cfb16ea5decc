/*
 * Binds NotificationActivity's views to the activity's fields by resource id. inject looks up the
 * toolbar, progress bar, list and master switch, casts each one and stores it in its field, then
 * routes clicks on the back icon to backClicked. reset nulls those four fields again.
 */
package com.veltavan.activities;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.veltavan.R;

public class NotificationActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NotificationActivity target, Object source) {
        View view;
        // Each lookup passes a description naming the target field or method, so a missing view in
        // the inflated layout is reported against that name.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
        target.mToolBar = (Toolbar) view;
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.notification_list, "field 'mNotificationList'");
        target.mNotificationList = (ListView) view;
        view = finder.findRequiredView(source, R.id.all_switch, "field 'mAllNotificationSwitch'");
        target.mAllNotificationSwitch = (SwitchCompat) view;
        view = finder.findRequiredView(source, R.id.back_iv, "method 'backClicked'");
        // The listener keeps a reference to target; reset clears only the view fields, not this
        // listener.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.backClicked();
                    }
                });
    }

    public static void reset(NotificationActivity target) {
        target.mToolBar = null;
        target.mProgressBar = null;
        target.mNotificationList = null;
        target.mAllNotificationSwitch = null;
    }
}
