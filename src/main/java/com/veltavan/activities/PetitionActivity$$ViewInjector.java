/*
 * Binds the activity's toolbar, drawer, view pager and tab layout from the given source into its
 * fields, and clears them again in reset. Each lookup is required, and its string names the field
 * for the failure message.
 */
package com.veltavan.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.veltavan.R;

public class PetitionActivity$$ViewInjector
{
    /**
     * The casts assume the views under these ids have these types; inject has to run after the
     * layout has been set.
     */
    public static void inject ( ButterKnife.Finder finder, final PetitionActivity target, Object source )
    {
        View view;

        view = finder.findRequiredView ( source, R.id.toolbar, "field 'mToolbar'" );
        target.mToolbar = ( Toolbar ) view;

        view = finder.findRequiredView ( source, R.id.drawer, "field 'mDrawerLayout'" );
        target.mDrawerLayout = ( DrawerLayout ) view;

        view = finder.findRequiredView ( source, R.id.viewPager, "field 'newsPager'" );
        target.newsPager = ( ViewPager ) view;

        view = finder.findRequiredView ( source, R.id.tabLayout, "field 'tabLayout'" );
        target.tabLayout = ( TabLayout ) view;
    }

    /**
     * Nulls every bound field so the activity stops holding its views.
     */
    public static void reset ( PetitionActivity target )
    {
        target.mToolbar = null;
        target.mDrawerLayout = null;
        target.newsPager = null;
        target.tabLayout = null;
    }
}
