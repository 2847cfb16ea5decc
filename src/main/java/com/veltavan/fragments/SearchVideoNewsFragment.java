/*
 * Shows video search results in a two-column grid and loads them page by page from a JSON
 * endpoint. Loading starts in setUserVisibleHint once the fragment is attached and visible, and
 * only if nothing has been loaded yet; onCreateView runs that check again after building the
 * views. fetchVideos sends a Volley request whose success path, onVideosFetched, parses the page
 * with Gson, adds its items to videos and keeps the next-page path in mNexturl for
 * onListEndReached. Failures show a dialog and, with nothing loaded, a retry prompt whose click
 * refetches the first-page url.
 */
package com.veltavan.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.Views.SpacesItemDecoration;
import com.veltavan.activities.VideoNewsDetailActivity;
import com.veltavan.adapters.VideoNewsAdapter;
import com.veltavan.models.SearchApiModel;
import com.veltavan.models.VideoNewsBaseModel;
import com.veltavan.models.VideoNewsObjectModel;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchVideoNewsFragment extends BaseFragment {

    @InjectView(R.id.lvVideo)
    RecyclerView lvVideo;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;
    @InjectView(R.id.no_content)
    HelveticaTextView noContent;
    @InjectView(R.id.retry_tv)
    HelveticaTextView mRetryTv;
    private VideoNewsAdapter mRecyclerAdapter;
    private Bundle bundle;
    private Context mContext;
    private ArrayList<VideoNewsObjectModel> videos = new ArrayList<>();
    /**
     * Set once the first page request is sent, so later visibility changes don't start another
     * load.
     */
    private boolean areItemsLoaded = false;
    /**
     * First-page url built from the search model's template and the encoded query; retryClicked
     * reuses it.
     */
    private String url;
    private String query = "";
    /**
     * Relative path of the next page; an empty value means there is no further page to load.
     */
    private String mNexturl;
    private int mClickedPos;
    private SearchApiModel searchModel;

    /**
     * The query and model travel in the arguments bundle so they survive re-creation;
     * setUserVisibleHint reads them back under the same keys.
     */
    public static SearchVideoNewsFragment newInstance(String searchQuery, SearchApiModel searchModel) {
        SearchVideoNewsFragment myFragment = new SearchVideoNewsFragment();

        Bundle args = new Bundle();
        args.putString("serahc_query", searchQuery);
        args.putParcelable("search_model", searchModel);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("NewsFragmentFetchFeeds", "onCreateView");
        View view = View.inflate(mContext, R.layout.video_news_fragment, null);
        ButterKnife.inject(this, view);
        setAdapter();

        // query stays empty until setUserVisibleHint has run, so the spinner shows here only on a
        // re-created view of a fragment that already has a query, and only when online.
        if (!query.isEmpty()) {
            if (AndroidUtils.isNetworkOnline(mContext))
                mProgress.setVisibility(View.VISIBLE);
        }

        mSwipeRefreshLayout.setEnabled(false);

        setMarginsForRecyclerView();
        // A pager tells its first page that it is visible before attaching it; the load waits for the view.
        setUserVisibleHint(getUserVisibleHint());
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mContext is null before onAttach, so a hint set before attaching does nothing.
        if (isVisibleToUser && !areItemsLoaded && mContext != null) {
            bundle = getArguments();
            // The query is encoded before it enters the url, so spaces and symbols arrive escaped.
            query = Uri.encode(bundle.getString("serahc_query", ""));
            searchModel = bundle.getParcelable("search_model");
            if (searchModel != null) {
                // The query goes into the template both as a format argument and at any
                // $SEARCH_QUERY marker; a template without a format specifier ignores the argument
                // and gets the query only from the replace below.
                url = String.format(searchModel.getSearchActionUrl(), query);
                Log.d("NewsFragmentFetchFeeds", "url:: " + url);
                // An empty query sends no request and leaves areItemsLoaded false, so a later
                // visible hint tries again.
                if (!query.isEmpty()) {
                    url = url.replace("$SEARCH_QUERY", query);
                    fetchVideos(url, false);
                    areItemsLoaded = true;
                }
            }
        }

    }

    private void setMarginsForRecyclerView() {

        // Adding margins to RecyclerView programatically
        if (lvVideo.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) lvVideo.getLayoutParams();

            int margin;
            // Lollipop and later use their own margin dimension; older versions use the base one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                margin = mContext.getResources().getDimensionPixelSize(R.dimen.grid_view_margin_l);
            } else {
                margin = mContext.getResources().getDimensionPixelSize(R.dimen.grid_view_margin);
            }

            p.setMargins(margin, margin, margin, margin);
            lvVideo.requestLayout();
        }
    }

    public void videoItemClicked(int adapterPosition) {
        mClickedPos = adapterPosition;
        // The menu name defaults to empty when the arguments hold none; newInstance does not set
        // it.
        String mainMenuName = getArguments().getString("main_menu_name_extra", "");
        Bundle bundle = new Bundle();
        // The position is used directly as an index into videos.
        bundle.putParcelable("video_news_detail_extra", videos.get(adapterPosition));
        bundle.putInt("news_detail_item_clicked_position", adapterPosition);
        bundle.putString("main_menu_name_extra", mainMenuName);
        Intent intent = new Intent(mContext, VideoNewsDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 102);
    }

    private void fetchVideos(String url, final boolean isSwipeToRefresh) {

        String formattedUrl = AndroidUtils.formatUrl(url, mContext);

        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }

        JsonObjectRequest request = new JsonObjectRequest(formattedUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner hides on every response; only non-null ones are parsed.
                mProgress.setVisibility(View.GONE);
                if (response != null) {
                    onVideosFetched(response, isSwipeToRefresh);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgress.setVisibility(View.GONE);

                // The dialog is chosen by current connectivity rather than by the kind of error.
                if (AndroidUtils.isNetworkOnline(mContext)) {
                    showNetworkErrorDialog(mContext);
                } else {
                    showErrorDialog(mContext);
                }
                // A failure on a later page keeps the results already shown.
                if (videos.size() == 0) {
                    displayNoInternet();
                }
            }
        });

        // A 15-second timeout with one retry and backoff multiplier 1, so the request is tried at
        // most twice.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
        DDRequestQueue.getInstance(mContext).getRequestQueue().add(request);
    }

    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
    }

    private void onVideosFetched(JSONObject response, boolean isSwipeToRefresh) {
        Gson gson = new Gson();

        // The JSON is turned back into a string so Gson can map it onto VideoNewsBaseModel.
        VideoNewsBaseModel videoNewsBaseModel = gson.fromJson(response.toString(), VideoNewsBaseModel.class);
        mNexturl = videoNewsBaseModel.getMetaModel().getNextUrl();

        // Refresh results go to the front and paging results to the end; e.g. 20 shown items plus
        // a page of 10 gives 30, with the new items at indices 20 to 29 when paging.
        if (isSwipeToRefresh) {
            videos.addAll(0, videoNewsBaseModel.getVideoNewsObjects());
        } else {
            videos.addAll(videoNewsBaseModel.getVideoNewsObjects());
        }

        mProgress.setVisibility(View.GONE);
        // An empty page clears mNexturl, so onListEndReached stops asking for more even if the
        // server sent a next path.
        if (videoNewsBaseModel.getVideoNewsObjects().size() == 0) {
            mNexturl = "";
        }

        // The blank message appears only while the whole list is empty, so an empty later page
        // keeps earlier results.
        if (videos == null || videos.size() == 0) {
            displayNoContent();
        } else {
            Log.d("VideoNewsFragmet", "inside videos not null");
            noContent.setVisibility(View.GONE);
            mRetryTv.setVisibility(View.GONE);
            // videos is never reassigned, only changed in place, so notifying the adapter built
            // from it in setAdapter redraws the grown list.
            if (mRecyclerAdapter != null) {
                mRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        // The model's own blank message wins; the generic no-results string is the fallback.
        if (searchModel != null) {
            noContent.setText(searchModel.getMessageWhenBlank());
        } else {
            noContent.setText(mContext.getResources().getString(R.string.no_results));
        }
    }

    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);

        fetchVideos(url, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for inflation, resources and requests; setUserVisibleHint waits
        // until it is set.
        mContext = context;
    }

    public void setAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        // The first item spans both columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 fills its row alone; e.g. items 1 and 2 share the second row and
                // items 3 and 4 the third.
                if (position == 0)
                    return 2;
                return 1;
            }
        });
        mRecyclerAdapter = new VideoNewsAdapter(mContext, videos, this);

        lvVideo.setLayoutManager(layoutManager);
        lvVideo.setItemAnimator(new DefaultItemAnimator());
        // Grid spacing, like the margins, uses separate dimensions on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lvVideo.addItemDecoration(new SpacesItemDecoration(mContext, R.dimen.grid_spacing_videos_vertical_l,
                    R.dimen.grid_spacing_videos_horizontal_l));
        } else {
            lvVideo.addItemDecoration(new SpacesItemDecoration(mContext, R.dimen.grid_spacing_videos_vertical,
                    R.dimen.grid_spacing_videos_horizontal));
        }
        lvVideo.setAdapter(mRecyclerAdapter);
    }

    public void onListEndReached(int position) {
        // The next path is relative, so a fixed host is put in front of it; an empty path means
        // there is no further page.
        if (!mNexturl.isEmpty()) {
            mProgress.setVisibility(View.VISIBLE);
            fetchVideos("http://api.news-portal.example" + mNexturl, false);
        }
    }

    public void notifyNightModeSwitch() {
        // Rebinds every row from the current list without refetching, so rows pick up the switched
        // mode.
        if (mRecyclerAdapter != null)
            mRecyclerAdapter.notifyDataSetChanged();
    }

}
