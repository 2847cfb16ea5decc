/*
 * Shows one pager page of video news as a two-column grid, loaded from a paged JSON feed, with
 * pull-to-refresh, an end-of-list hook for the next page and a detail screen that can remove the
 * opened item. The first load starts in setUserVisibleHint once the fragment is both attached and
 * visible. fetchVideos sends a GET through a shared Volley queue, and onVideosFetched parses the
 * reply with Gson into the videos list, appending for page loads and prepending for refreshes. The
 * next-page path is kept in mNexturl between calls. The progress bar, empty message and retry
 * label are shown or hidden on every load, error and result path.
 */
package com.veltavan.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.Views.SpacesItemDecoration;
import com.veltavan.activities.VideoNewsDetailActivity;
import com.veltavan.adapters.VideoNewsAdapter;
import com.veltavan.models.SubMenuItem;
import com.veltavan.models.VideoNewsBaseModel;
import com.veltavan.models.VideoNewsObjectModel;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.Utf8JsonRequest;

import java.util.ArrayList;

import org.json.JSONObject;

public class VideoNewsFragment extends BaseFragment implements  SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onAttach and null before it, which is what keeps setUserVisibleHint from loading too
     * early.
     */
    private Context mContext;

    @InjectView(R.id.lvVideo)
    RecyclerView lvVideo;


    /**
     * Read from the arguments on the first visible load; retryClicked, onRefresh, displayNoContent
     * and videoItemClicked all dereference it, so they depend on that load having run.
     */
    private SubMenuItem mSubMenuItem;

    private Bundle bundle;

    private int mOrder;
    private int mPagerTabPosition;

    /**
     * The one list behind the grid: page loads append to it, refreshes insert at index 0 and a
     * detail result removes by position.
     */
    private ArrayList<VideoNewsObjectModel> videos = new ArrayList<>();

    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;

    @InjectView(R.id.no_content)
    HelveticaTextView noContent;

    @InjectView(R.id.retry_tv)
    HelveticaTextView mRetryTv;

    /**
     * Relative path of the next page; when it is empty, onListEndReached sends nothing.
     */
    private String mNexturl = "";

    private VideoNewsAdapter mRecyclerAdapter;

    /**
     * Set as soon as the first request is queued rather than when it succeeds, so a failed first
     * load is retried only through the retry label.
     */
    private boolean areItemsLoaded = false;
    private boolean isFirstLoadPending = true;

    /**
     * Adapter position of the last opened item, which onActivityResult removes from videos.
     */
    private int mClickedPos;

    /**
     * The argument keys stored here must match the ones read back in setUserVisibleHint and
     * videoItemClicked.
     */
    public static VideoNewsFragment newInstance(SubMenuItem subMenuItem, String mainMenuname,int order, int pagerTabPosition) {
        VideoNewsFragment myFragment = new VideoNewsFragment();

        Bundle args = new Bundle();
        args.putParcelable("sub_menu_data", subMenuItem);
        args.putString("main_menu_name_extra", mainMenuname);
        args.putInt("m_order", order);
        args.putInt("pager_tab_position", pagerTabPosition);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("NewsFragmentFetchFeeds", "onCreateView");
        // Inflates without a parent, so container is not used and the root's own layout attributes
        // are not applied.
        View view = View.inflate(mContext, R.layout.video_news_fragment, null);
        // Injection has to come first because setAdapter and every later line here read the
        // injected fields.
        ButterKnife.inject(this, view);

        setAdapter();

        mProgress.setVisibility(View.VISIBLE);

        setMarginsForRecyclerView();

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.dd_red));

        // A pager tells its first page that it is visible before attaching it; the load waits for the view.
        setUserVisibleHint(getUserVisibleHint());
        return view;
    }

    private void setMarginsForRecyclerView() {
        // Margins are changed only when the RecyclerView's params support them, and Lollipop and
        // later use a separate dimension.
        if (lvVideo.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) lvVideo.getLayoutParams();
            int margin =0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                 margin = mContext.getResources().getDimensionPixelSize(R.dimen.grid_view_margin_l);
            } else {
                 margin = mContext.getResources().getDimensionPixelSize(R.dimen.grid_view_margin);
            }
            p.setMargins(margin, margin, margin, margin);
            // The new margins take effect only after the next layout pass, which this call
            // requests.
            lvVideo.requestLayout();
        }
    }

    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        String url = mSubMenuItem.getSubMenuActionUrl();

        fetchVideos(url, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A call made before onAttach does nothing because mContext is null; the later call from
        // onCreateView, once attached, starts the load. areItemsLoaded keeps any further
        // visibility change from loading again.
        if (isVisibleToUser && !areItemsLoaded && mContext != null) {
            isFirstLoadPending = false;
            bundle = getArguments();

            mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
            mOrder = (int) bundle.get("m_order");
            mPagerTabPosition = (int) bundle.get("pager_tab_position");
            String url = mSubMenuItem.getSubMenuActionUrl();

            fetchVideos(url, false);

            areItemsLoaded = true;
        }
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        super.setHasOptionsMenu(hasMenu);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFirstLoadPending) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * The adapter position indexes videos directly, so the grid order must match the list order;
     * request code 102 is the one onActivityResult checks.
     */
    public void videoItemClicked(int adapterPosition) {
        mClickedPos = adapterPosition;
        String mainMenuName = getArguments().getString("main_menu_name_extra", "");
        Bundle bundle = new Bundle();
        bundle.putParcelable("video_news_detail_extra", videos.get(adapterPosition));
        bundle.putInt("news_detail_item_clicked_position", adapterPosition);
        bundle.putString("main_menu_name_extra", mainMenuName);
        bundle.putString("sub_menu_name_extra", mSubMenuItem.getSubMenuName());
        Intent intent = new Intent(mContext, VideoNewsDetailActivity.class);
        intent.putExtra("m_order", mOrder);
        intent.putExtra("pager_tab_position", mPagerTabPosition);
        intent.putExtras(bundle);
        startActivityForResult(intent,102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 102 && data != null) {
            Log.d("TextNewsDetailActivity", "data not null");
            // Only the presence of the extra is checked, and the item removed is the one at
            // mClickedPos.
            if (data.hasExtra("removed_ids")) {
                videos.remove(mClickedPos);
                mRecyclerAdapter.notifyDataSetChanged();
            }
        }
        // Runs even when no item was removed, so removing the last item switches the page to the
        // no-content message.
        if (videos != null) {
            if (videos.size() < 1) {
                displayNoContent();
            } else {
                noContent.setVisibility(View.GONE);
                mRetryTv.setVisibility(View.GONE);
            }
        }
    }

    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mSubMenuItem.getNoContentMessage());
    }

    /**
     * isSwipeToRefresh decides whether results are prepended or appended and whether the refresh
     * spinner is stopped on success. A null JSON reply changes nothing, so the progress bar stays
     * visible. On error, a network-error dialog is shown when the device is online and a general
     * error dialog when it is offline, and the retry label appears only if nothing has loaded yet.
     */
    private void fetchVideos(String url, final boolean isSwipeToRefresh) {
        url = AndroidUtils.formatUrl(url, mContext);
        Log.d("VideoResponce", "url::" + url);
        Utf8JsonRequest jsonObjectRequest = new Utf8JsonRequest( Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject != null) {
                            onVideosFetched(jsonObject, isSwipeToRefresh);
                            Log.d("VideoResponce", "::" + jsonObject);
                            if (isSwipeToRefresh) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mSwipeRefreshLayout.setRefreshing(false);

                if (AndroidUtils.isNetworkOnline(mContext)) {
                    showNetworkErrorDialog(mContext);
                } else {
                    showErrorDialog(mContext);
                }

                mProgress.setVisibility(View.GONE);

                if (videos.size() == 0) {
                    displayNoInternet();
                }
            }
        });

        // A 15000 ms timeout with one retry allows two attempts; with Volley's default backoff
        // multiplier of 1, the retry's timeout grows to 15000 + 15000 × 1 = 30000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        DDRequestQueue.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);
    }

    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
    }

    private void onVideosFetched(JSONObject jsonObject, boolean isSwipeToRefresh) {
        VideoNewsBaseModel videoNewsBaseModel = new Gson().fromJson(jsonObject.toString(), VideoNewsBaseModel.class);

        // A refresh puts the new items ahead of the old ones and leaves mNexturl unchanged. For
        // example, with 10 items and 2 new ones, the new items take positions 0 and 1 and the old
        // first item moves to 2.
        if (isSwipeToRefresh) {
            videos.addAll(0, videoNewsBaseModel.getVideoNewsObjects());
        } else {
            videos.addAll(videoNewsBaseModel.getVideoNewsObjects());
            mNexturl = videoNewsBaseModel.getMetaModel().getNextUrl();

            // An empty page clears the next-page path, so reaching the list end stops sending
            // requests.
            if (videoNewsBaseModel.getVideoNewsObjects().size() == 0) {
                mNexturl = "";
            }
        }

        mProgress.setVisibility(View.GONE);

        if (videos == null || videos.size() == 0) {
            displayNoContent();
        } else {
            Log.d("VideoNewsFragmet", "inside videos not null");
            noContent.setVisibility(View.GONE);
            mRetryTv.setVisibility(View.GONE);

            // The adapter is notified only when the list has items; an empty result shows the
            // no-content message instead.
            if (mRecyclerAdapter != null) {
                mRecyclerAdapter.notifyDataSetChanged();
            }
        }

    }

    public void setAdapter() {
        // Each item after the first takes one of the two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1; //first item spans both columns
            }
        });

        mRecyclerAdapter = new VideoNewsAdapter(mContext, videos, this);
        lvVideo.setLayoutManager(gridLayoutManager);
        lvVideo.setItemAnimator(new DefaultItemAnimator());
        // Lollipop and later use their own spacing dimensions, matching the margin choice in
        // setMarginsForRecyclerView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lvVideo.addItemDecoration(new SpacesItemDecoration(mContext, R.dimen.grid_spacing_videos_vertical_l, R.dimen.grid_spacing_videos_horizontal_l));
        } else {
            lvVideo.addItemDecoration(new SpacesItemDecoration(mContext, R.dimen.grid_spacing_videos_vertical, R.dimen.grid_spacing_videos_horizontal));
        }
        lvVideo.setAdapter(mRecyclerAdapter);
    }

    /**
     * Loads the next page through the append path, which also replaces mNexturl with the path of
     * the page after it.
     */
    public void onListEndReached(int lastVisibleItemPosition) {
        if (!mNexturl.isEmpty()) {
            mProgress.setVisibility(View.VISIBLE);
            fetchVideos("http://api.newsportal.example" + mNexturl, false);
        }
    }
    public void notifyNightModeSwitch(){
        // Rebinds every row so they are redrawn after the mode change.
        if(mRecyclerAdapter !=null){
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRefresh() {
        if(!AndroidUtils.isNetworkOnline(mContext)){
            showErrorDialog(mContext);
            mSwipeRefreshLayout.setRefreshing(false);
        }else{
            String url = mSubMenuItem.getSubMenuRefreshUrl();

            if (!url.isEmpty()) {
                if(videos.size()!=0){
                    if (!videos.get(0).getSectionName().equals("bookmark")) {
                        url = url.replace("$LATEST_PUBLISH_TIMESTAMP",videos.get(0).getPublishDate());
                        Log.d("TextNewsFragment::","onRefresh");

                        mSwipeRefreshLayout.setRefreshing(true);
                        fetchVideos(url, true);
                    } else {
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(mContext, "No updates!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

}
