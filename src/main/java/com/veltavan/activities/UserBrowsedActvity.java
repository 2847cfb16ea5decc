/*
 * Shows, as swipeable tabs, the text stored in files under a folder on external storage, one tab
 * per non-empty file. onCreate reads every file in that folder into two parallel lists of titles
 * and contents, then builds the drawer and a pager whose adapter makes one TextNewsFragment per
 * list entry. The read must come after view injection, since it sets the no-content label, and
 * before setAdapter, since the adapter's page count and data come straight from those lists. Tab
 * visibility is settled first by the intent extras, then by whether any line was read, and last by
 * getPageTitle.
 */
package com.veltavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.fragments.SlideDrawer;
import com.veltavan.fragments.TextNewsFragment;
import com.veltavan.models.MainMenuItem;
import com.veltavan.models.SubMenuItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class UserBrowsedActvity extends BaseActivity {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.drawer)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.viewPager)
    ViewPager newsPager;
    @InjectView(R.id.no_content)
    HelveticaTextView mNoContent;

    @InjectView(R.id.tabLayout)
    TabLayout tabLayout;

    private SlideDrawer mNavigationNavDrawerFragment;
    TextNewsFragment textNewsFragment;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private String browsedData;
    private ArrayList<String> categoryList = new ArrayList<>();
    private ArrayList<String> mSubmenuList = new ArrayList<>();
    /**
     * The folder's entry names with every "Browsed" removed; each one is used to rebuild its file
     * path and as a tab title.
     */
    private ArrayList<String> mMenuNames = new ArrayList<>();
    /**
     * Titles of the files that had content; index i matches browsedDataList index i and pager page
     * i.
     */
    private ArrayList<String> mBrowsedMenuNames = new ArrayList<>();
    private ArrayList<String> browsedDataList = new ArrayList<>();
    /**
     * Last line read from any file; non-null means some file gave at least one line, which forces
     * the tabs visible in onCreate.
     */
    private String mFetchDataFromFile;
    /**
     * Main menu position from the intent, or 0 when the extra is absent; setUpDrawer uses it to
     * pick the highlighted item.
     */
    private int mOrder;
    private String mFolderName = "SamayNews Browsed";

    private NewsPagerAdapter mAdapter;
    Context context;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userbrowsed);
        ButterKnife.inject(this);
        NightOwl.owlAfterCreate(this);
        // Must follow ButterKnife.inject because it sets mNoContent, and must precede setAdapter
        // because the adapter sizes itself from the lists filled here.
        fetchJSonDatFromSDFile();

        Intent intent = getIntent();
        if (intent.hasExtra("main_menu_order")) {

            mOrder = intent.getIntExtra("main_menu_order", 0);
            getCurrentMenuOrder(mOrder, this);
        }
        if (intent.hasExtra("sub_menu_item_size")) {
            int subMenuItemSize = intent.getIntExtra("sub_menu_item_size", 0);
            // A count of 0 or 1 hides the tab strip; 2 or more shows it.
            if (subMenuItemSize <= 1) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }
        }

        // This overrides the hiding above whenever any file gave a line; getPageTitle can still
        // hide the strip again when only one page exists.
        if (mFetchDataFromFile != null) {
            tabLayout.setVisibility(View.VISIBLE);
        }

        setUpDrawer();
        setAdapter();
        // Runs after setAdapter so the tabs are built from the adapter's pages and titles.
        tabLayout.setupWithViewPager(newsPager);
        NightOwl.owlResume(this);
        changeTabColors(tabLayout);
        changeStatusBarColor();
    }

    private void setAdapter() {
        mAdapter = new NewsPagerAdapter(getSupportFragmentManager());
        newsPager.setAdapter(mAdapter);
        // Keeps up to ten pages on each side of the current one alive instead of recreating their
        // fragments on swipe.
        newsPager.setOffscreenPageLimit(10);
        newsPager.addOnPageChangeListener(pageChangeListener);
    }

    public class NewsPagerAdapter extends FragmentStatePagerAdapter {

        HashMap<Integer, Fragment> fragmentMap = new HashMap<>();

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One page per stored file that fetchJSonDatFromSDFile read at least one line from.
            return mBrowsedMenuNames.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Page i gets all the lines of the i-th such file, in file order.
            Fragment fragment = initFragment(browsedDataList.get(position));
            return fragment;
        }

        /**
         * POSITION_NONE makes every page be rebuilt when the adapter is notified of a change,
         * instead of keeping its old fragment.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With titles [Sports, World], position 1 gives World; with a single page the title is
            // null and the tab strip is hidden.
            String typeTitle = null;
            if (mBrowsedMenuNames.size() > 1) {
                typeTitle = mBrowsedMenuNames.get(position);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
            return typeTitle;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Also drops the page's entry from fragmentMap, so getFragmentAtPosition returns null
            // for a destroyed page.
            super.destroyItem(container, position, object);
            fragmentMap.remove(position);
        }

        public Fragment getFragmentAtPosition(int position) {
            return fragmentMap.get(position);
        }
    }

    private void setUpDrawer() {
        // The name of the main menu item at mOrder is passed to the drawer as its selected entry.
        String seletedMenuItem = getMenuItemAt(mOrder).getMenuName();
        Log.e("Testing", "selectedMenuItem" + seletedMenuItem);
        mNavigationNavDrawerFragment = (SlideDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar,seletedMenuItem, false, getMenuItems());
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // changeTabColors runs on every slide step, not only when the drawer opens or
                // closes.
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

    @Override
    public MainMenuItem getMenuItemAt(int order) {
        return super.getMenuItemAt(order);
    }

    /**
     * mkdirs creates the folder and any missing parents first; listFiles then gives null if the
     * path is not a listable directory, and the entries come in no set order.
     */
    public File[] GetFiles(File DirectoryPath) {
        DirectoryPath.mkdirs();
        return DirectoryPath.listFiles();
    }

    public void getFileNames(File[] file) {
        // A folder that cannot be listed gives null, and then no names.
        if (file == null) {
            return;
        }
        for (int i = 0; i < file.length; i++) {
            mSubmenuList.add(file[i].getName());
            // For example, BrowsedSports gives Sports; every occurrence is removed, so
            // BrowsedBrowsed gives an empty name.
            String strReplace = file[i].getName().replace("Browsed", "");
            mMenuNames.add(strReplace);
            // Index i lines up with this call's names only while mMenuNames starts empty.
            Log.d("browsed", "FileListReplace11" + mMenuNames.get(i).toString());
        }
    }

    private void fetchJSonDatFromSDFile() {
        // If the folder is missing, nothing is read, the lists stay empty and the adapter has no
        // pages.
        File root = new File(Environment.getExternalStorageDirectory(), mFolderName);
        if (root.exists()) {
            mNoContent.setVisibility(View.GONE);
            getFileNames(GetFiles(root));

            for (int i = 0; i < mMenuNames.size(); i++) {
                Log.d("browsed", "mList" + mMenuNames.get(i));
                // The path is rebuilt from the stripped name, so a name such as SportsBrowsed
                // becomes BrowsedSports and is skipped unless that file also exists. The leading
                // slash in the child name still resolves inside root.
                File f = new File(root, "/Browsed" + mMenuNames.get(i));
                if (f.exists()) {
                    // A file gets its page, with all its lines as the page's data, only once they
                    // are read, so pages and data stay in step and an empty or unreadable file
                    // gets none.
                    BufferedReader br = null;
                    Log.e("Testing", "Starting to read");
                    try {
                        br = new BufferedReader(new FileReader(f));
                        String line;
                        StringBuilder sb = new StringBuilder();
                        // Lines are joined with no separator, so a file with lines a and b yields
                        // ab.
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                            mFetchDataFromFile = line;
                        }
                        if (sb.length() != 0) {
                            mBrowsedMenuNames.add(mMenuNames.get(i));
                            browsedDataList.add(sb.toString());
                            Log.d("FetchingData", "BrowseData:: "
                                    + browsedDataList.get(browsedDataList.size() - 1).toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("FetchingData", "Exception1 :: " + e.toString());
                    } finally {
                        // Closes the reader whether or not reading failed; an error on close is
                        // only logged.
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Log.d("FetchingData", "Exception2 :: " + e.toString());
                            }
                        }
                    }
                }
            }
        } else {
            mNoContent.setVisibility(View.VISIBLE);
            mNoContent.setText("You have not browsed any news");
        }
    }

    @Override
    public ArrayList<SubMenuItem> getSubMenuItems(int order) {
        return super.getSubMenuItems(order);
    }

    /**
     * The fragment gets the file's whole joined content as one string.
     */
    private Fragment initFragment(String mdata) {
        return TextNewsFragment.newInstance(mdata);
    }
}
