/*
 * Shows a tabbed pager of text pages for one main-menu entry, with a side drawer. The entry is
 * chosen by the order passed in the launching intent. onCreate reads that order before anything
 * else, because addCategoriesToList and setUpDrawer both look up menu data by mOrder. The category
 * names and URLs built from it feed NewsPagerAdapter, which makes one PetitionTextFragment per URL
 * and uses the names as tab titles. The drawer's slide callback reapplies the tab colours.
 */
package com.veltavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.asha.nightowllib.NightOwl;
import com.veltavan.R;
import com.veltavan.fragments.PetitionTextFragment;
import com.veltavan.fragments.SlideDrawer;
import com.veltavan.fragments.TextNewsFragment;
import com.veltavan.models.MainMenuItem;
import com.veltavan.models.SubMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class PetitionActivity extends BaseActivity 
{

    Context context;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.tabLayout)
    TabLayout tabLayout;

    @InjectView(R.id.viewPager)
    ViewPager newsPager;
    private NewsPagerAdapter mAdapter;
    @InjectView(R.id.drawer)
    DrawerLayout mDrawerLayout;
    private SlideDrawer mNavigationNavDrawerFragment;
    ListView list;
    private String mdata = "facebook.com";
    private int mOrder;

    private ArrayList<String> categoryList = new ArrayList<>();
    private ArrayList<String> mSubmenuList = new ArrayList<>();
    private ArrayList<String> mMenuNames = new ArrayList<>();
    private ArrayList<String> mBrowsedMenuNames = new ArrayList<>();
    private ArrayList<String> mWebviewArray = new ArrayList<>();
    ArrayList<String> mCategoryNameArray = new ArrayList<>();
    ArrayList<String> mCategoryUrlArray = new ArrayList<>();
    private String browsedData;
    private ViewPager.OnPageChangeListener pageChangeListener;
    TextNewsFragment textNewsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.petition_layout);
        ButterKnife.inject(this);
        NightOwl.owlAfterCreate(this);
        Intent i = getIntent();
        // Without this extra, mOrder keeps its default of 0, so menu entry 0 is shown.
        if(i.hasExtra("main_menu_order")){
            mOrder  = i.getIntExtra("main_menu_order",0);
            getCurrentMenuOrder(mOrder, this);
        }

        // A count of zero or one means at most one page, so the tab strip is hidden. Without the
        // extra, the layout's own visibility stays.
        if(i.hasExtra("sub_menu_item_size")){
            int subMenuItemSize = i.getIntExtra("sub_menu_item_size", 0);
            if(subMenuItemSize <=1){
                tabLayout.setVisibility(View.GONE);
            }else{
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
        // Must run before setAdapter, because the adapter's count and titles come from the arrays
        // filled here.
        addCategoriesToList();

        setUpDrawer();
        setAdapter();

        // Comes after setAdapter so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(newsPager);

        NightOwl.owlResume(this);
        changeTabColors(tabLayout);
        changeStatusBarColor();
    }

    private void setAdapter() {

        mAdapter = new NewsPagerAdapter(getSupportFragmentManager());
        newsPager.setAdapter(mAdapter);
        // Keeps up to ten pages on each side of the current one alive, so nearby tabs are not
        // rebuilt when swiping.
        newsPager.setOffscreenPageLimit(10);
        newsPager.addOnPageChangeListener(pageChangeListener);
    }

    private void setUpDrawer() {
        // The name of the current main-menu entry is passed to the drawer as its selected item.
        String selectedMenuItem = getMenuItemAt(mOrder).getMenuName();
        Log.e("Testing","selectedMenuItem"+selectedMenuItem);
        mNavigationNavDrawerFragment = (SlideDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar, selectedMenuItem, false,getMenuItems());

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Runs on every slide step, so the tab colours follow the drawer while it moves.
                changeTabColors(tabLayout);
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    private void addCategoriesToList() {
        ArrayList<SubMenuItem> subMenuItems = getSubMenuItems(mOrder);
        // Sorts ascending by sub-menu order id. For example, ids 3, 1, 2 become tabs in the order
        // 1, 2, 3.
        Collections.sort(subMenuItems, new Comparator<SubMenuItem>() {
            @Override
            public int compare(SubMenuItem lhs, SubMenuItem rhs) {
                return lhs.getSubMenuOrderId()-rhs.getSubMenuOrderId();
            }
        });
        // Names and URLs are appended in the same pass, so index i in both arrays refers to the
        // same sub-menu item; the adapter relies on this pairing.
        for(int i = 0; i < subMenuItems.size(); i++){
            mCategoryNameArray.add(subMenuItems.get(i).getSubMenuName());
            mCategoryUrlArray.add(subMenuItems.get(i).getSubMenuActionUrl());
        }
    }



    private Fragment initFragment(String data) {

        return PetitionTextFragment.newInstance(data);
    }

    /**
     * Only delegates to BaseActivity.
     */
    @Override
    public MainMenuItem getMenuItemAt(int order) {
        return super.getMenuItemAt(order);
    }

    /**
     * Pages and titles are read straight from the activity's category arrays, so the page count
     * equals the number of sub-menu items.
     */
    public class NewsPagerAdapter extends FragmentStatePagerAdapter {

        HashMap<Integer, Fragment> fragmentMap;

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentMap = new HashMap<Integer, Fragment>();
        }
        @Override
        public int getCount() {
            return mCategoryNameArray.size();
        }
        @Override
        public Fragment getItem(int position) {
            // Uses the URL at the same index as the tab title, building a new fragment on each
            // call.
            Fragment fragment = initFragment(mCategoryUrlArray.get(position));
            Log.d("browsedDataList", "browsedDataList :: ");

            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every existing page as removed
            // whenever the data set changes, so all pages are recreated.
            return POSITION_NONE;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mCategoryNameArray.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Keeps fragmentMap in step with the pages the pager has destroyed.
            fragmentMap.remove(position);
        }

        /**
         * Returns null when no fragment is stored for the position.
         */
        public Fragment getFragmentAtPosition(int position) {
            return fragmentMap.get(position);
        }
    }
}
