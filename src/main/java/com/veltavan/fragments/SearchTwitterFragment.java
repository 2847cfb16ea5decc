/*
 * Shows the tweet results for one search query in a ListView, using a search config from the
 * arguments. The first time the fragment is visible and attached, setUserVisibleHint builds the
 * url and calls fetchTwitterMessages. That request parses each page into twitterItems and notifies
 * the adapters. onActivityCreated creates the list adapter after the view exists. onListEndReached
 * fetches later pages from mNextUrl, and retryClicked repeats the search after an error.
 */
package com.veltavan.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.adapters.TwitterAdapter;
import com.veltavan.models.SearchApiModel;
import com.veltavan.models.TwitterBaseModel;
import com.veltavan.models.TwitterItem;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.Utf8JsonRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/*
 Twitter fragment that includes the complete page
 */

public class SearchTwitterFragment extends BaseFragment {

    public static final String TAG = "TwitterFragment";

    @InjectView(R.id.twitter_list)
    ListView mTwitterList;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    private Context mContext;
    /**
     * All loaded tweets in list order. twitterAdapter reads them, and every response adds to them.
     */
    private ArrayList<TwitterItem> twitterItems = new ArrayList<>();
    private TwitterAdapter twitterAdapter;
    /**
     * When set, onResume loads native ads into it.
     */
    private MoPubAdAdapter moPubAdapter;
    private boolean areItemsLoaded = false;
    /**
     * When set, it is notified together with twitterAdapter whenever the items change.
     */
    private AdmobAdapterWrapper adapterWrapper;
    /**
     * Relative next-page url from the latest normal page. While it is empty, onListEndReached does
     * nothing.
     */
    private String mNextUrl = "";
    @InjectView(R.id.no_content)
    HelveticaTextView noContent;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Bundle bundle;
    private String mSearchQuery;
    private SearchApiModel mSearchApiModel;
    private String url;
    @InjectView(R.id.retry_tv)
    HelveticaTextView mRetryTv;


