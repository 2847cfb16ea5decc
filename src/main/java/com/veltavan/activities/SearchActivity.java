/*
 * Search screen that loads a list of search categories from the server, shows one tab per category
 * in a ViewPager, and gives each tab's fragment the current query. mSearchQuery is shared with the
 * pager adapter: each submitted query is inserted at index 0, and the adapter always reads index
 * 0. A submission from the keyboard action or the search icon inserts the text and calls
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, that call rebuilds every
 * page with the new query. The activity also applies NightOwl theming, sets up the banner ads and
 * recolors the tabs and status bar on each resume.
 */
package com.veltavan.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.asha.nightowllib.NightOwl;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mopub.mobileads.MoPubView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaEditText;
import com.veltavan.fragments.BaseFragment;
import com.veltavan.fragments.SearchAudioNewsFragment;
import com.veltavan.fragments.SearchTextNewsFragment;
import com.veltavan.fragments.SearchTwitterFragment;
import com.veltavan.fragments.SearchVideoNewsFragment;
import com.veltavan.fragments.WeatherFragment;
import com.veltavan.models.SearchApiModel;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.Utf8JsonRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    /**
     * Tab categories, filled only from a non-empty fetch response; the adapter's count, titles and
     * fragment choice all read this list by position.
     */
    ArrayList<SearchApiModel> categoryList = new ArrayList<>();
    @InjectView(R.id.ad_mob_banner_ad)
    AdView adMobBannerAdView;
    @InjectView(R.id.banner_layout)
    LinearLayout bannerLayout;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;
    @InjectView(R.id.mopub_adView)
    MoPubView mopubAdView;
    private Context mContext;
    @InjectView(R.id.search_tv)
    HelveticaEditText tvSearch;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.tabLayout)
    TabLayout tabLayout;
    @InjectView(R.id.viewPager)
    ViewPager searchPager;
    private SearchPagerAdapter mAdapter;
    /**
     * Submitted queries, newest at index 0. The same list instance is handed to the adapter, so an
     * insert here is visible there without copying. Entries are never removed, so the list grows
     * by one with every submission.
     */
    private ArrayList<String> mSearchQuery = new ArrayList<>();
    /**
     * Image-loading setting as last seen, compared against a fresh checkLoadImages result each
     * time a page is selected.
     */
    private boolean loadImageFlag;
    private boolean isFirstSearch = true;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private ArrayList<SearchApiModel> searchApiList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // owlBeforeCreate runs before super.onCreate and owlAfterCreate after setContentView, so
        // the layout already exists when the second call runs.
        NightOwl.owlBeforeCreate(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        NightOwl.owlAfterCreate(this);
        // Must follow setContentView because it looks up views in the inflated layout; mToolbar
        // and tvSearch, used just below, are null before it.
        ButterKnife.inject(this);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        mToolbar.setContentInsetsAbsolute(0, 0);
        mContext = this;
        loadImageFlag = checkLoadImages();
        // The fetch is asynchronous, so mAdapter stays null until the response arrives; the null
        // checks in the query handlers depend on this.
        fetchSearchBaseApi();

        tvSearch.requestFocus();
        // Shows the soft keyboard 200 ms after focus is requested, by posting to the view's queue
        // instead of calling it right away.
        tvSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(tvSearch, 0);
            }
        }, 200);

        // Any editor action counts as a submission because actionId is not checked. Returning
        // false leaves the default action handling in place, and unlike searchClicked this path
        // does not hide the keyboard.
        tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Trimmed text is inserted even when it is empty, so an empty query can become the
                // current one.
                mSearchQuery.add(0, tvSearch.getText().toString().trim());
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                return false;
            }
        });

        configureBanner();

    }

    private void configureBanner() {
        configureBanner(mopubAdView, adMobBannerAdView, bannerLayout);
    }

    /**
     * Fetches the Search Api for menu items and tabs
     */
    private void fetchSearchBaseApi() {
        // Stays visible until one of the two callbacks below hides it.
        mProgress.setVisibility(View.VISIBLE);
        String url = "http://api.newsportal.example/core_api_v1/get_search_details/";
        Utf8JsonRequest searchBaseApiRequest = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgress.setVisibility(View.GONE);
                // The raw response is saved before it is parsed, so it is stored even when parsing
                // finds no categories.
                DdDataManager.saveSearchApiResponse(response.toString());
                onSearchBaseApiFetched(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgress.setVisibility(View.GONE);
                // On failure no adapter is created, so the pager and tabs stay empty and later
                // submissions only add to mSearchQuery.
                showNetworkErrorDialog(SearchActivity.this);
            }
        });
        DDRequestQueue.getInstance(this).addToRequestQueue(searchBaseApiRequest);
    }


    /**
     * Reads the "objects" array into SearchApiModel items with Gson. Only a non-empty result adds
     * categories, builds the adapter and links the tabs; an empty array leaves the screen blank. A
     * missing "objects" key throws JSONException, which is printed and otherwise ignored.
     */
    public void onSearchBaseApiFetched(JSONObject response) {
        try {
            Log.d("SearchBaseActivity", "try");
            JSONArray jsonArray = response.getJSONArray("objects");
            Type type = new TypeToken<ArrayList<SearchApiModel>>() {
            }.getType();
            searchApiList = new Gson().fromJson(jsonArray.toString(), type);
            Log.d("SearchBaseActivity", "onSearchBaseApiFetched::");
            if (searchApiList.size() != 0) {
                categoryList.addAll(searchApiList);
                setAdapter();
                // Runs after setAdapter because the tab layout takes its tab titles from the
                // adapter already set on the pager.
                tabLayout.setupWithViewPager(searchPager);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Search button clicked
     */
    @OnClick(R.id.search_iv)
    public void searchClicked() {

        // Inserts the query and refreshes the pages just as the keyboard action does, then hides
        // the keyboard using the focused view's window token. Nothing is hidden when no view has
        // focus.
        mSearchQuery.add(0, tvSearch.getText().toString().trim());
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
        // Applied on every resume, not only once in onCreate, so the colors are set again each
        // time the screen comes back.
        changeTabColors(tabLayout);
        changeStatusBarColor();
    }

    /**
     * Search back pressed
     */
    @OnClick(R.id.back_iv)
    public void backPressed() {
        finish();
    }

    private void setAdapter() {
        // Puts an empty query at index 0 so the first pages are built with "" and get(0) never
        // runs on an empty list. If the user submitted "rain" before the response arrived, the
        // list becomes ["", "rain"], and the tabs start with an empty query.
        mSearchQuery.add(0, "");
        mAdapter = new SearchPagerAdapter(getSupportFragmentManager(), mSearchQuery);
        searchPager.setAdapter(mAdapter);
        // Keeps up to 10 pages on each side of the current one alive instead of destroying them.
        searchPager.setOffscreenPageLimit(10);
        setPageChangedListner();
        // The listener field is built first by setPageChangedListner; registering it before that
        // call would add null.
        searchPager.addOnPageChangeListener(pageChangeListener);
    }

    private void setPageChangedListner() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                boolean loadImageFLagLocal = checkLoadImages();
                // The empty branch covers both flags being equal, where nothing changed. When they
                // differ, the pages are rebuilt only if images were switched on, for example false
                // before and true now. Switching from true to false just records the new value.
                if (loadImageFLagLocal && loadImageFlag || !(loadImageFLagLocal || loadImageFlag)) {
                } else {
                    if (loadImageFLagLocal) {

                        mAdapter.notifyDataSetChanged();
                    }
                    loadImageFlag = loadImageFLagLocal;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    /**
     * Creates one fragment per category, each given the current query and its category model.
     */
    public class SearchPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The activity's own query list, not a copy, so index 0 always holds the latest
         * submission.
         */
        private final ArrayList<String> mSearchQuery;
        /**
         * Position-to-fragment map for pages that currently exist; entries are added in getItem
         * and removed in destroyItem.
         */
        HashMap<Integer, Fragment> fragmentMap = new HashMap<>();

        public SearchPagerAdapter(FragmentManager fm, ArrayList<String> searchQuery) {
            super(fm);
            mSearchQuery = searchQuery;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Fragment getItem(int position) {

            BaseFragment fragment = null;

            // getSearchAction chooses the fragment type, matched against exact strings. Any value
            // not listed falls back to the text news fragment.
            if (categoryList.get(position).getSearchAction().equals("Text News")) {

                Log.d("SeacrhActivity", "getItemTeXT");
                fragment = SearchTextNewsFragment.newInstance(mSearchQuery.get(0), categoryList.get(position));
                fragmentMap.put(position, fragment);

            } else if (categoryList.get(position).getSearchAction().equals("Video Static")) {
                fragment = SearchVideoNewsFragment.newInstance(mSearchQuery.get(0), categoryList.get(position));
                fragmentMap.put(position, fragment);
            } else if (categoryList.get(position).getSearchAction().equals("Audio Static")) {
                fragment = SearchAudioNewsFragment.newInstance(mSearchQuery.get(0), categoryList.get(position));
                fragmentMap.put(position, fragment);
            } else if (categoryList.get(position).getSearchAction().equals("Twitter Message")) {
                fragment = SearchTwitterFragment.newInstanceSearch(mSearchQuery.get(0), categoryList.get(position));
                fragmentMap.put(position, fragment);
            } else if (categoryList.get(position).getSearchAction().equals("Weather")) {
                fragment = WeatherFragment.newInstanceSearch(mSearchQuery.get(0), categoryList.get(position));
                fragmentMap.put(position, fragment);
            } else {

                Log.d("SeacrhActivity", "getItemTeXT");

                fragment = SearchTextNewsFragment.newInstance(mSearchQuery.get(0), categoryList.get(position));
                fragmentMap.put(position, fragment);

            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every object makes notifyDataSetChanged destroy and
            // recreate all pages, which is how a new query reaches the fragments.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryList.get(position).getSearchName();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Keeps fragmentMap limited to pages the pager still holds.
            fragmentMap.remove(position);
        }

        /**
         * Returns null for a position whose page has not been created or has already been
         * destroyed.
         */
        public Fragment getFragmentAtPosition(int position) {
            return fragmentMap.get(position);
        }
    }
}
