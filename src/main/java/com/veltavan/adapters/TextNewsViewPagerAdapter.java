/*
 * Supplies a ViewPager with one TextNewsDetailFragment per feed item, passing the item, both menu
 * names and the action URL in its argument Bundle. Fragments are created on demand from the
 * current list, and getItemPosition reports every page as changed.
 */
package com.veltavan.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.veltavan.fragments.TextNewsDetailFragment;
import com.veltavan.models.TextNewsObjectsModel;

import java.util.ArrayList;

public class TextNewsViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The constructor replaces this empty list with the caller's list, kept by reference.
     */
    ArrayList<TextNewsObjectsModel> feeds = new ArrayList<>();
    private final String mainMenuname;
    private final String subMenuName;
    private final String subMenuActionUrl;

    public TextNewsViewPagerAdapter(FragmentManager fm, ArrayList<TextNewsObjectsModel> feeds, String mainMenuname, String subMenuName, String subMenuActionUrl) {
        super(fm);
        this.feeds = feeds;
        this.mainMenuname = mainMenuname;
        this.subMenuName = subMenuName;
        this.subMenuActionUrl = subMenuActionUrl;
    }

    @Override
    public Fragment getItem(int position) {
        TextNewsDetailFragment textNewsDetailFragment = new TextNewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("text_news_detail_item", feeds.get(position));
        bundle.putString("main_menu_name_extra", mainMenuname);
        bundle.putString("sub_menu_name_extra", subMenuName);
        bundle.putString("sub_menu-action_url", subMenuActionUrl);
        textNewsDetailFragment.setArguments(bundle);
        return textNewsDetailFragment;
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged rebuilds all fragments from the
        // current list.
        return POSITION_NONE;
    }
}
