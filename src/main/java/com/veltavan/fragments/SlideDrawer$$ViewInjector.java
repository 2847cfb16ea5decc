/*
 * Binds a SlideDrawer's menu list: inject finds the required view with id menu_list and stores it
 * as a ListView in mMenuList, and reset sets that field back to null.
 */
package com.veltavan.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.veltavan.R;

// Generated code from Butter Knife. Do not modify!
public class SlideDrawer$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veltavan.fragments.SlideDrawer target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_list, "field 'mMenuList'");
    target.mMenuList = (ListView) view;
  }

  public static void reset(com.veltavan.fragments.SlideDrawer target) {
    target.mMenuList = null;
  }
}
