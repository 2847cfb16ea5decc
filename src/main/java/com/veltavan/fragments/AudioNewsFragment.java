/*
 * Shows a paged, pull-to-refresh list of audio news items for one sub menu inside a pager. The
 * first fetch waits until the page is both visible and attached; its URL comes from the
 * SubMenuItem argument. fetchAudioNewsFeeds sends a Volley GET, and onAudioNewsFetched parses the
 * reply into the shared feeds list that the adapter displays. Normal loads append and record the
 * next-page path, while swipe refreshes put new items in front. The adapter is handed this
 * fragment, and onListEndReached and audioItemClicked take positions in that same list.
 */
package com.veltavan.fragments;

import android.content.Context;
import android.content.Intent;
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
import com.veltavan.activities.AudioDetailActivity;
import com.veltavan.adapters.AudioFragmentAdapter;
import com.veltavan.models.AudioNewsBaseModel;
import com.veltavan.models.AudioNewsObjectModel;
import com.veltavan.models.SubMenuItem;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.Utf8JsonRequest;

import java.util.LinkedList;

import org.json.JSONObject;

public class AudioNewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private JSONObject mResponse;
    private SubMenuItem mSubMenuItem;
    private Context mContext;
    /**
     * Set once the first fetch has been sent, so later visibility changes don't fetch again.
     * Nothing in this class clears it, so a failed first load is repeated only through
     * retryClicked.
     */
    private boolean areItemsLoaded = false;
    private AudioFragmentAdapter mAudioAdapter;
    /**
     * mOrder and mPagerTabPosition are copied from the arguments on the first visible load and
     * passed on as extras to AudioDetailActivity.
     */
    private int mOrder;
    private int mPagerTabPosition;
    /**
     * Only normal loads set this, from the response meta; an empty string stops onListEndReached
     * from paging.
     */
    private String mNexturl;
    private Bundle bundle;
    /**
     * Holds only the most recent parsed batch and is replaced on each response.
     */
    private LinkedList<AudioNewsObjectModel> mFeedBatch = new LinkedList<>();
    /**
     * The adapter is built over this exact list. Items are added to it in place and the list
     * itself is never replaced, so the adapter always sees the current items.
     */
    private LinkedList<AudioNewsObjectModel> feeds = new LinkedList<>();

    /**
     * These view fields are filled by ButterKnife.inject in onCreateView and stay null until then.
     */
    @InjectView(R.id.lv_audio_news)
    RecyclerView lvAudioNews;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;

    @InjectView(R.id.no_content)
    HelveticaTextView noContent;

    @InjectView(R.id.retry_tv)
    HelveticaTextView mRetryTv;

    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The argument keys set here are read back in setUserVisibleHint and audioItemClicked; the
     * pager tab values travel on to the detail screen.
     */
    public static AudioNewsFragment newInstance(SubMenuItem subMenuItem, String mainMenuName, int mOrder, int mPagerTabPosition) {
        AudioNewsFragment myFragment = new AudioNewsFragment();

        Bundle args = new Bundle();
        args.putParcelable("sub_menu_data", subMenuItem);
        args.putString("main_menu_name", mainMenuName);
        args.putInt("m_order", mOrder);
        args.putInt("pager_tab_position", mPagerTabPosition);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Log.d("Newsfragment", "onCreateView");
        // Inflates without a parent view. It uses mContext, which onAttach sets before the
        // fragment lifecycle reaches onCreateView.
        View view = View.inflate(mContext, R.layout.audio_fragment, null);
        ButterKnife.inject(this, view);
        // setAdapter must follow inject, because it configures lvAudioNews.
        setAdapter();
        // The progress bar stays visible until the first response or error hides it.
        mProgress.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.dd_red));

        // A pager tells its first page that it is visible before attaching it; the load waits for the view.
        setUserVisibleHint(getUserVisibleHint());
        return view;
    }

    private void setAdapter() {
        // The adapter receives feeds itself, not a copy, along with this fragment for callbacks.
        mAudioAdapter = new AudioFragmentAdapter(mContext, feeds, "English", this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        lvAudioNews.setLayoutManager(mLayoutManager);
        lvAudioNews.setItemAnimator(new DefaultItemAnimator());
        lvAudioNews.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(mContext, R.drawable.view_pager_list_divider)));
        lvAudioNews.setAdapter(mAudioAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.d("TextNewsGFFrag", "setUserVisibleHint");

        // All three conditions must hold. For example, a call of true before attach is skipped
        // because mContext is null; the repeat call from onCreateView then passes and loads, and
        // later true calls are skipped by areItemsLoaded.
        if (isVisibleToUser && !areItemsLoaded && mContext != null) {

            bundle = getArguments();
            // mSubMenuItem is first assigned here, and retryClicked, onRefresh, audioItemClicked
            // and displayNoContent all read it.
            mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
            mOrder = (Integer) bundle.get("m_order");
            mPagerTabPosition = (Integer) bundle.get("pager_tab_position");

            String url = mSubMenuItem.getSubMenuActionUrl();
            fetchAudioNewsFeeds(url, false);

            areItemsLoaded = true;
        }
    }

    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);

        fetchAudioNewsFeeds(mSubMenuItem.getSubMenuActionUrl(), false);
    }


    /**
     * isSwipeRefresh decides whether results are put in front of or after existing items. When
     * offline nothing is sent; the error dialog shows, and the retry too while nothing is loaded.
     */
    private void fetchAudioNewsFeeds(String url, final boolean isSwipeRefresh) {

        if (AndroidUtils.isNetworkOnline(mContext)) {

            String formattedUrl = AndroidUtils.formatUrl(url, mContext);

            Utf8JsonRequest requestUtf = new Utf8JsonRequest(Request.Method.GET,
                    formattedUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // A null response leaves the progress bar and the refresh indicator as
                            // they were.
                            if (response != null) {
                                mResponse = response;
                                onAudioNewsFetched(response, isSwipeRefresh);
                                mProgress.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    mSwipeRefreshLayout.setRefreshing(false);
                    mProgress.setVisibility(View.GONE);

                    // Connectivity is checked again when the error arrives. If still online, the
                    // dialog shows the no_internet string; if offline, showErrorDialog keeps the
                    // layout's own text.
                    if (AndroidUtils.isNetworkOnline(mContext)) {
                        showNetworkErrorDialog(mContext);
                    } else {
                        showErrorDialog(mContext);
                    }

                    // The retry view appears only when the list is empty, so a failed page or
                    // refresh keeps the loaded items on screen.
                    if (feeds.size() == 0) {
                        displayNoInternet();
                    }
                }
            });

            // Uses a 25000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry
            // waits 50 s. In the worst case about 75 s pass before the error listener runs.
            requestUtf.setRetryPolicy(new DefaultRetryPolicy(
                    25000,
                    1,
                    1.0f));

            // The request goes on the shared app-wide queue, and Volley delivers both listeners on
            // the main thread.
            DDRequestQueue.getInstance(mContext).getRequestQueue().add(requestUtf);
        } else {
            // Offline: nothing is sent, so the progress bar is hidden here instead of in a
            // listener.
            mProgress.setVisibility(View.GONE);
            showErrorDialog(mContext);

            if (feeds.size() == 0) {
                displayNoInternet();
            }
        }
    }

    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
    }

    private void onAudioNewsFetched(JSONObject response, boolean isSwipeRefresh) {
        // The JSONObject is turned back into text and mapped by Gson onto AudioNewsBaseModel.
        AudioNewsBaseModel audioNewsBaseModel = new Gson().fromJson(response.toString(), AudioNewsBaseModel.class);
        mFeedBatch = audioNewsBaseModel.getAudioNewsObjects();

        if (isSwipeRefresh) {
            // New items go in front in their own order. For example, feeds [C, D] plus batch [A,
            // B] gives [A, B, C, D].
            feeds.addAll(0, audioNewsBaseModel.getAudioNewsObjects());

            if (audioNewsBaseModel.getAudioNewsObjects().size() == 0) {

            }
        } else {
            feeds.addAll(audioNewsBaseModel.getAudioNewsObjects());

            // Only normal loads move paging forward; a refresh leaves mNexturl unchanged.
            mNexturl = audioNewsBaseModel.getMetaModel().getNextUrl();

            if (audioNewsBaseModel.getAudioNewsObjects().size() == 0) {
                // An empty batch stops paging even if the meta still names a next page.
                mNexturl = "";
            }
        }

        mProgress.setVisibility(View.GONE);

        // When the list is still empty, an online device means the sub menu has no items; offline,
        // the network dialog shows instead.
        if (feeds == null || feeds.size() == 0) {

            if (AndroidUtils.isNetworkOnline(mContext)) {
                displayNoContent();
            } else {
                showNetworkErrorDialog(mContext);
            }

        } else {
            Log.d("NewsFeedsActivity", "inside feeds not null");
            noContent.setVisibility(View.GONE);
            mRetryTv.setVisibility(View.GONE);

            if (mAudioAdapter != null) {
                // A full data-set change covers both prepended and appended items.
                mAudioAdapter.notifyDataSetChanged();
            }
        }
    }

    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        // The empty-list message comes from the sub menu, not from string resources.
        noContent.setText(mSubMenuItem.getNoContentMessage());
    }

    public void audioItemClicked(int adapterPosition) {
        // Falls back to an empty menu name when the argument is missing.
        String mainMenuName = getArguments().getString("main_menu_name", "");

        Bundle bundle = new Bundle();
        // adapterPosition indexes feeds directly, so it must be a valid position in that list.
        bundle.putParcelable("video_news_detail_extra", feeds.get(adapterPosition));
        bundle.putInt("news_detail_item_clicked_position", adapterPosition);
        bundle.putString("main_menu_name_extra", mainMenuName);
        bundle.putString("sub_menu_name_extra", mSubMenuItem.getSubMenuName());

        Intent intent = new Intent(mContext, AudioDetailActivity.class);
        intent.putExtra("m_order", mOrder);
        intent.putExtra("pager_tab_position", mPagerTabPosition);
        intent.putExtras(bundle);
        // The detail screen is started with request code 102.
        startActivityForResult(intent, 102);
    }

    public void onListEndReached(int position) {
        // Paging continues while mNexturl holds a path. The path is appended to the fixed host
        // prefix and fetched as an appending load.
        if (!mNexturl.isEmpty()) {
            mProgress.setVisibility(View.VISIBLE);
            fetchAudioNewsFeeds("http://api.news-portal.example" + mNexturl, false);
        }
    }

    @Override
    public void onRefresh() {

        // Offline, the spinner started by the pull is stopped at once and no request is sent.
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            showErrorDialog(mContext);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            String url = mSubMenuItem.getSubMenuRefreshUrl();

            // An empty refresh URL means this sub menu has no refresh, so the spinner is just
            // stopped.
            if (!url.isEmpty()) {
                if (feeds.size() != 0) {
                    // The $LATEST_PUBLISH_TIMESTAMP token is replaced with the publish date of the
                    // first item in feeds, which is the top of the list.
                    url = url.replace("$LATEST_PUBLISH_TIMESTAMP", feeds.get(0).getPublishDate());
                    Log.d("TextNewsFragment::", "onRefresh");
                    mSwipeRefreshLayout.setRefreshing(true);
                    fetchAudioNewsFeeds(url, true);
                } else {
                    // With no items there is no date to fill the token, so the refresh ends
                    // without a request.
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Redraws every row so the adapter can apply the new mode's styling.
     */
    public void notifyNightModeSwitch() {

        if (mAudioAdapter != null) {
            mAudioAdapter.notifyDataSetChanged();
        }
    }
}
