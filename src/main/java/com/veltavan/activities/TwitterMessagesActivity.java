/*
 * Shows a tabbed pager of category pages for one main-menu entry, with a toolbar title, side
 * drawer, ad banner and an animated logo. onCreate reads the menu order from the intent, and that
 * order drives the drawer setup, the sorted sub-menu names, the pager adapter and the toolbar
 * title, so it must be set before those calls. Selecting a page sets up an interstitial and logs
 * an analytics event, while scrolling pushes night-mode state to the current fragment. The logo
 * animation chains two animations through the AnimationListener callbacks, switching between two
 * images.
 */
package com.veltavan.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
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
import com.veltavan.adapters.TwitterPagerAdapter;
import com.veltavan.fragments.SlideDrawer;
import com.veltavan.fragments.TwitterFragment;
import com.veltavan.models.SubMenuItem;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.GAUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TwitterMessagesActivity extends BaseActivity implements Animation.AnimationListener {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.ad_mob_banner_ad)
    AdView adMobBannerAdView;

    @InjectView(R.id.drawer)
    DrawerLayout mDrawerLayout;

    @InjectView(R.id.tabLayout)
    TabLayout tabLayout;

    @InjectView(R.id.banner_layout)
    LinearLayout bannerLayout;
    @InjectView(R.id.toolbar_txt)
    HelveticaTextView mToolbarText;
    @InjectView(R.id.logo)
    ImageView ddLogo;

    @InjectView(R.id.viewPager)
    ViewPager twitterPager;
    @InjectView(R.id.mopub_adView)
    MoPubView mopubAdView;

    private TwitterPagerAdapter twitterPagerAdapter;
    private Context mContext;
    /**
     * Main-menu order from the "main_menu_order" extra; it stays 0 when the extra is absent.
     */
    private int mOrder;
    /**
     * Sub-menu names sorted by order id, one per pager tab.
     */
    private ArrayList<String> categoryList = new ArrayList<>();
    private ViewPager.OnPageChangeListener pageChangeListener;
    private String targetLink;
    private String shareTitle;
    /**
     * Picks the image set when animation1 ends; flipped after each animation2.
     */
    private boolean isLogoEnglish = true;
    private Animation animation1, animation2;
    private SlideDrawer mNavigationNavDrawerFragment;
    private String targetType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NightOwl calls bracket super.onCreate and setContentView, and injection comes after
        // setContentView because the views must exist first.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_messages);
        NightOwl.owlAfterCreate(this);
        ButterKnife.inject(this);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        mContext = this;
        // Needs the injected ad views, so it has to follow ButterKnife.inject.
        configureBanner();
        Intent intent = getIntent();
        if (intent.hasExtra("main_menu_order")) {
            mOrder = intent.getIntExtra("main_menu_order", 0);
            getCurrentMenuOrder(mOrder, this);
        }
        // categoryList must be filled before setPager, which hands it to the adapter and uses its
        // size.
        setUpDrawer();
        addCategoriesToList();
        setPager();
        setToolBarText();

        if (getIntent().hasExtra("target_link")) {
            targetLink = getIntent().getStringExtra("target_link");
        }
        if (getIntent().hasExtra("share_title")) {
            shareTitle = getIntent().getStringExtra("share_title");
        }
        if (getIntent().hasExtra("target_type")) {
            targetType = getIntent().getStringExtra("target_type");
        }
        // The share dialog opens only when the flag is true; link, title and type stay null for
        // any extra that was not sent.
        if (getIntent().hasExtra("from_share_push_noti") && getIntent().getBooleanExtra("from_share_push_noti", false)) {
            shareDialog(mContext, targetLink, shareTitle, targetType);
        }
        if (!AndroidUtils.isNetworkOnline(mContext)) {

        }

    }

    @OnClick(R.id.logo)
    public void liveTvClicked() {
        Intent intent = new Intent(mContext, LiveTvActivity.class);
        // Opens live TV with a fixed menu order of 11 and one sub-menu item; SINGLE_TOP with
        // CLEAR_TOP reuses a running LiveTvActivity and removes the activities above it.
        intent.putExtra("main_menu_order", 11);
        intent.putExtra("sub_menu_item_size", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @OnClick(R.id.search_iv)
    public void searchClicked() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    private void configureBanner() {
        configureBanner(mopubAdView, adMobBannerAdView, bannerLayout);
    }

    @Override
    public void getCurrentMenuOrder(int order, Activity mActivity) {
        super.getCurrentMenuOrder(order, mActivity);
    }

    /**
     * Logs, then refreshes the drawer's adapter if the drawer fragment has been set up.
     */
    public void notidySlideDrawerAdapter() {
        Log.d("NewsActivityNewPager", "notidySlideDrawerAdapter :: ");
        if (mNavigationNavDrawerFragment != null)
            mNavigationNavDrawerFragment.notifyAdapter();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the back animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

    }

    /**
     * Gets the fragment shown at the current page, tells it about the mode switch, then looks it
     * up again and applies night mode if it is a TwitterFragment.
     */
    public void notifyNightModeSwitch() {
        int position = twitterPager.getCurrentItem();
        TwitterFragment fragment = twitterPagerAdapter.getFragmentAtPosition(position);
        fragment.notifyNightModeSwitch();
        Fragment currentFragment = twitterPagerAdapter.getFragmentAtPosition(position);
        if (currentFragment != null && currentFragment instanceof TwitterFragment) {
            ((TwitterFragment) currentFragment).setNightmode();
        }
    }


    /**
     * Both animations report to this activity, so onAnimationEnd can chain them; only animation1
     * is started here.
     */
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
        // Refreshes the drawer and reapplies tab and status bar colors each time the screen
        // returns, picking up a night-mode change made elsewhere.
        if (mNavigationNavDrawerFragment != null)
            mNavigationNavDrawerFragment.notifyAdapter();
        NightOwl.owlResume(this);
        changeTabColors(tabLayout);
        changeStatusBarColor();
    }

    private void setToolBarText() {
        // The menu item at mOrder supplies the title, so mOrder must already be read from the
        // intent.
        String toolbarText = getMenuItemAt(mOrder).getMenuName();
        mToolbarText.setText(toolbarText);
    }

    private void setPager() {
        twitterPagerAdapter = new TwitterPagerAdapter(getSupportFragmentManager(), categoryList, mContext, mOrder);
        //Set adapter.
        twitterPager.setAdapter(twitterPagerAdapter);
        setPageChangeListener();
        twitterPager.addOnPageChangeListener(pageChangeListener);
        // A limit equal to the category count keeps every page alive; with 4 categories, up to 4
        // pages on each side stay loaded.
        twitterPager.setOffscreenPageLimit(categoryList.size());
        tabLayout.setupWithViewPager(twitterPager);
        // ViewPager does not report the page shown at start, so it is passed by hand to give page
        // 0 its interstitial setup and analytics event.
        pageChangeListener.onPageSelected(0);
    }

    public void setPageChangeListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Sets up an interstitial for this page position and menu order in the "listing"
                // context.
                configureInterstitial(position, mOrder, "listing");

                // Logs a click event with the sub-menu name at this position and the main menu
                // name.
                GAUtils.logClickEvent(mContext.getString(R.string.ui_click), getSubMenuItemAtPosition(mOrder, position).getSubMenuName(), getMenuItemAt(mOrder).getMenuName());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called many times during one swipe, so notifyNightModeSwitch runs repeatedly
                // while pages move.
                notifyNightModeSwitch();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    private void addCategoriesToList() {
        ArrayList<SubMenuItem> subMenuItems = getSubMenuItems(mOrder);
        // Sorts the returned list in place, ascending by order id; for ids 3 and 1 the comparator
        // returns 2, so the item with id 1 comes first.
        Collections.sort(subMenuItems, new Comparator<SubMenuItem>() {
            @Override
            public int compare(SubMenuItem s1, SubMenuItem s2) {

                return s1.getSubMenuOrderId() - s2.getSubMenuOrderId();
            }
        });

        for (int i = 0; i < subMenuItems.size(); i++)
        {
            categoryList.add(subMenuItems.get(i).getSubMenuName());
        }
    }

    private void setUpDrawer() {
        String selectedMenuItem = getMenuItemAt(mOrder).getMenuName();
        // The drawer fragment comes from the layout by id and is set up with the toolbar, the
        // current menu name and the full menu list.
        mNavigationNavDrawerFragment = (SlideDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer,
                (DrawerLayout) findViewById(R.id.drawer), mToolbar, selectedMenuItem, false, getMenuItems());

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Recolors the tabs on every slide step of the drawer.
                changeTabColors(tabLayout);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });
    }

    @Override
    public void changeTabColors(TabLayout tabLayout) {

        // With no user, the colors are left as they are. They are applied to the activity's
        // tabLayout field; the parameter is not read.
        if (DdDataManager.getUser() != null)
        {
            // Night mode uses white for the selected text and indicator; day mode uses the tab
            // color for selected text and a red indicator.
            if (DdDataManager.getUser().isNightModeFlag()) {
                this.tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.tab_text_grey), ContextCompat.getColor(mContext, R.color.white));
                this.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                this.tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.tab_text_grey), ContextCompat.getColor(mContext, R.color.night_mode_color_tabs));
                this.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.dd_red));

            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cycle starting with isLogoEnglish true: animation1 ends, the English image is set, the
        // offset is set to 5000 ms and animation2 runs; animation2 ends, the flag turns false and
        // animation1 runs after the 5 s offset; then the Hindi image is set and the loop repeats.
        if (animation == animation1) {
            if (isLogoEnglish) {
                ddLogo.setImageResource(R.drawable.dd_eng);
                // The offset is set only on the English branch, but it stays on animation1 for
                // every later run.
                animation1.setStartOffset(5000);
            } else {
                ddLogo.setImageResource(R.drawable.dd_hindi);
            }
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation2);
            ddLogo.startAnimation(animation2);
        } else {
            // Only the end of animation2 reaches this branch, so the flag flips once per full
            // cycle.
            isLogoEnglish = !isLogoEnglish;
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation1);
            ddLogo.startAnimation(animation1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }


    /**
     * Does the same adapter refresh as notidySlideDrawerAdapter, without the log line.
     */
    public void notifyNavigationDrawer() {
        if (mNavigationNavDrawerFragment != null)
            mNavigationNavDrawerFragment.notifyAdapter();
    }
}
