/*
 * Binds the five view fields of UserBrowsedActvity to views in its layout and clears them again.
 * inject looks up each view by id through the finder and casts it to the field's type. reset sets
 * the same fields to null, so inject must run before the activity touches any of them.
 */
package com.veltavan.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;

public class UserBrowsedActvity$$ViewInjector {
  /**
   * Each lookup is required: the quoted text names the field in the error ButterKnife raises when
   * the id is not found.
   */
  public static void inject(ButterKnife.Finder finder, final UserBrowsedActvity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'newsPager'");
    target.newsPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'mNoContent'");
    target.mNoContent = (HelveticaTextView) view;
  }

  public static void reset(UserBrowsedActvity target) {
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.newsPager = null;
    target.tabLayout = null;
    target.mNoContent = null;
  }
}
