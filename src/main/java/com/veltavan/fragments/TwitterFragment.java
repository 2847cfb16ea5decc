/*
 * Shows a scrolling list of tweet items for one submenu entry, fetched as JSON through Volley and
 * parsed with Gson into one list that the list adapter reads. The submenu item given to
 * newInstance travels in the fragment arguments. The first fetch starts once the fragment is
 * attached and visible. Later pages are appended when the list end is reached, and pull to refresh
 * prepends newer items. onActivityCreated picks the list adapter, wrapping it in an AdMob or MoPub
 * native ad adapter according to the first native ad's engine.
 */
package com.veltavan.fragments;

import android.app.Activity;
import android.content.Context;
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
import com.veltavan.adapters.TwitterAdapter;
import com.veltavan.models.NativeAd;
import com.veltavan.models.SubMenuItem;
import com.veltavan.models.TwitterBaseModel;
import com.veltavan.models.TwitterItem;
import com.veltavan.models.User;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.Utf8JsonRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Registers itself as the swipe layout's refresh listener in onCreateView, so onRefresh runs on
 * each pull gesture.
 */
public class TwitterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "TwitterFragment";
    /**
     * Set in onAttach and null before it, which setUserVisibleHint checks so an early visibility
     * hint cannot start a fetch.
     */
    private Context mContext;
    /**
     * The injected fields are package-private so the view injector in the same package can assign
     * and reset them.
     */
    @InjectView(R.id.twitter_list)
    ListView mTwitterList;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @InjectView(R.id.no_content)
    HelveticaTextView noContent;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.retry_tv)
    HelveticaTextView mRetryTv;

    private TwitterAdapter twitterAdapter;
    /**
     * Handed to TwitterAdapter by reference and never reassigned; fetch callbacks change it in
     * place and then notify the adapters. Index 0 is taken as the newest item by onRefresh.
     */
    private ArrayList<TwitterItem> twitterItems = new ArrayList<>();
    private Bundle bundle;
    private SubMenuItem mSubMenuItem;
    private String url;
    /**
     * Set when the first fetch is issued, not when it succeeds, so the initial load starts at most
     * once per instance; after a failure the retry view reloads instead.
     */
    private boolean areItemsLoaded = false;
    /**
     * Relative path of the next page from the response meta; empty means no more pages, and
     * onListEndReached fetches nothing.
     */
    private String mNextUrl = "";
    private AdmobAdapterWrapper adapterWrapper;
    private MoPubAdAdapter moPubAdapter;

    public TwitterFragment() {
    }

    /**
     * setUserVisibleHint and setAdapter both read the submenu item back from the arguments under
     * sub_menu_data.
     */
    public static TwitterFragment newInstance(SubMenuItem subMenuItem) {
        TwitterFragment myFragment = new TwitterFragment();
        Bundle args = new Bundle();
        args.putParcelable("sub_menu_data", subMenuItem);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout is not attached to container here; the fragment
        // manager adds the returned view.
        View view = inflater.inflate(R.layout.fragment_twitter, null);
        ButterKnife.inject(this, view);
        // The spinner stays up until the first response or error callback hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        hideNoContent();
        // setNightmode reads mContext and the injected views, so it must come after injection.
        setNightmode();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.dd_red));
        Log.d("TwitterFrag", "createView");
        // A pager tells its first page that it is visible before attaching it; the load waits for the view.
        setUserVisibleHint(getUserVisibleHint());
        return view;
    }

    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        // The retry view is shown only when a failed fetch left the list empty, so this reloads
        // the first page into an empty list just as the initial load does.
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        fetchTwitterMessages(mSubMenuItem.getSubMenuActionUrl(), false);
    }

    /**
     * A pager calls this as pages change, and onCreateView calls it again. The fetch starts only
     * when the page is visible, not yet loaded and attached; for example, a page created off
     * screen with the hint false waits until the user swipes to it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !areItemsLoaded && mContext != null) {
            bundle = getArguments();
            mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
            url = mSubMenuItem.getSubMenuActionUrl();
            areItemsLoaded = true;
            fetchTwitterMessages(url, false);
        }
    }

    /**
     * moPubAdapter exists only when setAdapter chose the MoPub engine, and ads are requested again
     * on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (moPubAdapter != null) {
            Log.d("TwitterFrag", "onResumeLoadAds");
            moPubAdapter.loadAds(mContext.getString(R.string.mopub_native_key));
        }
    }

    /**
     * Sends one GET through the shared Volley queue; isSwipeToRefresh chooses prepending or
     * appending. Volley runs both callbacks on the main thread, so they can update the list and
     * views directly.
     */
    private void fetchTwitterMessages(String url, final boolean isSwipeToRefresh) {

        String formattedUrl = AndroidUtils.formatUrl(url, mContext);
        Utf8JsonRequest requestUtf = new Utf8JsonRequest(Request.Method.GET, formattedUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                mProgressBar.setVisibility(View.GONE);
                TwitterBaseModel twitterBaseModel = new Gson().fromJson(response.toString(), TwitterBaseModel.class);
                // A refresh puts newer items at the front so index 0 stays the newest. It leaves
                // mNextUrl alone because paging goes on from the end of the list.
                if (isSwipeToRefresh) {
                    twitterItems.addAll(0, twitterBaseModel.getTwitterItems());
                } else {
                    twitterItems.addAll(twitterBaseModel.getTwitterItems());
                    mNextUrl = twitterBaseModel.getMetaModel().getNextUrl();
                    // An empty page clears mNextUrl, so paging stops even if the meta still gives
                    // a next URL.
                    if (twitterBaseModel.getTwitterItems().size() == 0) {
                        mNextUrl = "";
                    }

                }

                if (twitterAdapter != null) {
                    twitterAdapter.notifyDataSetChanged();
                }
                // With AdMob the list view is bound to the wrapper rather than to twitterAdapter,
                // so the wrapper is notified as well.
                if (adapterWrapper != null) {
                    adapterWrapper.notifyDataSetChanged();
                }
                // Emptiness is judged on the whole list, not the page, so an empty later page
                // keeps the loaded items on screen.
                if (twitterItems.size() == 0) {
                    displayNoContent();
                } else {
                    hideNoContent();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                // When the network is up the error gets the network error dialog; when it is down
                // it gets the general error dialog.
                if (AndroidUtils.isNetworkOnline(mContext)) {
                    showNetworkErrorDialog(mContext);
                } else {
                    showErrorDialog(mContext);
                }
                // The no-internet message and retry view appear only when nothing has loaded; a
                // failed refresh or later page keeps the items and shows only the dialog.
                if (twitterItems.size() == 0) {
                    displayNoInternet();
                }
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });

        DDRequestQueue.getInstance(mContext).getRequestQueue().add(requestUtf);
    }

    /**
     * The empty-list message comes from the submenu item rather than from resources.
     */
    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mSubMenuItem.getNoContentMessage());
    }

    /**
     * Unlike displayNoContent, this also shows the retry view, the only way to reach retryClicked.
     */
    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
    }

    private void hideNoContent() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for requests, resources and colors; the MoPub branch of setAdapter casts it to
        // Activity.
        mContext = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter();
    }

    /**
     * Only the first native ad entry chooses the engine. An empty ad list or a blank engine binds
     * twitterAdapter directly, admob wraps it in the AdMob wrapper and mopub wraps it in
     * MoPubAdAdapter. The match ignores case.
     */
    private void setAdapter() {
        twitterAdapter = new TwitterAdapter(mContext, twitterItems, this);
        bundle = getArguments();
        mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
        if (mSubMenuItem != null) {
            ArrayList<NativeAd> nativeAds = mSubMenuItem.getNativeAds();
            if (nativeAds.size() == 0) {
                mTwitterList.setAdapter(twitterAdapter);
            } else {
                NativeAd nativeAD = nativeAds.get(0);
                if (nativeAD != null) {
                    if (!nativeAD.getAdEngine().isEmpty()) {
                        if (nativeAD.getAdEngine().equalsIgnoreCase("admob")) {
                            adapterWrapper = new AdmobAdapterWrapper(mContext);
                            adapterWrapper.setAdapter(twitterAdapter);
                            adapterWrapper.setAdmobReleaseUnitId(mContext.getString(R.string.admob_native_key));
                            mTwitterList.setAdapter(adapterWrapper);
                        } else if (nativeAD.getAdEngine().equalsIgnoreCase("mopub")) {
                            // Maps the native ad layout's view ids to the ad's main image, icon,
                            // title, text and privacy icon.
                            ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad)
                                    .mainImageId(R.id.native_ad_main_image)
                                    .iconImageId(R.id.native_ad_icon_image)
                                    .titleId(R.id.native_ad_title)
                                    .textId(R.id.native_ad_text)
                                    .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                                    .build();

                            // Set up a renderer for a static native ad.
                            MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);

                            // Server positioning leaves where ads go in the list to the ad server;
                            // no positions are fixed here.
                            MoPubNativeAdPositioning.MoPubServerPositioning adPositioning =
                                    MoPubNativeAdPositioning.serverPositioning();

                            // Create the ad adapter.
                            moPubAdapter = new MoPubAdAdapter((Activity) mContext, twitterAdapter, adPositioning);

                            // Register the renderer.
                            moPubAdapter.registerAdRenderer(adRenderer);

                            // Set the list view adapter.
                            mTwitterList.setAdapter(moPubAdapter);

                            // The listener only logs; no list state depends on ads loading or
                            // being removed.
                            moPubAdapter.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
                                @Override
                                public void onAdLoaded(int position) {
                                    Log.d("TwitterFrag", "onAdLoaded");
                                }

                                @Override
                                public void onAdRemoved(int position) {
                                    Log.d("TwitterFrag", "onAdRemoved");
                                }
                            });
                        }
                    } else {
                        mTwitterList.setAdapter(twitterAdapter);
                    }
                }
            }
        }
    }

    /**
     * The position argument is not used. The relative next path is joined to the fixed API host
     * and fetched in append mode, with the spinner shown until the callback hides it.
     */
    public void onListEndReached(int position) {
        if (!mNextUrl.isEmpty()) {
            String nextUrl = "http://api.newsapp.example" + mNextUrl;
            mProgressBar.setVisibility(View.VISIBLE);
            fetchTwitterMessages(nextUrl, false);
        }
    }

    /**
     * Only redraws rows; the list background and empty-text color are set by setNightmode.
     */
    public void notifyNightModeSwitch() {
        if (twitterAdapter != null) {
            Log.d(TAG, "notifyNightModeSwitch");
            twitterAdapter.notifyDataSetChanged();
        }
        if (adapterWrapper != null) {
            Log.d(TAG, "notifyNightModeSwitch2");
            adapterWrapper.notifyDataSetChanged();
        }
    }

    /**
     * A missing user counts as day mode, so the list gets a white background with black
     * empty-state text.
     */
    public void setNightmode() {
        User user = DdDataManager.getUser();
        boolean isNightMode = false;
        if (user != null) {
            isNightMode = user.isNightModeFlag();
        }
        if (isNightMode) {
            mTwitterList.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_mode_color));
            noContent.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            mTwitterList.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            noContent.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
    }

    /**
     * Offline pulls get an error dialog and the spinner stops at once. Otherwise the refresh URL's
     * $LATEST_PUBLISH_TIMESTAMP placeholder is replaced with the publish time of
     * twitterItems.get(0), so a URL ending in since=$LATEST_PUBLISH_TIMESTAMP asks only for items
     * newer than the newest one shown. With no refresh URL, or no items to anchor on, the spinner
     * simply stops.
     */
    @Override
    public void onRefresh() {
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            showErrorDialog(mContext);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            String url = mSubMenuItem.getSubMenuRefreshUrl();

            if (!url.isEmpty()) {
                if (twitterItems.size() != 0) {
                    url = url.replace("$LATEST_PUBLISH_TIMESTAMP", twitterItems.get(0).getPublishDateTime());
                    Log.d("TextNewsFragment::", "onRefresh");
                    mSwipeRefreshLayout.setRefreshing(true);
                    fetchTwitterMessages(url, true);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
