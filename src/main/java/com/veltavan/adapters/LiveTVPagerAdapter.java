package com.veltavan.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.veltavan.activities.BaseActivity;
import com.veltavan.fragments.AudioLiveFragment;
import com.veltavan.fragments.BaseFragment;
import com.veltavan.fragments.LiveTvFragment;
import com.veltavan.models.SubMenuItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page per category. Each page's fragment is chosen from the sub-menu item at (mOrder,
 * position).
 */
public class LiveTVPagerAdapter extends FragmentPagerAdapter{

    private HashMap< Integer , Fragment > mPageReferenceMap = new HashMap< Integer , Fragment >();
    ArrayList<String> categoryList;
    int mOrder;
    Context mContext;
    /**
     * _mContext must be a BaseActivity, because getItem casts it.
     */
    public LiveTVPagerAdapter(FragmentManager fm, ArrayList<String> _categoryList, int order, Context _mContext) {
        super(fm);
        this.categoryList = _categoryList;
        this.mOrder = order;
        this.mContext = _mContext;
    }

    @Override
    public Fragment getItem(int position) {
        //returning an object of fragment

        SubMenuItem item = ((BaseActivity)mContext).getSubMenuItemAtPosition(mOrder, position);

        if (item != null) {
            BaseFragment fragment = null;
            // Only the "Video Live" and "Audio Live" actions get a player page. Any other action,
            // or a null item, gets a blank page.
            if (item.getSubMenuAction().equals("Video Live")) {
                fragment = new LiveTvFragment();
            } else if (item.getSubMenuAction().equals("Audio Live")) {
                Log.d("AudioLiveFragment::","pagerStart");
                fragment = new AudioLiveFragment();
            } else {
                return new Fragment();
            }

            // The page fragment reads its sub-menu item and page index from these argument keys.
            Bundle bundle = new Bundle();
            bundle.putParcelable("sub_menu_data", item);
            bundle.putInt("position",position);
            fragment.setArguments(bundle);

            // Kept so getFragment can reach a live page; instantiateItem also keeps a page the
            // fragment manager attaches again without getItem, and destroyItem removes it.
            mPageReferenceMap.put(position, fragment);

            if (item.getSubMenuAction().equals("Audio Live")) {
                Log.d("AudioLiveFragment::","pagerEnd");
            }

            return fragment;
        }
        else {
            return new Fragment();
        }
    }

    @Override
    public int getCount() {
        //will return how many categories to form
        return categoryList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        //returning title of fragment
        return categoryList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mPageReferenceMap.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);
        mPageReferenceMap.remove(position);
    }

    /**
     * Returns null for pages not yet created or already destroyed.
     */
    public Fragment getFragment(int key) {
        return mPageReferenceMap.get(key);
    }
}
