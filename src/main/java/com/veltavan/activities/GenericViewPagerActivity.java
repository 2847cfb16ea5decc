/*
 * Shows one main-menu section as swipeable tabs, one page per sub-menu item, with a navigation
 * drawer, a banner ad area and an animated logo that opens live TV. onCreate reads the main-menu
 * order from the launching intent, and every later lookup (toolbar title, drawer selection, tab
 * titles, page fragments, analytics) keys off that mOrder. addCategoriesToList fills categoryList,
 * which the inner NewsPagerAdapter uses for both its page count and its tab titles, so it has to
 * run before setAdapter and setupWithViewPager. The adapter picks a fragment type from each
 * sub-menu item's action string and tracks the live pages in a map that notifyNightModeSwitch
 * reads.
 */
package com.veltavan.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.asha.nightowllib.NightOwl;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.fragments.AudioNewsFragment;
import com.veltavan.fragments.LiveTvFragment;
import com.veltavan.fragments.PlainTextFragment;
import com.veltavan.fragments.SlideDrawer;
import com.veltavan.fragments.TextNewsFragment;
import com.veltavan.fragments.VideoNewsFragment;
import com.veltavan.models.MainMenuItem;
import com.veltavan.models.SubMenuItem;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.GAUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class GenericViewPagerActivity extends BaseActivity implements Animation.AnimationListener {

    @InjectView(R.id.drawer)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.viewPager)
    ViewPager newsPager;
    private SlideDrawer mNavigationNavDrawerFragment;
    @InjectView(R.id.search_iv)
    ImageView searchIv;
    private ArrayList<MainMenuItem> mMenuItems;
    private Context mContext;
    private NewsPagerAdapter mAdapter;
    @InjectView(R.id.toolbar_txt)
    HelveticaTextView mToolbarText;
    @InjectView(R.id.tabLayout)
    TabLayout tabLayout;
    private final static String TAG = "GenericViewPagerActivity::";
    @InjectView(R.id.logo)
    ImageView ddLogo;
    private Animation animation1;
    private Animation animation2;
    /**
     * Sub-menu names in ascending sub-menu order id; its size is the adapter's page count and
     * entry i is the title of tab i.
     */
    private ArrayList<String> categoryList = new ArrayList<>();
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Result of checkLoadImages taken at creation, compared with a fresh reading on each page
     * selection to detect a change.
     */
    private boolean loadImageFlag;
    /**
     * Decides which logo image the next to_middle animation ends on; flipped each time the
     * from_middle half finishes.
     */
    private boolean isLogoEnglish = true;
    @InjectView(R.id.banner_layout)
    LinearLayout bannerLayout;
    @InjectView(R.id.mopub_adView)
    MoPubView mopubAdView;
    @InjectView(R.id.ad_mob_banner_ad)
    AdView adMobBannerAdView;
    private String targetLink;
    private String targetType;
    private String shareTitle;
    /**
     * Main-menu order taken from the main_menu_order extra, or 0 when that extra is absent.
     */
    private int mOrder;
    /**
     * Copy of the adapter's position-to-fragment map, refreshed each time getItem creates a page.
     */
    HashMap<Integer, Fragment> fragmentMapGlobal = new HashMap<>();
    private int previousPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_view_pager);
        NightOwl.owlAfterCreate(this);
        // Runs after setContentView because it looks the views up by id in the inflated layout;
        // called any earlier, the lookups would find nothing.
        ButterKnife.inject(this);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        mContext = this;

        Intent subMenuIntent = getIntent();
        if (subMenuIntent.hasExtra("main_menu_order")) {
            mOrder = subMenuIntent.getIntExtra("main_menu_order", 0);
            getCurrentMenuOrder(mOrder, GenericViewPagerActivity.this);
        }

        // Zero or one sub-menu item hides the tab strip (a size of 1 gives GONE, 2 gives VISIBLE);
        // without this extra the layout's own visibility stays.
        if (subMenuIntent.hasExtra("sub_menu_item_size")){
            int subMenuItemSize = subMenuIntent.getIntExtra("sub_menu_item_size",0);
            if(subMenuItemSize<=1) {
                tabLayout.setVisibility(View.GONE);
            }else{
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
        Log.d(TAG, "mOrder :: " + mOrder);
        loadImageFlag = checkLoadImages();
        configureBanner();
        mMenuItems = getMenuItems();
        setUpDrawer();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Order matters here: categoryList must be filled before the adapter is attached, because
        // getCount and getPageTitle read it, and setupWithViewPager builds its tabs from the
        // adapter that setAdapter installs.
        addCategoriesToList();
        setAdapter();
        tabLayout.setupWithViewPager(newsPager);
        setToolBarText();
        // The sharing extras are read after the pager is built. The share dialog opens only when
        // from_share_push_noti is true, and it gets whichever of link, title and type were
        // supplied, with null for any that were not.
        if (getIntent().hasExtra("target_link")) {
           targetLink = getIntent().getStringExtra("target_link");
        }
        if (getIntent().hasExtra("target_type")) {
           targetType = getIntent().getStringExtra("target_type");
        }
        if (getIntent().hasExtra("share_title")) {
           shareTitle = getIntent().getStringExtra("share_title");
        }

        if(getIntent().hasExtra("from_share_push_noti")){
            if(getIntent().getBooleanExtra("from_share_push_noti",false))
                shareDialog(mContext, targetLink, shareTitle, targetType);
        }

        if (!AndroidUtils.isNetworkOnline(mContext)) {
        }
    }

    @OnClick(R.id.logo)
    public void liveTvClicked() {
        // Opens live TV with a fixed main-menu order and a sub-menu size of 1. SINGLE_TOP plus
        // CLEAR_TOP reuse an existing LiveTvActivity in the task and drop the activities above it,
        // rather than stacking a new copy.
        Intent liveTvIntent = new Intent(mContext, LiveTvActivity.class);
        liveTvIntent.putExtra("main_menu_order",11);
        liveTvIntent.putExtra("sub_menu_item_size",1);
        liveTvIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        liveTvIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(liveTvIntent);
    }

    @OnClick(R.id.search_iv)
    public void searchClicked() {
        Intent searchIntent = new Intent(this, SearchActivity.class);
        startActivity(searchIntent);
    }

    private void setAdapter() {
        mAdapter = new NewsPagerAdapter(getSupportFragmentManager());
        newsPager.setAdapter(mAdapter);
        // Keeps up to ten pages on each side of the current one alive, so swiping among a
        // section's tabs reuses pages instead of rebuilding them.
        newsPager.setOffscreenPageLimit(10);
        setPageChangedListner();
        newsPager.addOnPageChangeListener(pageChangeListener);
    }

    private void setPageChangedListner() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    Log.d("GenericVidePager::","previous position::"+previousPosition);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("GenericVidePager::","onPageSelected::"+position);
                // Each selection may show an interstitial and logs an analytics click event with
                // the sub-menu and main-menu names for that position.
                configureInterstitial(position, mOrder, "listing");
                GAUtils.logClickEvent(mContext.getString(R.string.ui_click), getSubMenuItemAtPosition(mOrder, position).getSubMenuName(), getMenuItemAt(mOrder).getMenuName());
                boolean loadImageFLagLocal = checkLoadImages();
                // Returns when the image setting is unchanged. Only a change from off to on is
                // acted on: notifyDataSetChanged, together with getItemPosition returning
                // POSITION_NONE, makes the adapter rebuild every page so the pages can load
                // images.
                if ((loadImageFLagLocal && loadImageFlag) || (!loadImageFLagLocal && !loadImageFlag)) {
                    return; //No change in the status.
                }
                if (loadImageFLagLocal) {
                    mAdapter.notifyDataSetChanged(); // refresh the UI content for loading Images.
                    loadImageFlag = loadImageFLagLocal;
                }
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
     * Starts the two-phase logo flip with to_middle. onAnimationEnd then chains the two halves and
     * swaps the images, and both animations report to this activity as their listener.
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
        // Refreshes the drawer list and re-applies night-mode theming, tab colours and the status
        // bar colour each time the screen returns to the foreground.
        mNavigationNavDrawerFragment.notifyAdapter();
        NightOwl.owlResume(this);
        changeTabColors(tabLayout);
        changeStatusBarColor();
    }

    @Override
    public void changeTabColors(TabLayout tabLayout) {
        if(DdDataManager.getUser()!=null) {
            if (DdDataManager.getUser().isNightModeFlag()) {
                this.tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.tab_text_grey), ContextCompat.getColor(mContext, R.color.white));
                this.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                this.tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.tab_text_grey), ContextCompat.getColor(mContext, R.color.night_mode_color_tabs));
                this.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.dd_red));
            }
            changeStatusBarColor();
        }
    }

    public void notifyNightModeSwitch() {
        // Forwards a night-mode change only to the visible page's fragment, choosing the cast from
        // the sub-menu action with the same strings getItem uses. A page whose fragment is not in
        // the adapter's map, or whose action is Video Live, is left alone.
        int position = newsPager.getCurrentItem();
        Fragment fragment = mAdapter.getFragmentAtPosition(position);
        if (fragment != null) {
            if (getSubMenuItemAtPosition(mOrder,position).getSubMenuAction().equalsIgnoreCase("Text News")) {
                ((TextNewsFragment) fragment).notifyNightModeSwitch();
            } else if (getSubMenuItemAtPosition(mOrder,position).getSubMenuAction().equalsIgnoreCase("Video Static")) {
                ((VideoNewsFragment) fragment).notifyNightModeSwitch();
            } else if (getSubMenuItemAtPosition(mOrder,position).getSubMenuAction().equalsIgnoreCase("Audio Static")) {
                ((AudioNewsFragment) fragment).notifyNightModeSwitch();
            } else if (getSubMenuItemAtPosition(mOrder,position).getSubMenuAction().equalsIgnoreCase("plain text")) {
                ((PlainTextFragment) fragment).notifyNightModeSwitch();
            }
        }
    }

    private void setToolBarText() {
        // setHorizontallyScrolling(true) keeps a long section name on one line instead of wrapping
        // it.
        String toolbarText = getMenuItemAt(mOrder).getMenuName();
        mToolbarText.setText(toolbarText);
        mToolbarText.setHorizontallyScrolling(true);
    }

    private void setUpDrawer() {
        String selectedMenuItem = getMenuItemAt(mOrder).getMenuName();
        Log.e("Testing", "selectedMenuItem" + selectedMenuItem);
        // The drawer is set up with the current section's name as its selected entry and the full
        // main-menu list.
        mNavigationNavDrawerFragment = (SlideDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar, selectedMenuItem, false, getMenuItems());

        // Tab colours are re-applied on every slide step, so they track the night-mode flag while
        // the drawer moves.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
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
     * Each factory except initLiveFragment passes mOrder and the page position along with the
     * sub-menu item and the main-menu name.
     */
    private Fragment initFragment(SubMenuItem subMenuItem, String mainMenuName, int position) {
        Log.e("Testing", "mainMenuName" + mainMenuName);
        return TextNewsFragment.newInstance(subMenuItem, mainMenuName, mOrder, position);
    }

    private Fragment initVideoFragment(SubMenuItem subMenuItem, String mainMenuname, int position) {
        return VideoNewsFragment.newInstance(subMenuItem, mainMenuname, mOrder, position);
    }

    private Fragment initAudioFragment(SubMenuItem subMenuItem, String mainMenuname, int position) {
        return AudioNewsFragment.newInstance(subMenuItem, mainMenuname, mOrder, position);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * The logo cycles to_middle then from_middle. Traced from isLogoEnglish true: to_middle ends,
     * the image becomes watch_live, to_middle gets a 5000 ms start offset and from_middle runs.
     * When from_middle ends the flag turns false and to_middle runs after the delay. That run ends
     * on dd_hindi, and the next from_middle end sets the flag back to true.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == animation1) {
            if (isLogoEnglish) {
                ddLogo.setImageResource(R.drawable.watch_live);
                animation1.setStartOffset(5000);
            } else {
                ddLogo.setImageResource(R.drawable.dd_hindi);
            }
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation2);
            ddLogo.startAnimation(animation2);
        } else {
            isLogoEnglish = !isLogoEnglish;
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation1);
            ddLogo.startAnimation(animation1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void notidySlideDrawerAdapter() {
        Log.d("NewsActivityNewPager", "notidySlideDrawerAdapter :: ");
        if (mNavigationNavDrawerFragment != null) {
            mNavigationNavDrawerFragment.notifyAdapter();
        }
    }

    /**
     * Builds the live page directly: the sub-menu item goes into the arguments as a Parcelable
     * under sub_menu_data, along with the position. The main-menu name is only logged.
     */
    private Fragment initLiveFragment(SubMenuItem subMenuItemAtPosition, String menuName, int position) {

        Log.d("GenericviewPager","initLiveFragment:");

        Log.d("GenericviewPager","subMenuItemAtPosition:"+subMenuItemAtPosition);
        Log.d("GenericviewPager","subMenuItemAtPosition:"+subMenuItemAtPosition.getNoContentMessage());
        Log.d("GenericviewPager","subMenuItemAtPosition:"+subMenuItemAtPosition.getSubMenuName());
        Log.d("GenericviewPager","menuName:"+menuName);
       LiveTvFragment liveTvFragment =new LiveTvFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("sub_menu_data",subMenuItemAtPosition);
        bundle.putInt("position", position);
        liveTvFragment.setArguments(bundle);

        return liveTvFragment;
    }

    private Fragment initPlainTextFragment(SubMenuItem subMenuItem, String mainMenuname, int position) {
        return PlainTextFragment.newInstance(subMenuItem, mainMenuname, mOrder, position);
    }


    private void addCategoriesToList() {
        ArrayList<SubMenuItem> subMenuItems = getSubMenuItems(mOrder);
        // Sorts ascending by sub-menu order id, so tab i and page i both correspond to the i-th
        // item in that order.
        Collections.sort(subMenuItems, new Comparator<SubMenuItem>() {
            @Override
            public int compare(SubMenuItem subMenuItem1, SubMenuItem subMenuItem2) {
                return subMenuItem1.getSubMenuOrderId() - subMenuItem2.getSubMenuOrderId();
            }
        });
        for (int i = 0; i < subMenuItems.size(); i++) {
            categoryList.add(subMenuItems.get(i).getSubMenuName());
        }
        Log.d("GenericviewPager","categoryList:"+categoryList.size());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it exits only when pressed again within 2000
        // ms. For example, a press at 10000 ms shows the exit toast and stores 10000, and a press
        // at 11500 passes 12000 > 11500 and finishes. backPressed is updated on every press,
        // including one that only closes the drawer.
        if (mNavigationNavDrawerFragment.isDrawerOpen()) {
            mNavigationNavDrawerFragment.closeDrawer();

        } else if (backPressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        } else
            Toast.makeText(mContext, getString(R.string.app_exit_txt), Toast.LENGTH_SHORT).show();
        backPressed = System.currentTimeMillis();
    }

    /**
     * Supplies one fragment per category. fragmentMap holds the page fragments currently
     * instantiated, keyed by position; entries are added on creation and restore and removed on
     * destroy.
     */
    public class NewsPagerAdapter extends FragmentStatePagerAdapter {

        HashMap<Integer, Fragment> fragmentMap = new HashMap<>();

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Log.d("GenericviewPager","getItem:"+position);
            // A plain empty Fragment is returned when the action matches none of the five action
            // strings, which are compared ignoring case.
            Fragment fragment=new Fragment();
            if (getSubMenuItemAtPosition(mOrder,position).getSubMenuAction().equalsIgnoreCase("Text News")) {
                fragment = initFragment(getSubMenuItemAtPosition(mOrder,position), getMenuItemAt(mOrder).getMenuName(), position);
            } else if (getSubMenuItemAtPosition(mOrder,position).getSubMenuAction().equalsIgnoreCase("Video Static")) {
                fragment = initVideoFragment(getSubMenuItemAtPosition(mOrder,position), getMenuItemAt(mOrder).getMenuName(), position);
            } else if (getSubMenuItemAtPosition(mOrder,position).getSubMenuAction().equalsIgnoreCase("Audio Static")) {
                fragment = initAudioFragment(getSubMenuItemAtPosition(mOrder,position), getMenuItemAt(mOrder).getMenuName(), position);
            } else if (getSubMenuItemAtPosition(mOrder,position).getSubMenuAction().equalsIgnoreCase("plain text")) {
                fragment = initPlainTextFragment(getSubMenuItemAtPosition(mOrder,position), getMenuItemAt(mOrder).getMenuName(), position);
            }else if(getSubMenuItemAtPosition(mOrder,position).getSubMenuAction().equalsIgnoreCase("Video Live")){
                Log.d("GenericviewPager","subMenuOrder).getSubMenuAction():"+getSubMenuItemAtPosition(mOrder,position).getSubMenuAction());
                fragment = initLiveFragment(getSubMenuItemAtPosition(mOrder,position), getMenuItemAt(mOrder).getMenuName(), position);
            }
            // fragmentMapGlobal is replaced with a full copy of fragmentMap after each creation,
            // so removals made in destroyItem reach it only at the next getItem.
            fragmentMap.put(position, fragment);
            fragmentMapGlobal.clear();
            fragmentMapGlobal.putAll(fragmentMap);
            Log.d("GenericviewPager","fragmentMap:"+fragmentMap.size());
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as gone, so notifyDataSetChanged destroys each
            // instantiated page and recreates it through getItem instead of keeping it.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored from saved state after a recreation do not pass through getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return categoryList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the entry keeps getFragmentAtPosition from handing out a destroyed page; it
            // returns null for that position afterwards.
            super.destroyItem(container, position, object);
            fragmentMap.remove(position);
        }

        /**
         * Returns null for positions that are not currently instantiated.
         */
        public Fragment getFragmentAtPosition(int position) {
            return fragmentMap.get(position);
        }
    }

    /**
     * Time in ms of the last back press. It is static, so it outlives a single activity instance,
     * and it starts at 0.
     */
    private static long backPressed;
}
