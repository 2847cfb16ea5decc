/*
 * Shows text news items in a swipeable pager, filled either from a feed list in the launching
 * intent or from a network fetch of one item. onCreate picks the path: an intent carrying data is
 * a deep link, whose item id is turned into a URL through a cached template, fetching the
 * templates first when none is cached. A normal launch reads extras and sets up banners, the
 * one-time help overlay and an optional interstitial. Both paths end in setViewPager over the
 * shared feeds list, and onBackPressed reports unbookmarked ids from the static bookmarkedList.
 */
package com.veltavan.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.asha.nightowllib.NightOwl;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mopub.mobileads.MoPubView;
import com.veltavan.R;
import com.veltavan.adapters.TextNewsViewPagerAdapter;
import com.veltavan.models.DeeplinkBaseModel;
import com.veltavan.models.TextNewsObjectsModel;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.Constants;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.GAUtils;
import com.veltavan.utils.Utf8JsonRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextNewsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,Animation.AnimationListener{

    private static final String TAG = "NewsDetailActivity:: ";
    private static final int RESULT_0 = 101 ;
    @InjectView(R.id.viewPager)
    ViewPager mNewsPager;

    @InjectView(R.id.toolbar)
    Toolbar mToolBar;

    @InjectView(R.id.include_help)
    RelativeLayout mHelpLayout;

    @InjectView(R.id.logo)
    ImageView ddLogo;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;

    @InjectView(R.id.banner_layout)
    LinearLayout bannerLayout;

    @InjectView(R.id.banner_layout_top)
    LinearLayout bannerTopLayout;

    @InjectView(R.id.mopub_adView)
    MoPubView mopubAdView;

    @InjectView(R.id.ad_mob_banner_ad)
    AdView adMobBannerAdView;

    @InjectView(R.id.mopub_adView_top)
    MoPubView mopubAdViewTop;

    @InjectView(R.id.ad_mob_banner_ad_top)
    AdView adMobBannerAdViewTop;


    /**
     * Backing list for the pager adapter; a network fetch appends to it and rebuilds the pager.
     */
    private ArrayList<TextNewsObjectsModel> feeds = new ArrayList<>();
    /**
     * Page opened first, and the item whose title is logged; it stays 0 on the deep-link path, so
     * the single fetched item is used.
     */
    private int itemClickedPosition;
    private String targetLink;
    private Context mContext;
    /**
     * Static, so it is shared by every instance of this activity; maps item id to bookmark state,
     * and every feed passed in the intent starts as true.
     */
    public static HashMap<Integer,Boolean> bookmarkedList = new HashMap<>();
    /**
     * Cleared on each back from a bookmark section, so only this visit's removed ids are sent back.
     */
    private static ArrayList<Integer> bookmarkRemovedIds = new ArrayList<>();
    /**
     * Set by refreshPager and consumed by the next onPageSelected, so adapter refreshes happen on
     * a page change rather than immediately.
     */
    private boolean refreshPager =false;
    private String mainMenuName = "";
    private String subMenuName = "";
    private String subMenuActionUrl = "";
    /**
     * 0 means no extra was given and no interstitial is configured.
     */
    private int mOrder;
    private int mPagerTabPosition;
    private Animation animation1;
    private Animation animation2;
    /**
     * Chooses which logo the next flip reveals; flipped after each full to_middle/from_middle
     * cycle.
     */
    private boolean isLogoEnglish =true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NightOwl hooks must wrap super.onCreate and setContentView in this order so the
        // night-mode theme applies to the inflated views.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_text_news_detail);
        NightOwl.owlAfterCreate(this);
        // Injection must follow setContentView, since the views it looks up only exist after
        // inflation.
        ButterKnife.inject(this);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        mToolBar.setContentInsetsAbsolute(0,0);

        // A deep-link launch skips banners, the help overlay, interstitials and all extras, and
        // relies only on the fetched item.
        if(checkIfDeepLink(getIntent())){
            onNewDeeplinkIntent(getIntent());
        }else{
            configureBanner();
            // The flag is set as soon as the overlay is shown, so it appears on the first normal
            // launch only.
            if(!DdDataManager.isHelpScreenFirstTimeShown()){
                mHelpLayout.setVisibility(View.VISIBLE);
                DdDataManager.setHelpScreenShownFlag(true);
            }else{
                mHelpLayout.setVisibility(View.GONE);
            }
            if (getIntent().hasExtra("m_order"))
                mOrder = getIntent().getIntExtra("m_order", 0);

            if (getIntent().hasExtra("pager_tab_position")){
                mPagerTabPosition = getIntent().getIntExtra("pager_tab_position", 0);
            }

            if(mOrder !=0)
                configureInterstitial(mPagerTabPosition, mOrder, "details");

            if (getIntent().hasExtra("text_news_detail_feeds")){
                feeds = getIntent().getParcelableArrayListExtra("text_news_detail_feeds");
                Log.d(TAG, "Feeds Response::" + feeds);
            }

            if (getIntent().hasExtra("news_detail_item_clicked_position")){
                itemClickedPosition = getIntent().getIntExtra("news_detail_item_clicked_position", 0);

            }

            if (getIntent().hasExtra("text_news_detail_link")){
                targetLink = getIntent().getStringExtra("text_news_detail_link");
                Log.d(TAG, "Feed Position::" + targetLink);
            }

            // All three menu extras must be present; the analytics call then reads feeds at
            // itemClickedPosition, so feeds must already be loaded.
            if (getIntent().hasExtra("main_menu_name_extra") && getIntent().hasExtra("sub_menu_name_extra")
                    && getIntent().hasExtra("sub_menu-action_url")) {
                subMenuActionUrl = getIntent().getStringExtra("sub_menu-action_url");
                mainMenuName = getIntent().getStringExtra("main_menu_name_extra");
                subMenuName = getIntent().getStringExtra("sub_menu_name_extra");
                Log.d("CheckSubmenu", "Check::" + subMenuName);
                GAUtils.logViewEvent(getString(R.string.news_views), mainMenuName + "-" + subMenuName,
                        feeds.get(itemClickedPosition).getNewsTitle());
            }

            // An empty list with no link leaves nothing to show; a link here is a path that is
            // appended to the API host before fetching.
            if (feeds.size()==0){

                if (targetLink == null || targetLink.isEmpty()) {
                    showErrorDialog(mContext);
                } else {
                    targetLink = "http://api.portal.example"+targetLink;
                    fetchTextNewsDetailObject(targetLink);

                }
            } else {
                setViewPager();
                // Marks every received item as bookmarked so onBackPressed can later spot entries
                // changed to false.
                for (int i=0; i<feeds.size(); i++)
                    bookmarkedList.put(feeds.get(i).getId(),true);
            }

            GAUtils.logScreenName(getString(R.string.text_news_detail_screen));
        }
    }

    /**
     * Any non-null data string counts as a deep link, regardless of scheme or action.
     */
    private boolean checkIfDeepLink(Intent intent){
        boolean result = false;
        if(intent != null){
            String dataString = intent.getDataString();
            if(dataString != null){
                result = true;
            }
        }
        return result;
    }

    /**
     * Only ACTION_VIEW is handled. The item id comes from the "id" query parameter of the
     * activity's own intent; without one the error dialog is shown.
     */
    private void onNewDeeplinkIntent(Intent intent){
        // The id is read from getIntent() rather than the parameter, which is the same intent when
        // called from onCreate.
        if(intent != null){
            String action = intent.getAction();
            if(Intent.ACTION_VIEW.equals(action)){
                Uri data = getIntent().getData();
                Log.d("VideoNewsDetailActivity","data:: "+data);
                String detailId = data.getQueryParameter("id");
                if(detailId == null){
                    showErrorDialog(mContext);
                    return;
                }
                String deeplinkUrl = getDeepLinkUrl(detailId);
                // An empty template means none is cached yet, so the templates are fetched and the
                // item request follows from that callback.
                if(deeplinkUrl.isEmpty()){
                    fetchDeeplinkUrls(detailId);
                }else{
                    fetchTextNewsDetailObject(deeplinkUrl);
                    Log.d("VideoNewsDetailActivity","detailId1:: "+detailId);
                }
            }
        }
    }

    /**
     * Substitutes the item id into the cached "Text News" template, e.g. ".../$RESOURCE_ID/" with
     * id 42 becomes ".../42/"; an empty cached value is returned unchanged.
     */
    private String getDeepLinkUrl(String detailId){
        String url = DdDataManager.getDeeplinkUrl("Text News");
        if(!url.isEmpty()){
            url = url.replace("$RESOURCE_ID",detailId);
        }
        return url;
    }

    /**
     * Both animations report to this activity, and onAnimationEnd chains them into an endless flip
     * loop.
     */
    private void animateLogo(){
        animation1 = AnimationUtils.loadAnimation(this,R.anim.to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(this,R.anim.from_middle);
        animation2.setAnimationListener(this);
        ddLogo.clearAnimation();
        ddLogo.setAnimation(animation1);
        ddLogo.startAnimation(animation1);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(animation == animation1){
            if(isLogoEnglish){
                ddLogo.setImageResource(R.drawable.dd_eng);
                // After the first English reveal, every later to_middle starts with a 5000 ms
                // delay, so each logo stays visible between flips.
                animation1.setStartOffset(5000);
            }else{
                ddLogo.setImageResource(R.drawable.dd_hindi);
            }
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation2);
            ddLogo.startAnimation(animation2);
        }else{
            isLogoEnglish = !isLogoEnglish;
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation1);
            ddLogo.startAnimation(animation1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void configureBanner() {
        // The bottom banner and the top banner are configured separately; the top one is given the
        // TOP_BANNER_VIDEOS constant.
        configureBanner(mopubAdView, adMobBannerAdView, bannerLayout);
        configureTopBanner(mopubAdViewTop, adMobBannerAdViewTop, bannerTopLayout,Constants.TOP_BANNER_VIDEOS);
    }

    /**
     * Each successful response adds one parsed item to feeds and rebuilds the pager; any Volley
     * error hides the spinner and shows the error dialog.
     */
    private void fetchTextNewsDetailObject(String targetLink) {
            Log.d("TextNewsDetailActivity","targetLink"+targetLink);
            mProgress.setVisibility(View.VISIBLE);

            // Request a JSON object response from the provided URL.
            Utf8JsonRequest jsonObjectRequest = new Utf8JsonRequest(Request.Method.GET, targetLink, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("TextNewsDetailCheck","Response"+response.toString());
                    mProgress.setVisibility(View.GONE);
                    if(response != null) {
                        // The whole response object is mapped onto TextNewsObjectsModel by Gson,
                        // so its JSON keys must match that model's fields.
                        TextNewsObjectsModel feed = new Gson().fromJson(response.toString(), TextNewsObjectsModel.class);
                        feeds.add(feed);
                        setViewPager();
                        GAUtils.logViewEvent(getString(R.string.news_views),getString(R.string.notification),
                                feeds.get(itemClickedPosition).getNewsTitle());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgress.setVisibility(View.GONE);
                    showErrorDialog(mContext);
                    }
            });
     // Add the request to the RequestQueue.
        DDRequestQueue.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);
    }

    @OnClick(R.id.ok_tv)
    public void helpOkClicked(){
        mHelpLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
    }

    @Override
    protected void onDestroy() {
        // Resets the app locale to English as the screen closes.
        AndroidUtils.setLocale("en", mContext);
        super.onDestroy();
    }

    /**
     * Builds a fresh adapter over the current feeds on every call, and adds this activity as a
     * page-change listener again each time.
     */
    private void setViewPager() {
        TextNewsViewPagerAdapter newsPagerAdapter = new TextNewsViewPagerAdapter(getSupportFragmentManager(), feeds,
                mainMenuName, subMenuName, subMenuActionUrl);
        mNewsPager.setAdapter(newsPagerAdapter);
        mNewsPager.addOnPageChangeListener(this);
        // Must follow setAdapter, since the current item is clamped to the adapter's page count.
        mNewsPager.setCurrentItem(itemClickedPosition);
        mNewsPager.setPageTransformer(true, new ZoomOutPageTransformer());
    }

    @OnClick(R.id.back_iv)
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * Only when the first item came from the "bookmark" section is a result set; other callers
     * just get finish with the custom back transition.
     */
    @Override
    public void onBackPressed() {
        if (feeds.size() != 0) {
            Log.d("TextNewsDetailActivity", "feedsSizeNot0");
            if (feeds.get(0).getSectionName().equals("bookmark")) {
                Log.d("TextNewsDetailActivity", "BookmarksSection");
                Intent intent = new Intent();
                // The static id list is cleared first, so ids collected on an earlier visit are
                // not sent again.
                bookmarkRemovedIds.clear();
                Iterator iterator = bookmarkedList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) iterator.next();
                    // Values are compared as strings, so only entries stored as Boolean false are
                    // collected, e.g. {5=true, 9=false} yields [9].
                    if (pair.getValue().toString().equals("false")) {
                        bookmarkRemovedIds.add(Integer.parseInt(pair.getKey().toString()));
                    }
                    // Every entry is removed whatever its value, so bookmarkedList is empty after
                    // this loop.
                    iterator.remove(); // avoids a ConcurrentModificationException
                }
                intent.putExtra("removed_ids", bookmarkRemovedIds);
                // RESULT_CANCELED still carries the removed_ids extra, so the caller must read the
                // data for this result code.
                setResult(RESULT_CANCELED, intent);
            }
        }
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    public void refreshPager(){
        Log.d(TAG,"refreshPager::");
        refreshPager = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // notifyDataSetChanged runs at most once per refreshPager call, on the next page
        // selection.
        if(refreshPager){
            mNewsPager.getAdapter().notifyDataSetChanged();
            refreshPager = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Fetches the base URL templates, caches them, then builds the detail URL and fetches the
     * item. An empty or missing "objects" array or a network error shows the error dialog.
     */
    public void fetchDeeplinkUrls(final String detailId){
         // Runs only when no "Text News" template is cached; a JSONException from a missing
         // "objects" key also lands in the error dialog.
         mProgress.setVisibility(View.VISIBLE);
        String url = "https://api.portal.example/cache_request/dd_api_v1/get_deep_link_base_url/";
        Utf8JsonRequest deeplinkRequest = new Utf8JsonRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mProgress.setVisibility(View.GONE);
                        Log.d("SplashBaseActivity::", "Share details Response::" + response.toString());
                        JSONArray deeplinkUrlsArray;
                        try {
                            deeplinkUrlsArray = response.getJSONArray("objects");
                            if(deeplinkUrlsArray.length() !=0){
                                // Templates are saved before getDeepLinkUrl reads them back, so
                                // this order must be kept.
                                onDeeplinkUrlFetched(deeplinkUrlsArray);
                                String deeplinkUrl = getDeepLinkUrl(detailId);
                                fetchTextNewsDetailObject(deeplinkUrl);
                                Log.d("VideoNewsDetailActivity","detailId1:: "+detailId);
                            }else{
                                showErrorDialog(mContext);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showErrorDialog(mContext);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgress.setVisibility(View.GONE);
                Log.d("SplashBaseActivity::", "Share details Error::" + error.toString());
                showErrorDialog(mContext);
            }
        }
        );
        // Allows 25 seconds per attempt, with Volley's default retry count and backoff multiplier.
        deeplinkRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        DDRequestQueue.getInstance(this).getRequestQueue().add(deeplinkRequest);
    }

    /**
     * Saves the template of each of the three known sections under its section name; any other
     * section name in the array is ignored.
     */
    private void onDeeplinkUrlFetched(JSONArray deeplinkUrlsArray){
        Type type = new TypeToken<ArrayList<DeeplinkBaseModel>>() {}.getType();
        ArrayList<DeeplinkBaseModel> deeplinkBaseModels = new Gson().fromJson(deeplinkUrlsArray.toString(), type);
        for(DeeplinkBaseModel deeplinkBaseModel : deeplinkBaseModels){
            switch (deeplinkBaseModel.getSection()){
                case "Text News":
                    DdDataManager.saveDeeplinkUrl("Text News",deeplinkBaseModel.getDeeplinkUrl());
                    break;
                case "Video Static":
                    DdDataManager.saveDeeplinkUrl("Video Static",deeplinkBaseModel.getDeeplinkUrl());
                    break;
                case "Audio Static":
                    DdDataManager.saveDeeplinkUrl("Audio Static",deeplinkBaseModel.getDeeplinkUrl());
                    break;
            }
        }
    }
}
