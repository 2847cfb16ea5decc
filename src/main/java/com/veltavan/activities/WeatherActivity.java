/*
 * Shows the weather section as swipeable tabs under a toolbar, side drawer and ad banner. onCreate
 * reads the main menu order from the intent, and that value drives the drawer selection, the tab
 * titles, the toolbar text and which sub-menu item each page fragment gets. The pager adapter
 * keeps a position-to-fragment map so night-mode changes can be pushed into the visible page.
 * Selecting a page triggers an interstitial check and an analytics click event. The activity also
 * listens to its own logo animations to flip the logo image back and forth.
 */
package com.veltavan.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.asha.nightowllib.NightOwl;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.fragments.SlideDrawer;
import com.veltavan.fragments.WeatherFragment;
import com.veltavan.models.MainMenuItem;
import com.veltavan.models.SubMenuItem;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.GAUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Implements AnimationListener so that onAnimationEnd can chain the two logo animations into a
 * loop.
 */
public class WeatherActivity extends BaseActivity implements Animation.AnimationListener {

    @InjectView(R.id.banner_layout)
    LinearLayout bannerLayout;
    @InjectView(R.id.mopub_adView)
    MoPubView mopubAdView;
    @InjectView(R.id.ad_mob_banner_ad)
    AdView adMobBannerAdView;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.toolbar_txt)
    HelveticaTextView mToolbarText;
    @InjectView(R.id.viewPager)
    ViewPager weatherPager;
    @InjectView(R.id.tabLayout)
    TabLayout tabLayout;
    @InjectView(R.id.logo)
    ImageView ddLogo;



    /**
     * animation1 shrinks the logo into the middle and animation2 grows it back out; onAnimationEnd
     * tells them apart by reference.
     */
    private Animation animation1;
    private Animation animation2;
    /**
     * Picks which logo image is set at the end of animation1; it is flipped at the end of each
     * animation2.
     */
    private boolean isLogoEnglish = true;

    private static final String TAG = "WeatherActivity:: ";

    /**
     * Main menu order from the intent, or 0 when the extra is absent. Menu lookups, tab titles and
     * page fragments all read it.
     */
    private int mOrder;
    private String targetLink, shareTitle, targetType;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private WeatherPagerAdapter mAdapter;
    /**
     * Tab titles in ascending sub-menu order. Its size is the adapter's page count.
     */
    private ArrayList<String> categoryList = new ArrayList<String>();
    private Context mContext;
    private ArrayList<MainMenuItem> mMenuItems;
    //navigation drawer fragment
    private SlideDrawer mNavigationNavDrawerFragment;
    @InjectView(R.id.drawer)
    DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        NightOwl.owlAfterCreate(this);
        // Must follow setContentView, because the injector looks views up in the inflated layout
        // and throws on any that are missing.
        ButterKnife.inject(this);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        mContext = this;

        // Runs after injection because it hands the injected ad views and banner layout to the
        // base class.
        configureBanner();

        Intent intent = getIntent();
        // mOrder has to be set here, before the drawer, tab list, adapter and toolbar text are
        // built, since each of them reads it.
        if (intent.hasExtra("main_menu_order")) {
            mOrder = intent.getIntExtra("main_menu_order", 0);
            getCurrentMenuOrder(mOrder, WeatherActivity.this);
        }

        mMenuItems = getMenuItems();
        setUpDrawer();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Fills categoryList before the adapter exists, so getCount and getPageTitle already have
        // data when the pager first lays out.
        addCategoriesToList();
        setWeatherAdapter();
        // The tab layout builds its tabs from the pager's adapter titles, so this has to come
        // after setWeatherAdapter.
        tabLayout.setupWithViewPager(weatherPager);
        setToolBarText();


        // These three extras are read before the share check below, because shareDialog receives
        // them. Any extra that is absent stays null.
        if (getIntent().hasExtra("target_link")) {
            targetLink = getIntent().getStringExtra("target_link");
        }
        if (getIntent().hasExtra("share_title")) {
            shareTitle = getIntent().getStringExtra("share_title");
        }
        if (getIntent().hasExtra("target_type")) {
            targetType = getIntent().getStringExtra("target_type");
        }
        if (getIntent().hasExtra("from_share_push_noti") && getIntent().getBooleanExtra("from_share_push_noti", false)) {
            shareDialog(mContext, targetLink, shareTitle, targetType);
        }
        if (!AndroidUtils.isNetworkOnline(mContext)) {

        }


    }

    @OnClick(R.id.search_iv)
    public void searchClicked() {
        Intent intent = new Intent(WeatherActivity.this, SearchActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.logo)
    public void liveTvClicked() {
        // SINGLE_TOP together with CLEAR_TOP: if LiveTvActivity is already in the task, the
        // activities above it are finished and that instance receives this intent instead of a new
        // one being created.
        Intent startLiveTvActivity = new Intent(mContext, LiveTvActivity.class);
        startLiveTvActivity.putExtra("main_menu_order", 11);
        startLiveTvActivity.putExtra("sub_menu_item_size", 1);
        startLiveTvActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startLiveTvActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startLiveTvActivity);

    }

    private void setWeatherAdapter() {
        mAdapter = new WeatherPagerAdapter(getSupportFragmentManager());
        weatherPager.setAdapter(mAdapter);
        // Pages within 15 positions of the current one stay created, so with up to 16 tabs
        // (positions 0 to 15) no page is destroyed while swiping.
        weatherPager.setOffscreenPageLimit(15);
        setPageChangeListener();
        weatherPager.addOnPageChangeListener(pageChangeListener);
        // ViewPager does not report the initial page to a newly added listener, so the first tab's
        // interstitial check and analytics event are fired by hand.
        pageChangeListener.onPageSelected(0);
    }


    public void setPageChangeListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Tells the base class which tab of which menu was opened, with the screen type
                // "listing".
                configureInterstitial(position, mOrder, "listing");
                GAUtils.logClickEvent(mContext.getString(R.string.ui_click),
                        getSubMenuItemAtPosition(mOrder, position).getSubMenuName(),
                        getMenuItemAt(mOrder).getMenuName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    private void configureBanner() {
        configureBanner(mopubAdView, adMobBannerAdView, bannerLayout);
    }

    @Override
    public void getCurrentMenuOrder(int order, Activity mActivity) {
        super.getCurrentMenuOrder(order, mActivity);
    }


    /**
     * Refreshes the drawer list if the drawer fragment has already been found in setUpDrawer;
     * before that it does nothing.
     */
    public void notidySlideDrawerAdapter() {
        Log.d("NewsActivityNewPager", "notidySlideDrawerAdapter :: ");
        if (null != mNavigationNavDrawerFragment) {
            mNavigationNavDrawerFragment.notifyAdapter();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Swaps in the back-transition animations after the finish that super.onBackPressed
        // starts.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

    }

    public void notifyNightModeSwitch() {
        Log.d("Weatheractivity", "nightModeSwitch::");
        int position = weatherPager.getCurrentItem();
        // The adapter's map holds every page the pager holds, restored pages too.
        WeatherFragment weatherFragment = mAdapter.getFragmentAtPosition(position);
        weatherFragment.notifyNightModeSwitch();
    }

    private void animateLogo() {
        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this);
        ddLogo.clearAnimation();
        ddLogo.setAnimation(animation1);
        ddLogo.startAnimation(animation1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNavigationNavDrawerFragment.notifyAdapter();
        NightOwl.owlResume(this);
        changeTabColors(tabLayout);
        changeStatusBarColor();

    }

    private void setToolBarText() {
        String toolbarText = getMenuItemAt(mOrder).getMenuName();
        mToolbarText.setText(toolbarText);
    }

    private void setUpDrawer() {
        String selectedMenuItem = getMenuItemAt(mOrder).getMenuName();
        // The drawer fragment is declared in the layout, so it is found by id rather than created.
        // onResume calls it without a null check.
        mNavigationNavDrawerFragment = (SlideDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar, selectedMenuItem, false, getMenuItems());
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Repaints the tabs on every drawer slide step.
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
    public void changeTabColors(TabLayout tabLayout) {
        if (null != DdDataManager.getUser()) {
            Boolean isNightMode = DdDataManager.getUser().isNightModeFlag();
            if (isNightMode) {
                this.tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.tab_text_grey), ContextCompat.getColor(mContext, R.color.white));
                this.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                this.tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.tab_text_grey), ContextCompat.getColor(mContext, R.color.night_mode_color_tabs));
                this.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.dd_red));
            }
        }
    }

    @Override
    public MainMenuItem getMenuItemAt(int order) {
        return super.getMenuItemAt(order);
    }

    @Override
    public ArrayList<MainMenuItem> getMenuItems() {
        return super.getMenuItems();
    }

    @Override
    public ArrayList<SubMenuItem> getSubMenuItems(int order) {
        return super.getSubMenuItems(order);
    }

    @Override
    public SubMenuItem getSubMenuItem(int mainMenuOrder, int subMenuOrder) {
        return super.getSubMenuItem(mainMenuOrder, subMenuOrder);
    }

    /**
     * Creates one WeatherFragment per tab title. Because getItemPosition returns POSITION_NONE,
     * notifyDataSetChanged treats every page as changed and runs destroyItem and instantiateItem
     * on each one again.
     */
    public class WeatherPagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages by position. An entry is added when getItem creates a fragment, and when
         * instantiateItem hands out one that the FragmentManager restored without calling getItem;
         * it is removed in destroyItem.
         */
        HashMap<Integer, WeatherFragment> fragmentHashMap = new HashMap<>();

        public WeatherPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The sub-menu item is fetched by mOrder and page position; the tab title for the same
            // position comes from the sorted categoryList.
            WeatherFragment weatherFragment = initFragment(getSubMenuItemAtPosition(mOrder, position));
            fragmentHashMap.put(position, weatherFragment);
            return weatherFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses an existing fragment by tag when it has one, and calls
            // getItem only otherwise, so the map is updated here as well.
            WeatherFragment weatherFragment = (WeatherFragment) super.instantiateItem(container, position);
            fragmentHashMap.put(position, weatherFragment);
            return weatherFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Removing the entry keeps getFragmentAtPosition from returning a page the pager has
            // let go.
            fragmentHashMap.remove(position);
        }

        public WeatherFragment getFragmentAtPosition(int position) {
            return fragmentHashMap.get(position);
        }
    }

    private WeatherFragment initFragment(SubMenuItem subMenuItem) {
        return WeatherFragment.newInstance(subMenuItem);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // When the logo has shrunk to the middle, the image is swapped while it is invisible and
        // the grow-back animation starts.
        if (animation == animation1) {
            if (isLogoEnglish) {
                ddLogo.setImageResource(R.drawable.dd_eng);
                //Making the english logo stay for a bit longer
                animation1.setStartOffset(5000);

            } else {
                ddLogo.setImageResource(R.drawable.dd_hindi);
            }
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation2);
            ddLogo.startAnimation(animation2);
        } else {
            // When the grow-back ends, the flag flips so the next animation1 end shows the other
            // image, and the loop starts over.
            isLogoEnglish = !isLogoEnglish;
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation1);
            ddLogo.startAnimation(animation1);
        }


    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void addCategoriesToList() {
        ArrayList<SubMenuItem> subMenuItems = getSubMenuItems(mOrder);


        // Sorting the submenu list based on sub menu order.
        Collections.sort(subMenuItems, new Comparator<SubMenuItem>() {
            public int compare(SubMenuItem first, SubMenuItem second) {
                return first.getSubMenuOrderId() - second.getSubMenuOrderId();
            }
        });
        for (int i = 0; i < subMenuItems.size(); i++) {
            categoryList.add(subMenuItems.get(i).getSubMenuName());
        }
    }

}