    /**
     * The raw query goes into the arguments as given. setUserVisibleHint encodes it when the load
     * starts.
     */
    public static SearchTwitterFragment newInstanceSearch(String query, SearchApiModel
            searchApiModel) {
        SearchTwitterFragment myFragment = new SearchTwitterFragment();
        Bundle args = new Bundle();
        args.putParcelable("search_api_data", searchApiModel);
        args.putString("serahc_query", query);
        myFragment.setArguments(args);
        return myFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // getArguments is read below, so the fragment must be built through newInstanceSearch or
        // given the same keys.
        View view = inflater.inflate(R.layout.fragment_twitter, null);
        ButterKnife.inject(this, view);
        // With a query to search for, the loader shows at once, before any request has been made.
        if (!getArguments().getString("serahc_query", "").isEmpty()) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // Both the message and the retry label start hidden until a response or an error decides
        // what to show.
        hideNoContent();
        // Pull-to-refresh gestures are turned off for search results.
        mSwipeRefreshLayout.setEnabled(false);
        Log.d("TwitterFrag", "createView");
        // A pager tells its first page that it is visible before attaching it; the load waits for the view.
        setUserVisibleHint(getUserVisibleHint());
        return view;
    }

    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        // Repeats the request for the search url built in setUserVisibleHint, with the error views
        // hidden and the loader shown.
        fetchTwitterMessages(url, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mContext comes from onAttach, so nothing loads before attach. areItemsLoaded makes the
        // search run only once.
        if (isVisibleToUser && !areItemsLoaded && mContext != null) {
            bundle = getArguments();
            if (bundle != null) {
                mSearchApiModel = (SearchApiModel) bundle.get("search_api_data");
                // Uri.encode turns a query such as "rain fall" into "rain%20fall" before it goes
                // into the url.
                mSearchQuery = Uri.encode(bundle.getString("serahc_query"));
                url = mSearchApiModel.getSearchActionUrl();
                // An empty query sends nothing and leaves areItemsLoaded false, so a later
                // visibility change can try again.
                if (!mSearchQuery.isEmpty()) {
                    url = url.replace("$SEARCH_QUERY", mSearchQuery);
                    // The flag is set before the request is queued, so a visibility change during
                    // the request does not send a second one.
                    areItemsLoaded = true;
                    fetchTwitterMessages(url, false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (moPubAdapter != null) {
            Log.d("TwitterFrag", "onResumeLoadAds");
            // Loads ads with the native ad key string each time the fragment resumes.
            moPubAdapter.loadAds(mContext.getString(R.string.mopub_native_key));
        }
    }

    private void fetchTwitterMessages(String url, final boolean isSwipeToRefresh) {
        // No connectivity check is made here. Offline failures reach the error listener, which
        // shows the offline views.
        String formattedUrl = AndroidUtils.formatUrl(url, mContext);
        // Requesting the Twitter messages
        Utf8JsonRequest requestUtf = new Utf8JsonRequest(Request.Method.GET, formattedUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mProgressBar.setVisibility(View.GONE);
                        //converting String Json into Java Object TwitterBaseModel
                        TwitterBaseModel twitterBaseModel = new Gson().fromJson(response
                                .toString(), TwitterBaseModel.class);
                        // Swipe-refresh items go first and leave mNextUrl as it was. Other pages
                        // are appended and replace the next url, which an empty page clears to
                        // stop paging.
                        if (isSwipeToRefresh) {
                            twitterItems.addAll(0, twitterBaseModel.getTwitterItems());
                        }else {
                            twitterItems.addAll(twitterBaseModel.getTwitterItems());
                            mNextUrl = twitterBaseModel.getMetaModel().getNextUrl();
                            if (twitterBaseModel.getTwitterItems().size() == 0) {
                                mNextUrl = "";
                            }
                        }
                        if (twitterAdapter != null) {
                            twitterAdapter.notifyDataSetChanged();
                        }

                        if (adapterWrapper != null) {
                            adapterWrapper.notifyDataSetChanged();
                        }

                        // The list is empty only when no page has produced any items, and then the
                        // config's blank message is shown.
                        if (twitterItems.size() == 0) {
                            displayNoContent();
                        } else {
                            hideNoContent();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {//When api call returns error show an error dialog
                mProgressBar.setVisibility(View.GONE);
                if (AndroidUtils.isNetworkOnline(mContext)) {
                    showNetworkErrorDialog(mContext);
                } else {
                    showErrorDialog(mContext);
                }
                // The offline message and retry label appear only when no items are shown, so a
                // failed later page keeps the loaded tweets visible.
                if (twitterItems.size() == 0) {
                    displayNoInternet();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        //Adding the twitter request to main queue so that the requests will queued up
        DDRequestQueue.getInstance(mContext).getRequestQueue().add(requestUtf);
    }

    /**
     * Uses the search config's blank-result message when a config is present, otherwise the
     * generic no-results string.
     */
    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        if (mSearchApiModel != null)
            noContent.setText(mSearchApiModel.getMessageWhenBlank());
        else
            noContent.setText(mContext.getResources().getString(R.string.no_results));
    }

    /**
     * Leaves the loader alone, because the error listener has already hidden it.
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
        mContext = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so mTwitterList is already bound when the adapter is attached.
        super.onActivityCreated(savedInstanceState);
        setAdapter();
    }

    private void setAdapter() {
        twitterAdapter = new TwitterAdapter(mContext, twitterItems, this);

        bundle = getArguments();
        // Reads the search config again from the arguments, so displayNoContent can use it even
        // before setUserVisibleHint has run.
        mSearchApiModel = (SearchApiModel) bundle.get("search_api_data");

        mTwitterList.setAdapter(twitterAdapter);
    }


    public void onListEndReached(int position) {
        // Unlike the text news list, there is no connectivity check here, and the position
        // argument is not used.
        if (!mNextUrl.isEmpty()) {
            // The relative next url is made absolute for this request only. A successful page
            // then replaces it with the server's next value.
            String nextUrl = "http://api.news.example" + mNextUrl;
            mProgressBar.setVisibility(View.VISIBLE);
            fetchTwitterMessages(nextUrl, false);
        }
    }

    /**
     * Notifies both adapters so their rows are drawn again after the night mode change.
     */
    public void notifyNightModeSwitch() {
        if (twitterAdapter != null) {
            twitterAdapter.notifyDataSetChanged();
        }
        if (adapterWrapper != null) {
            adapterWrapper.notifyDataSetChanged();
        }
    }
}
