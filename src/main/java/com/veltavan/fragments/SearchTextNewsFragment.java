/*
 * Shows the text news results for one search query, using a search config passed in the arguments.
 * Loading starts the first time the fragment is both visible and attached: setUserVisibleHint
 * builds the search url and calls fetchNewsFeeds. The Volley response handler of fetchNewsFeeds
 * hands each page to onNewsFetched, which adds it to the feeds list and refreshes the adapter.
 * onListEndReached requests further pages from the next url kept in mNexturl, and retryClicked
 * repeats the search url after a failure. Tapping an item opens a detail screen with a window of
 * the items around it.
 */
package com.veltavan.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.veltavan.R;
import com.veltavan.Views.DividerItemDecoration;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.activities.TextNewsDetailActivity;
import com.veltavan.adapters.RecyclerViewAdapter;
import com.veltavan.models.SearchApiModel;
import com.veltavan.models.TextNewsBaseModel;
import com.veltavan.models.TextNewsObjectsModel;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.Utf8JsonRequest;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * News fragment
 */

public class SearchTextNewsFragment extends BaseFragment implements AdapterView
        .OnItemClickListener {

    /**
     * Number of items taken on each side of a tapped item when building the window sent to the
     * detail screen.
     */
    private static final int FEEDS_BUNDLE_COUNT = 5;
    private static final int REQCODE_TEXT_NEWS_DETAIL = 100;
    /**
     * Every loaded item in list order. Normal pages are appended here and swipe-refresh pages are
     * prepended.
     */
    private LinkedList<TextNewsObjectsModel> feeds = new LinkedList<>();
    private Context mContext;
    /**
     * Relative next-page url from the latest response. While it is empty, onListEndReached
     * requests nothing.
     */
    private String mNexturl = "";
    /**
     * Set once the search request has been sent, so that later visibility changes do not search
     * again.
     */
    private boolean areItemsLoaded = false;

    @InjectView(R.id.lv_news)
    RecyclerView lvNews;
    private RecyclerViewAdapter mRecyclerAdapter;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;

    /**
     * Holds the item list of the latest response, and is then cleared and refilled as the window
     * that newsItemClicked sends to the detail screen.
     */
    private LinkedList<TextNewsObjectsModel> mFeedBatch = new LinkedList<>();
    /**
     * Only the first successful response clears feeds before adding its items.
     */
    private boolean isFirstCall = true;

    @InjectView(R.id.no_content)
    HelveticaTextView noContent;
    @InjectView(R.id.retry_tv)
    HelveticaTextView mRetryTv;
    private Bundle bundle;
    private SearchApiModel searchModel;
    private String query = "";
    private String url;

    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * The raw query is stored as given. It is URI-encoded only when setUserVisibleHint starts the
     * load.
     */
    public static SearchTextNewsFragment newInstance(String query, SearchApiModel searchModel) {
        SearchTextNewsFragment myFragment = new SearchTextNewsFragment();

        Bundle args = new Bundle();
        args.putString("serahc_query", query);
        args.putParcelable("search_model", searchModel);
        myFragment.setArguments(args);

        return myFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        Log.d("SearchTextNewsFragment", "onCreateView");
        View view = View.inflate(mContext, R.layout.news_fragment, null);
        // The views must be bound before setAdapter, which configures lvNews.
        ButterKnife.inject(this, view);
        setAdapter();

        // query holds a value only after setUserVisibleHint has started a load, so this check
        // shows the loader only for a view created after that point.
        if (!query.isEmpty() && AndroidUtils.isNetworkOnline(mContext)) {
            mProgress.setVisibility(View.VISIBLE);
        }

        mSwipeRefreshLayout.setEnabled(false);

        // A pager tells its first page that it is visible before attaching it; the load waits for the view.
        setUserVisibleHint(getUserVisibleHint());
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // mContext is set in onAttach, so an unattached fragment does not load. areItemsLoaded
        // limits the search to a single run.
        if (isVisibleToUser && !areItemsLoaded && mContext != null) {
            bundle = getArguments();
            // Uri.encode makes the query safe for a url, e.g. "rain fall" becomes "rain%20fall".
            query = Uri.encode(bundle.getString("serahc_query", ""));
            searchModel = bundle.getParcelable("search_model");
            if (searchModel != null) {
                // String.format puts the encoded query into any format specifier of the template.
                // The $SEARCH_QUERY placeholder is then replaced below as well.
                url = String.format(searchModel.getSearchActionUrl(), query);
                // An empty query sends nothing and leaves areItemsLoaded false, so a later
                // visibility change tries again.
                if (!query.isEmpty()) {
                    url = url.replace("$SEARCH_QUERY", query);
                    fetchNewsFeeds(url, false);
                    areItemsLoaded = true;
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        // Repeats the request for the search url built in setUserVisibleHint, with the error views
        // hidden and the loader shown.
        fetchNewsFeeds(url, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Builds a window of up to ten items around the tap. Example with 10 loaded items and a tap at
     * 7: prevFeeds 2, nextFeeds 12 is clamped to 10, so the batch holds items 2 to 9. A tap at 2
     * gives prevFeeds -3 clamped to 0, nextFeeds 7, and a batch of items 0 to 6.
     */
    public void newsItemClicked(int adapterPosition) {

        Intent intent = new Intent(mContext, TextNewsDetailActivity.class);
        int prevFeeds = adapterPosition - FEEDS_BUNDLE_COUNT;
        int nextFeeds = adapterPosition + FEEDS_BUNDLE_COUNT;
        if (prevFeeds < 0)
            prevFeeds = 0;
        if (nextFeeds > feeds.size()) {
            nextFeeds = feeds.size();
        }
        mFeedBatch.clear();
        for (int i = prevFeeds; i < nextFeeds; i++) {
            mFeedBatch.add(feeds.get(i));
        }
        // indexOf returns the first equal item, so in the first example the tapped item is at
        // position 5 of the batch.
        int batchClickPosition = mFeedBatch.indexOf(feeds.get(adapterPosition));
        if (mFeedBatch.size() != 0) {
            intent.putExtra("text_news_detail_feeds", mFeedBatch);
        }
        // bundle is the arguments Bundle stored by setUserVisibleHint when the load began.
        String mainMenuName = bundle.getString("main_menu_name");
        intent.putExtra("main_menu_name_extra", mainMenuName);
        intent.putExtra("news_detail_item_clicked_position", batchClickPosition);
        // The result comes back under REQCODE_TEXT_NEWS_DETAIL.
        startActivityForResult(intent, REQCODE_TEXT_NEWS_DETAIL);
    }

    /**
     * Uses the search config's blank-result message when a config is present, otherwise the
     * generic no-results string.
     */
    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        if (searchModel != null)
            noContent.setText(searchModel.getMessageWhenBlank());
        else
            noContent.setText(mContext.getResources().getString(R.string.no_results));
    }

    /**
     * Shows the offline message with the retry label and hides the loader, so the user has one way
     * to try again.
     */
    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    /**
     * Fetch text news Feeds
     *
     * @param url
     * @param isSwipeRefresh
     */
    private void fetchNewsFeeds(String url, final boolean isSwipeRefresh) {
        //create url from the passed one
        if (AndroidUtils.isNetworkOnline(mContext)) {
            // The connectivity check comes before the request, so an offline device never queues
            // one.
            String formattedUrl = AndroidUtils.formatUrl(url, mContext);
            //Show the pre loader
            if (mProgress != null) {
                // The null check covers a call made before the view has been bound.
                mProgress.setVisibility(View.VISIBLE);
            }
            // make a request
            Utf8JsonRequest requestUtf = new Utf8JsonRequest(Request.Method.GET, formattedUrl,
                    null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // A null response changes nothing, so the loader stays as it was.
                    if (response != null) {
                        if (isFirstCall) {
                            isFirstCall = false;
                            if (feeds.size() != 0) {
                                feeds.clear();
                            }
                        }
                        onNewsFetched(response, isSwipeRefresh);
                        mProgress.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mProgress.setVisibility(View.GONE);
                    // When online, the network error dialog is shown; when offline, the generic
                    // error dialog is shown. A failure on a later page keeps the results shown.
                    if (AndroidUtils.isNetworkOnline(mContext)) {
                        showNetworkErrorDialog(mContext);
                    } else {
                        showErrorDialog(mContext);
                    }
                    if (feeds.size() == 0) {
                        displayNoInternet();
                    }
                }
            });

            // The timeout is 25000 ms with one retry. With a backoff multiplier of 1.0, Volley
            // raises the retry timeout to 50000 ms, so a request can take about 75 s before the
            // error listener runs.
            requestUtf.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));

            //Add the news request to main queue so that the requests will queued up
            DDRequestQueue.getInstance(mContext).getRequestQueue().add(requestUtf);
        } else {
            // When offline, nothing is requested; the message and retry view are shown instead.
            displayNoInternet();
        }
    }

    /**
     * Parses the page with Gson, records the next url, merges the items into feeds, and then shows
     * either the list or a message.
     */
    private void onNewsFetched(JSONObject response, boolean isSwipeRefresh) {
        Gson gson = new Gson();
        //converting String Json into Java Object TextNewsBaseModel
        TextNewsBaseModel textNewsBaseModel = gson.fromJson(response.toString(),
                TextNewsBaseModel.class);

        mNexturl = textNewsBaseModel.getMetaModel().getNextUrl();
        mFeedBatch = textNewsBaseModel.getTextNewsObjects();
        //Update the Feeds
        if (isSwipeRefresh) {
            // Swipe-refresh results go before the existing items, and other pages go after them.
            feeds.addAll(0, textNewsBaseModel.getTextNewsObjects());

            if (textNewsBaseModel.getTextNewsObjects().size() == 0) {
            }
        } else {
            feeds.addAll(textNewsBaseModel.getTextNewsObjects());
        }


        mProgress.setVisibility(View.GONE);
        // An empty page clears the next url, so reaching the end of the list stops requesting more
        // pages.
        if (textNewsBaseModel.getTextNewsObjects().size() == 0) {
            mNexturl = "";
        }

        // With nothing loaded, an online device shows the no-content message, and an offline one
        // shows the network error dialog.
        if (feeds == null || feeds.size() == 0) {
            if (AndroidUtils.isNetworkOnline(mContext)) {
                displayNoContent();
            } else {
                showNetworkErrorDialog(mContext);
            }

        } else {
            Log.d("SearchTextNewsFragment", "inside feeds not null");
            noContent.setVisibility(View.GONE);
            mRetryTv.setVisibility(View.GONE);
            // The null check covers a response that arrives before setAdapter has run.
            if (mRecyclerAdapter != null) {
                mRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setAdapter() {
        setNormalAdapter();
    }

    private void setNormalAdapter() {

        // The adapter gets the feeds list and this fragment. Later changes to feeds are reported
        // to it through notifyDataSetChanged.
        mRecyclerAdapter = new RecyclerViewAdapter(mContext, feeds, "English", this);
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        lvNews.setLayoutManager(mLayoutManager);
        lvNews.setItemAnimator(new DefaultItemAnimator());
        // Draws the list divider drawable between rows.
        lvNews.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(mContext,
                R.drawable.view_pager_list_divider)));
        lvNews.setAdapter(mRecyclerAdapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Loads the next page of results when the end of the list is reached
    public void onListEndReached(int position) {
        // Runs only when online and a next url is known. The position argument is not used in the
        // check.
        if (AndroidUtils.isNetworkOnline(mContext) && !mNexturl.isEmpty()) {
            mProgress.setVisibility(View.VISIBLE);
            // The relative next url gets a fixed host prefix. false makes the page append to
            // feeds.
            fetchNewsFeeds("http://api.news.example" + mNexturl, false);
        }
    }

    /**
     * Rebinds the visible rows so they are drawn again after the night mode change.
     */
    public void notifyNightModeSwitch() {
        notifyAdapters();
    }

    /**
     * Notify all registered Adapters
     */
    private void notifyAdapters() {
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }
}
