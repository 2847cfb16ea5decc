/*
 * Supplies one TwitterFragment per category title to a ViewPager, building each fragment from the
 * activity's sub-menu item at (mOrder, position). Titles and the page count both come from
 * mCategoryList, so its order must match the sub-menu order. fragmentHashMap tracks live fragments
 * by position through getItem, instantiateItem and destroyItem, and getFragmentAtPosition reads
 * it.
 */
package com.veltavan.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.veltavan.activities.BaseActivity;
import com.veltavan.fragments.TwitterFragment;
import com.veltavan.models.SubMenuItem;

import java.util.ArrayList;
import java.util.HashMap;

public class TwitterPagerAdapter extends FragmentPagerAdapter {

    ArrayList<String> mCategoryList;
    Context mContext;
    /**
     * Passed with the page position to getSubMenuItemAtPosition to pick the sub-menu item.
     */
    int mOrder;
    /**
     * Holds the pages' fragments, keyed by page position. getItem adds new ones, instantiateItem
     * also those the fragment manager attaches again without getItem, and destroyItem removes them.
     */
    HashMap<Integer, TwitterFragment> fragmentHashMap = new HashMap<>();

    public TwitterPagerAdapter(FragmentManager fm, ArrayList<String> categoryList, Context context, int order) {
        super(fm);
        mCategoryList = categoryList;
        mContext = context;
        mOrder = order;
    }

    @Override
    public Fragment getItem(int position) {
        // mContext must be a BaseActivity.
        SubMenuItem subMenuItem = ((BaseActivity)mContext).getSubMenuItemAtPosition(mOrder, position);
        TwitterFragment twitterFragment =  TwitterFragment.newInstance(subMenuItem);
        fragmentHashMap.put(position, twitterFragment);
        return twitterFragment;
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TwitterFragment twitterFragment = (TwitterFragment) super.instantiateItem(container, position);
        fragmentHashMap.put(position, twitterFragment);
        return twitterFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragmentHashMap.remove(position);
    }

    /**
     * Returns null for any position not currently instantiated.
     */
    public TwitterFragment getFragmentAtPosition(int position) {
        return fragmentHashMap.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the ViewPager destroy and instantiate pages again on
        // notifyDataSetChanged, which refreshes fragmentHashMap through destroyItem and
        // instantiateItem.
        return POSITION_NONE;
    }
}
