/*
 * Shows one main menu entry as swipeable pages, one per sub menu item in sub-menu order, with
 * tabs, a side drawer, banner ads and a first-visit rotate help overlay. onCreate reads the menu
 * order and sub-item count from the intent, then builds the drawer, category list, pager and
 * toolbar title from that order. The page change listener pauses video or audio on the page being
 * left, configures an interstitial and logs an analytics click. Rotation hides or restores the
 * tabs and toolbar when the current page is a LiveTvFragment. Window flags keep the screen on and
 * wake the device.
 */
package com.veltavan.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.asha.nightowllib.NightOwl;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.adapters.LiveTVPagerAdapter;
import com.veltavan.fragments.AudioLiveFragment;
import com.veltavan.fragments.LiveTvFragment;
import com.veltavan.fragments.SlideDrawer;
import com.veltavan.models.SubMenuItem;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.GAUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LiveTvActivity extends BaseActivity implements Animation.AnimationListener{

	@InjectView(R.id.logo)		ImageView ddLogo;
	private Animation animation1;
	private Animation animation2;

    @InjectView(R.id.banner_layout)
    LinearLayout bannerLayout;

    @InjectView(R.id.mopub_adView)
    MoPubView mopubAdView;

    @InjectView(R.id.tabLayout) TabLayout tabLayout;

    @InjectView(R.id.viewPager)	ViewPager liveTvPager;

    @InjectView(R.id.toolbar)   Toolbar mToolbar;

    @InjectView(R.id.drawer)
    DrawerLayout mDrawerLayout;

    @InjectView(R.id.live_tv_main_layout)
    RelativeLayout mMainLayout;

    private Context mContext;

    /**
     * This is the main menu order from the intent, or 0 when the extra is absent. Every menu
     * lookup in this class is keyed by it.
     */
    private int mOrder;



    private String targetLink;
    private String targetType;
    private String shareTitle;

    /**
     * The logo cycle flips this after each full flip, so the next flip shows the other language's
     * logo.
     */
    private boolean isLogoEnglish = true;

	private LiveTVPagerAdapter liveTvPagerAdapter;

    @InjectView(R.id.toolbar_txt)
    HelveticaTextView mToolbarText;

    @InjectView(R.id.ad_mob_banner_ad)
    AdView adMobBannerAdView;

    /**
     * Each sub menu name is added once, in sorted order, and the adapter builds one page per
     * entry.
     */
    private ArrayList<String> categoryList = new ArrayList <> ();

	private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Holds the last selected page so the listener can pause it when another page is selected.
     */
    private int previousPosition = 0;

    @InjectView(R.id.rotate_help_screen)
    RelativeLayout mRotateHelpScreen;

    /**
     * This is the sub menu count from the intent. A value of 1 or less hides the tabs, because a
     * single page needs none.
     */
    private int subMenuItemSize;

	private SlideDrawer mNavigationNavDrawerFragment;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
		// The NightOwl calls bracket super.onCreate and setContentView, so the night-mode skin
		// applies to the inflated layout.
		super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_live_tv);

        Log.d("LiveTvActivity","onCreate");

        NightOwl.owlAfterCreate(this);
		// inject must run before any injected view is touched, such as mRotateHelpScreen and
		// tabLayout just below.
		ButterKnife.inject(this);

        LiveTvActivity.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        mContext = this;
        setActivityContext(this);

        if(DdDataManager.getIsFirstVisitLiveTv()){
            mRotateHelpScreen.setVisibility(View.VISIBLE);
        }

        Intent intent = getIntent();

        // mOrder must be set before setUpDrawer, addCategoriesToList, setPager and setToolBarText,
        // since all of them look menu data up by it.
        if(intent.hasExtra("main_menu_order")){
            mOrder = intent.getIntExtra("main_menu_order", 0);

            getCurrentMenuOrder(mOrder, LiveTvActivity.this);
        }

        if(intent.hasExtra("sub_menu_item_size")){

            subMenuItemSize = intent.getIntExtra("sub_menu_item_size", 0);

            Log.d("subMenuItemSize", "::" + subMenuItemSize);

            // For example, a value of 1 hides the tabs and a value of 3 shows them. If the extra
            // is missing, the layout's own visibility is kept.
            if(subMenuItemSize <= 1){
                tabLayout.setVisibility(View.GONE);
            }else {
                tabLayout.setVisibility(View.VISIBLE);
            }
        }



        setUpDrawer();


        configureBanner();
        // This runs before setPager because the adapter receives categoryList when it is
        // constructed.
        addCategoriesToList();
        lockFlags();
        setPager();
        setToolBarText();



        if(getIntent().hasExtra("target_link")){
            targetLink = getIntent().getStringExtra("target_link");
        }

        if(getIntent().hasExtra("target_type")){
            targetType = getIntent().getStringExtra("target_type");
        }

        if(getIntent().hasExtra("share_title")){
            shareTitle = getIntent().getStringExtra("share_title");
        }

        // The share dialog opens only when the flag is true. It uses whichever of the link, title
        // and type extras were present, and the rest stay null.
        if(getIntent().hasExtra("from_share_push_noti") && getIntent().getBooleanExtra("from_share_push_noti", false)){
            shareDialog(mContext,targetLink,shareTitle,targetType);
        }



        if(!AndroidUtils.isNetworkOnline(mContext)){
        }


    }


    @OnClick(R.id.search_iv)
    public void searchClicked(){

        Intent searchIntent = new Intent(LiveTvActivity.this, SearchActivity.class);
           startActivity(searchIntent);

    }

	@Override
	protected void onPause() {
        Log.d("LiveTvActivity","onPause:: ");
		// Playback is paused before super.onPause, while the pager and its fragments are still in
		// place.
		pauseVideo();
        super.onPause();
	}

    private void configureBanner(){

        configureBanner(mopubAdView, adMobBannerAdView, bannerLayout);
    }






    @Override
    public void getCurrentMenuOrder(int order, Activity mActivity){

        super.getCurrentMenuOrder(order, mActivity);
    }

    public void notidySlideDrawerAdapter(){

            Log.d("NewsActivityNewPager","notidySlideDrawerAdapter :: ");

            if(mNavigationNavDrawerFragment != null){
                mNavigationNavDrawerFragment.notifyAdapter();
            }

    }

    @Override
    public void changeTabColors(TabLayout tabLayout) {

        if(DdDataManager.getUser()!= null) {

            if(DdDataManager.getUser().isNightModeFlag()){
                this.tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.tab_text_grey), ContextCompat.getColor(mContext, R.color.white));
                this.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.white));
            }else{
                this.tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.tab_text_grey), ContextCompat.getColor(mContext, R.color.night_mode_color_tabs));
                this.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.dd_red));
            }

        }
    }

    private void animateLogo(){
		animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
		animation1.setAnimationListener(this);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
		animation2.setAnimationListener(this);
		ddLogo.clearAnimation();
		ddLogo.setAnimation(animation1);
		ddLogo.startAnimation(animation1);		
	}

    private void setToolBarText(){

        // The title is the menu name at mOrder, the same entry the drawer marks as selected.
        String toolbarText = getMenuItemAt(mOrder).getMenuName();

        this.mToolbarText.setText(toolbarText);
    }

	private void setPager(){
        Log.d("AudioLiveFragment::", "SETpagerStart");

        liveTvPagerAdapter = new LiveTVPagerAdapter(getSupportFragmentManager(), categoryList, mOrder, mContext);
		liveTvPager.setAdapter(liveTvPagerAdapter);

         setPageChangeListener();

        liveTvPager.addOnPageChangeListener(pageChangeListener);
		// A limit of 3 keeps up to three pages on each side alive, so getFragment can still return
		// recently left pages to pause.
		liveTvPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(liveTvPager);

        // ViewPager does not report the initial page as selected, so this call runs the
        // interstitial, pause and analytics steps for page 0. On this first call previousPosition
        // is also 0, so the pause step targets page 0 itself.
        pageChangeListener.onPageSelected(0);
        Log.d("AudioLiveFragment::", "SETpagerStart");
    }
	
   public void setPageChangeListener(){

         pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                    Log.d("LockFlags", "onPageSelected");

                configureInterstitial(position, mOrder, "listing");

                // Pause playback on the page being left
                Fragment previousFragment = liveTvPagerAdapter.getFragment(previousPosition);

                if(previousFragment != null){
                if(previousFragment instanceof LiveTvFragment){
                    ((LiveTvFragment)previousFragment).pauseVideo();
                }else if(previousFragment instanceof AudioLiveFragment){
                    Log.d("LiveTVActivity", "audioLiveFrag");
                    ((AudioLiveFragment)previousFragment).pauseAudio();
                }
                }

                previousPosition = position;

                liveTvPagerAdapter.getFragment(position);


                // The event pairs the sub menu name at this page with the main menu name. This
                // relies on page positions matching sub menu positions for mOrder.
                GAUtils.logClickEvent(mContext.getString(R.string.ui_click), getSubMenuItemAtPosition(mOrder,position).getSubMenuName(), getMenuItemAt(mOrder).getMenuName());


            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

            @Override
            public void onPageScrollStateChanged(int state) {

                }
        };
    }
	
	private void lockFlags() {
		
		Log.d("LockFlags", "In lock");
		// KEEP_SCREEN_ON stops the display from sleeping during playback. DISMISS_KEYGUARD and
		// TURN_SCREEN_ON let the activity wake and unlock the screen. These flags are reapplied on
		// every configuration change.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	
}

    private void addCategoriesToList(){

        ArrayList <SubMenuItem> subMenuItems = getSubMenuItems(mOrder);

        // Sorting happens in place on the returned list, ascending by order id. For example, ids
        // 3, 1, 2 become 1, 2, 3, so the tab order follows the ids rather than list order.
        Collections.sort(subMenuItems, new Comparator<SubMenuItem>() {
            @Override
            public int compare(SubMenuItem lhs, SubMenuItem rhs) {
                return lhs.getSubMenuOrderId() - rhs.getSubMenuOrderId();
            }
        });

        for (int i = 0; i < subMenuItems.size(); i++) {
            categoryList.add(subMenuItems.get(i).getSubMenuName());
        }

    }

    private void setUpDrawer() {

        String selectedMenuItem = getMenuItemAt(mOrder).getMenuName();

        // The drawer fragment must be declared in the layout under R.id.fragment_drawer, because
        // setup is called on the result without a null check.
        mNavigationNavDrawerFragment = (SlideDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);

        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar,selectedMenuItem, false, getMenuItems());

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                // Tab colours are refreshed on every slide step, so a night-mode switch made from
                // the drawer shows while it is still moving.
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
    protected void onResume() {

        super.onResume();
        Log.d("LiveTvActivity::", "hello::");

        // The drawer list is refreshed on each resume so changes made in other screens appear in
        // it.
        if(mNavigationNavDrawerFragment != null){
            mNavigationNavDrawerFragment.notifyAdapter();
        }

        NightOwl.owlResume(this);
        changeTabColors(tabLayout);
        changeStatusBarColor();
    }
      
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
        Log.d("LiveTvActivity::", "onConfigurationChanged::");
		super.onConfigurationChanged(newConfig);
		int currentOrientation = getResources().getConfiguration().orientation;
        lockFlags();
		int index = liveTvPager.getCurrentItem();
        Fragment fragment = liveTvPagerAdapter.getFragment(index);
		// Only a LiveTvFragment page reacts to rotation; audio and other pages keep the tabs and
		// toolbar as they are.
		if (fragment instanceof LiveTvFragment){
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE){
                tabLayout.setVisibility(View.GONE);
                mToolbar.setVisibility(View.GONE);
                ((LiveTvFragment)fragment).makeLandscape();
            }
            else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // When returning to portrait, tab visibility follows the same sub-item rule as
                // onCreate.
                if(subMenuItemSize <= 1){
                    tabLayout.setVisibility(View.GONE);
                }else {
                    tabLayout.setVisibility(View.VISIBLE);
                }
                mToolbar.setVisibility(View.VISIBLE);
                ((LiveTvFragment)fragment).makePortrait();
            }
        }
	}


	@Override
	public void onAnimationStart(Animation animation) {		
	}


	@Override
	public void onAnimationEnd(Animation animation) {
		// The end of animation1 swaps the logo image and starts animation2. The end of animation2
		// flips the language and restarts animation1, so the two animations alternate without
		// stopping.
		if (animation == animation1) {
			if (isLogoEnglish) {
				ddLogo.setImageResource(R.drawable.dd_eng);
				// Once set, this 5000 ms delay stays on animation1, so every later flip waits five
				// seconds before starting.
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

    public void notifyNightModeSwitch(){
        // previousPosition equals the current page after each selection, so this targets the
        // visible page.
        Fragment fragment = liveTvPagerAdapter.getFragment(previousPosition);
        if(fragment != null && fragment instanceof LiveTvFragment){
                ((LiveTvFragment) fragment).setNightmode();
        }
    }
    @OnClick(R.id.ok_tv)
    public void okClicked(){
        mRotateHelpScreen.setVisibility(View.GONE);
        // The false value is saved so the help overlay does not show again on later visits.
        DdDataManager.saveFirstVisibilityLiveTv(false);
    }
    @Override
    public void onBackPressed() {

        liveTvPager.getCurrentItem();

        // While the help overlay is visible, back only dismisses it and records the visit. A
        // second press leaves the screen.
        if (mRotateHelpScreen.getVisibility() == View.VISIBLE) {

            DdDataManager.saveFirstVisibilityLiveTv(false);
            mRotateHelpScreen.setVisibility(View.GONE);
        }else{

            super.onBackPressed();
            LiveTvActivity.this.overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out);
        }


    }
    @OnClick(R.id.rotate_help_screen)
    public void rotateHelpScreenClicked(){


    }
	
	public void pauseVideo(){
        // Calls that come in before the pager is injected do nothing.
        if (liveTvPager != null) {
            int position = liveTvPager.getCurrentItem();
            Fragment currentFragment = liveTvPagerAdapter.getFragment(position);
            if (currentFragment != null) {
                if (currentFragment instanceof LiveTvFragment) {
                    ((LiveTvFragment) currentFragment).pauseVideo();
                }else if(currentFragment instanceof AudioLiveFragment){
                    ((AudioLiveFragment) currentFragment).pauseAudio();
                }
            }
        }
	}

    public void finishActivity(){
        LiveTvActivity.this.finish();
    }

    public void callOnBackPressed() {
        // This skips the overlay check and the exit transition in onBackPressed and goes straight
        // to the platform behaviour.
        super.onBackPressed();
    }

    public void showToolbar(){
        mToolbar.setVisibility(View.VISIBLE);
        // Android's addView throws if mToolbar still has a parent, so it must be detached from its
        // previous container before this is called.
        mMainLayout.addView(mToolbar);


    }
}
