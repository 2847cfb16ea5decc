/*
 * Shows a paged list of weather items fetched as JSON, either for a sub-menu entry or for a search
 * query, and mixes in native ads through an AdMob or MoPub wrapper when the sub-menu item names
 * one. Arguments from the two factory methods are read once the page is visible and attached, and
 * that starts the first fetch. fetchWeather sends each request through the shared Volley queue,
 * and onWeatherFetched parses the result with Gson into mWeatherObjects, the list the adapter
 * displays. Reaching the list end follows the server's next-page path, while pull-to-refresh asks
 * for items newer than the first one and prepends them. Empty or failed results replace the list
 * area with a message, plus a retry label when nothing has loaded.
 */
package com.veltavan.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.clockbyte.admobadapter.AdmobAdapterWrapper;
import com.google.gson.Gson;
import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.adapters.WeatherListAdapter;
import com.veltavan.models.NativeAd;
import com.veltavan.models.SearchApiModel;
import com.veltavan.models.SubMenuItem;
import com.veltavan.models.WeatherBaseModel;
import com.veltavan.models.WeatherObjectsModel;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.Utf8JsonRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class WeatherFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "Weatherfragment::";
    private AdmobAdapterWrapper adMobadapterWrapper;
    /**
     * Set as soon as the first fetch is queued, so later visibility changes on the same instance
     * do not fetch again.
     */
    private boolean areItemsLoaded = false;
    private MoPubAdAdapter moPubAdapter;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.no_content)
    HelveticaTextView noContent;

    @InjectView(R.id.retry_tv)
    HelveticaTextView mRetryTv;

    @InjectView(R.id.weather_list)
    ListView mWeatherList;

    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * WeatherListAdapter is built over this same list, so rows update by mutating it and calling
     * notifyDataSetChanged.
     */
    ArrayList<WeatherObjectsModel> mWeatherObjects = new ArrayList<>();

    private WeatherListAdapter mWeatherListAdapter;

    private Context mContext;

    private Bundle bundle;

    private SubMenuItem mSubMenuItem;

    private SearchApiModel mSearchApiModel;

    /**
     * Resolved first-page URL; in search mode it already has the query substituted, and
     * retryClicked refetches it.
     */
    private String url;

    /**
     * Relative path of the next page, taken from the last non-refresh response; empty means no
     * further page is requested.
     */
    private String mNextUrl = "";

    private String mSearchQuery;

    /**
     * The item goes under "sub_menu_data", the key setUserVisibleHint checks first when it chooses
     * sub-menu mode.
     */
    public static WeatherFragment newInstance(SubMenuItem subMenuItem) {

        WeatherFragment myFragment = new WeatherFragment();

        Bundle args = new Bundle();
        args.putParcelable("sub_menu_data", subMenuItem);
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Stores the search model and raw query under the keys setUserVisibleHint reads when no
     * sub-menu item is present; onCreateView also checks "search_api_data" to turn pull-to-refresh
     * off.
     */
    public static WeatherFragment newInstanceSearch(String searchQuery, SearchApiModel searchApiModel) {

        WeatherFragment myFragment = new WeatherFragment();

        Bundle args = new Bundle();
        args.putParcelable("search_api_data", searchApiModel);
        args.putString("serahc_query", searchQuery);
        myFragment.setArguments(args);
        return myFragment;
    }

    public void notifyNightModeSwitch() {
        Log.d("Weatherragment", "nightModeSwitch::");
        // The adapter exists only after setAdapter has run in onActivityCreated, so a switch
        // before then is ignored.
        if (mWeatherListAdapter != null) {
            mWeatherListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("WeatherFragAds", "onActivityCreated");
        // On the first pass this is still null because setAdapter creates the MoPub adapter below;
        // it is non-null only when the view is rebuilt for the same instance, and setAdapter then
        // replaces it.
        if (moPubAdapter != null) {
            Log.d("WeatherFragAds", "onResumeLoadAds");
            moPubAdapter.loadAds(mContext.getString(R.string.mopub_native_key));
        }
        setAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather, null);
        ButterKnife.inject(this, view);
        mProgressBar.setVisibility(View.VISIBLE);
        hideNoContent();
        // mSubMenuItem is filled by the setUserVisibleHint call at the end of this method, so on a
        // first creation the arguments decide: search fragments get no pull-to-refresh, and every
        // other case gets it with the red spinner.
        if (mSubMenuItem != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.dd_red));
        } else if (getArguments().get("search_api_data") != null) {
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.dd_red));
        }

        // A pager tells its first page that it is visible before attaching it; the load waits for the view.
        setUserVisibleHint(getUserVisibleHint());
        return view;
    }

    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        // The message and retry label are hidden and the spinner shown before the request,
        // matching the state of a fresh load.
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        // Only the sub-menu action URL or the search URL with its query is refetched here;
        // pagination state is not reset.
        if (mSubMenuItem != null) {
            fetchWeather(mSubMenuItem.getSubMenuActionUrl(), false);
        } else {
            fetchWeather(url, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads are requested again on every resume with the native ad key from resources, once the
        // MoPub adapter exists.
        if (moPubAdapter != null) {
            Log.d("WeatherFragAds", "onResumeLoadAds");
            moPubAdapter.loadAds(mContext.getString(R.string.mopub_native_key));
        }
    }

    /**
     * mSubMenuItem is non-null here only if the visible-hint load already ran, which onCreateView
     * triggers when the page is visible; otherwise the plain adapter is set.
     */
    private void setAdapter() {
        mWeatherListAdapter = new WeatherListAdapter(mContext, mWeatherObjects, this);
        bundle = getArguments();
        if (mSubMenuItem != null) {
            // The first native ad entry chooses the wrapper: an empty list or a blank engine gives
            // the plain adapter, "admob" in any letter case the AdMob wrapper, and "mopub" the
            // MoPub adapter; for example an engine of "MoPub" takes the MoPub branch.
            ArrayList<NativeAd> nativeAds = mSubMenuItem.getNativeAds();
            if (nativeAds.size() == 0) {
                mWeatherList.setAdapter(mWeatherListAdapter);
            } else {
                NativeAd nativeAD = nativeAds.get(0);
                if (nativeAD != null) {
                    if (!nativeAD.getAdEngine().isEmpty()) {
                        if (nativeAD.getAdEngine().equalsIgnoreCase("admob")) {
                            // The wrapper uses the weather adapter as its inner data source and
                            // the list shows the wrapper, so ads are placed among the weather
                            // rows.
                            adMobadapterWrapper = new AdmobAdapterWrapper(mContext);
                            adMobadapterWrapper.setAdapter(mWeatherListAdapter);

                            mWeatherList.setAdapter(adMobadapterWrapper);
                            if (adMobadapterWrapper != null) {
                                adMobadapterWrapper.notifyDataSetChanged();
                            }

                            if (mWeatherListAdapter != null) {
                                mWeatherListAdapter.notifyDataSetChanged();
                            }
                        } else if (nativeAD.getAdEngine().equalsIgnoreCase("mopub")) {
                            final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad)
                                    .mainImageId(R.id.native_ad_main_image)
                                    .iconImageId(R.id.native_ad_icon_image)
                                    .titleId(R.id.native_ad_title)
                                    .textId(R.id.native_ad_text)
                                    .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                                    .build();
                            // Set up a renderer for a static native ad.
                            final MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
                            final MoPubNativeAdPositioning.MoPubServerPositioning adPositioning = MoPubNativeAdPositioning.serverPositioning();
                            // The context from onAttach is cast to the hosting Activity; ad
                            // positions come from the server through serverPositioning, and ads
                            // are first requested by loadAds in onResume, which follows
                            // onActivityCreated.
                            moPubAdapter = new MoPubAdAdapter((Activity) mContext, mWeatherListAdapter, adPositioning);
                            moPubAdapter.registerAdRenderer(adRenderer);
                            mWeatherList.setAdapter(moPubAdapter);

                            // The listener only logs ad insertions and removals and does not
                            // change list state.
                            moPubAdapter.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
                                @Override
                                public void onAdLoaded(int position) {
                                    Log.d("WeatherfragAds", "onAdLoaded");
                                }

                                @Override
                                public void onAdRemoved(int position) {
                                    Log.d("WeatherfragAds", "onAdRemoved");
                                }
                            });


                        }
                    } else {
                        mWeatherList.setAdapter(mWeatherListAdapter);
                    }
                }

            }

        } else {
            mWeatherList.setAdapter(mWeatherListAdapter);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The load runs at most once per instance, and only after onAttach has set mContext; the
        // sub-menu key takes precedence over the search keys.
        if (isVisibleToUser && mContext != null) {
            if (!areItemsLoaded) {
                bundle = getArguments();
                if (bundle.get("sub_menu_data") != null) {
                    mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
                } else {
                    mSearchApiModel = (SearchApiModel) bundle.get("search_api_data");
                    mSearchQuery = bundle.getString("serahc_query");
                }
                if (mSubMenuItem != null) {
                    url = mSubMenuItem.getSubMenuActionUrl();
                } else {
                    // Example: a query of "rain today" is encoded as "rain%20today" where the
                    // placeholder stood.
                    url = mSearchApiModel.getSearchActionUrl();
                    // "$SEARCH_QUERY" in the search action URL is replaced by the encoded query text.
                    url = url.replace("$SEARCH_QUERY", Uri.encode(mSearchQuery));
                }

                fetchWeather(url, false);
                // The flag is set once the request is queued, not when it succeeds; a failed first
                // load is recovered through retryClicked.
                areItemsLoaded = true;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This context is used for resources, the request queue, network checks and dialogs, and
        // as the Activity for the MoPub adapter.
        this.mContext = context;
    }

    // Get Weather Fetched
    private void fetchWeather(String url, final boolean isSwipeRefresh) {

        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // formatUrl receives every URL, including next-page and refresh ones, before the request
        // is built.
        url = AndroidUtils.formatUrl(url, mContext);
        // Request a JSON response from the provided URL.
        Utf8JsonRequest requestUtf = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // getString throws JSONException when the "error" key is missing, and that catch
                // is where data is parsed; only an "error" value of "error" is handled as a server
                // failure.
                if (response != null) {
                    try {
                        if (response.getString("error").equals("error")) {
                            showNetworkErrorDialog(mContext);
                            // The no-internet message and retry label appear only when nothing has
                            // loaded yet, so a failed next page or refresh keeps the existing rows
                            // visible.
                            if (mWeatherObjects.size() == 0) {
                                displayNoInternet();
                            }
                        }
                    } catch (JSONException e) {
                        // No "error" key: the response carries weather data
                        onWeatherFetched(response, isSwipeRefresh);
                        e.printStackTrace();
                    }
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);

                // With a connection present the network error dialog is shown, without one the
                // general error dialog.
                if (AndroidUtils.isNetworkOnline(mContext)) {
                    showNetworkErrorDialog(mContext);
                } else {
                    showErrorDialog(mContext);
                }
                if (mWeatherObjects.size() == 0) {
                    displayNoInternet();
                }
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // Access the RequestQueue through your singleton class.
        DDRequestQueue.getInstance(mContext).getRequestQueue().add(requestUtf);

    }

    /**
     * Unlike displayNoContent, this also shows the retry label, so the user can request the first
     * page again.
     */
    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
    }

    /**
     * Used when a successful response leaves the list empty; the text comes from the sub-menu item
     * or, in search mode, from the search model.
     */
    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        if (mSubMenuItem != null) {
            noContent.setText(mSubMenuItem.getNoContentMessage());
        } else {
            noContent.setText(mSearchApiModel.getMessageWhenBlank());
        }
    }

    private void hideNoContent() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
    }

    // Parse fetched weather
    private void onWeatherFetched(JSONObject response, boolean isSwipeRefresh) {
        // Gson maps the whole response onto WeatherBaseModel, whose item list and meta model drive
        // the steps below.
        WeatherBaseModel weatherBaseModel = new Gson().fromJson(response.toString(), WeatherBaseModel.class);
        // A refresh prepends newer items and leaves mNextUrl unchanged; a normal page appends and
        // takes the next path from meta. Example: with 20 rows shown, a refresh returning 3 items
        // gives 23 rows, the new ones at positions 0 to 2.
        if (isSwipeRefresh) {
            mWeatherObjects.addAll(0, weatherBaseModel.getWeatherObjectsModel());
        } else {
            // Get Meta model
            mNextUrl = weatherBaseModel.getMetaModel().getNextUrl();
            mWeatherObjects.addAll(weatherBaseModel.getWeatherObjectsModel());
            // An empty page clears the next path even when meta supplied one, which ends
            // pagination.
            if (weatherBaseModel.getWeatherObjectsModel().size() == 0) {
                mNextUrl = "";
            }
        }
        // If the list is still empty after merging, the blank message is shown; otherwise the rows
        // are redrawn and any earlier message or retry label is hidden.
        if (mWeatherObjects == null || mWeatherObjects.size() == 0)
            displayNoContent();
        else {
            mWeatherListAdapter.notifyDataSetChanged();
            hideNoContent();
        }
    }

    /**
     * Does nothing once mNextUrl is empty. The relative next-page path is made absolute before it
     * is fetched, and cleared until that page arrives, so a rebind of the last row does not ask
     * for it again.
     */
    public void onListEndReached(int position) {
        if (!mNextUrl.isEmpty()) {
            String nextUrl = "http://api.news.example" + mNextUrl;
            mNextUrl = "";
            mProgressBar.setVisibility(View.VISIBLE);
            fetchWeather(nextUrl, false);
        }
    }

    @Override
    public void onRefresh() {
        // Offline, the refresh is cancelled at once and the general error dialog is shown.
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            showErrorDialog(mContext);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // This branch reads mSubMenuItem; search fragments turn pull-to-refresh off in
            // onCreateView.
            String url = mSubMenuItem.getSubMenuRefreshUrl();
            if (!url.isEmpty()) {
                // The newest item's sync time fills $LATEST_PUBLISH_TIMESTAMP, so the request asks
                // only for items after it; for example, a first item with sync time T turns
                // since=$LATEST_PUBLISH_TIMESTAMP into since=T. An empty refresh URL or an empty
                // list just stops the spinner.
                if (mWeatherObjects.size() != 0) {
                    url = url.replace("$LATEST_PUBLISH_TIMESTAMP", mWeatherObjects.get(0).getSyncDateTime());
                    Log.d("TextNewsFragment::", "onRefresh");
                    mSwipeRefreshLayout.setRefreshing(true);
                    fetchWeather(url, true);
                    mSwipeRefreshLayout.setRefreshing(true);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }

        }
    }
}
