package com.veltavan.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.adapters.PlainTextAdapter;
import com.veltavan.models.PlainTextBaseModel;
import com.veltavan.models.PlainTextSubModel;
import com.veltavan.models.SubMenuItem;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.Utf8JsonRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists one "plain text" sub-menu's breaking news in a ListView. It loads the first page the first
 * time the tab is visible, appends further pages when the last row is bound, and puts newer items
 * in front on pull-to-refresh.
 */
public class PlainTextFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    ListView lvPlainText;
    ProgressBar mProgress;
    HelveticaTextView noContent;
    HelveticaTextView mRetryTv;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Context mContext;
    private SubMenuItem mSubMenuItem;
    private boolean areItemsLoaded = false;
    private PlainTextAdapter mPlainTextAdapter;
    /**
     * Never reassigned, so it stays the list the adapter holds.
     */
    private ArrayList<PlainTextSubModel> plainTexts = new ArrayList<>();
    /**
     * Relative path of the next page; empty when there is none.
     */
    private String mNexturl = "";

    /**
     * Same argument keys as TextNewsFragment.newInstance.
     */
    public static PlainTextFragment newInstance(SubMenuItem subMenuItem, String mainMenuName, int mOrder, int mPagerTabPosition) {
        PlainTextFragment myFragment = new PlainTextFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_plain_text, null);
        lvPlainText = (ListView) view.findViewById(R.id.lv_plain_text);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        noContent = (HelveticaTextView) view.findViewById(R.id.no_content);
        mRetryTv = (HelveticaTextView) view.findViewById(R.id.retry_tv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mRetryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryClicked();
            }
        });

        mPlainTextAdapter = new PlainTextAdapter(mContext, plainTexts, this);
        lvPlainText.setAdapter(mPlainTextAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.dd_red));

        // setUserVisibleHint can run before this view exists; the visible page loads here then.
        if (getUserVisibleHint() && !areItemsLoaded) {
            loadPlainText();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !areItemsLoaded && mProgress != null) {
            loadPlainText();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void loadPlainText() {
        mSubMenuItem = getArguments().getParcelable("sub_menu_data");
        mProgress.setVisibility(View.VISIBLE);
        fetchPlainText(mSubMenuItem.getSubMenuActionUrl(), false);
        areItemsLoaded = true;
    }

    public void retryClicked() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        fetchPlainText(mSubMenuItem.getSubMenuActionUrl(), false);
    }

    /**
     * Offline nothing is sent; with an empty list the please-check-internet text and retry show.
     */
    private void fetchPlainText(String url, final boolean isSwipeRefresh) {
        if (AndroidUtils.isNetworkOnline(mContext)) {
            String formattedUrl = AndroidUtils.formatUrl(url, mContext);

            Utf8JsonRequest request = new Utf8JsonRequest(Request.Method.GET, formattedUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            mProgress.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (response != null) {
                                onPlainTextFetched(response, isSwipeRefresh);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgress.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (AndroidUtils.isNetworkOnline(mContext)) {
                        showNetworkErrorDialog(mContext);
                    } else {
                        showErrorDialog(mContext);
                    }
                    if (plainTexts.size() == 0) {
                        displayNoInternet();
                    }
                }
            });

            request.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
            DDRequestQueue.getInstance(mContext).getRequestQueue().add(request);
        } else {
            mProgress.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            if (plainTexts.size() == 0) {
                displayNoInternet();
            }
        }
    }

    /**
     * A refresh puts its items in front and leaves the paging cursor alone; a page is appended and
     * moves it.
     */
    private void onPlainTextFetched(JSONObject response, boolean isSwipeRefresh) {
        PlainTextBaseModel plainTextBaseModel = new Gson().fromJson(response.toString(), PlainTextBaseModel.class);

        if (isSwipeRefresh) {
            plainTexts.addAll(0, plainTextBaseModel.getPlainTextArrayList());
        } else {
            plainTexts.addAll(plainTextBaseModel.getPlainTextArrayList());
            mNexturl = plainTextBaseModel.getNextUrl();
            if (plainTextBaseModel.getPlainTextArrayList().size() == 0) {
                mNexturl = "";
            }
        }

        if (plainTexts.size() == 0) {
            displayNoContent();
        } else {
            noContent.setVisibility(View.GONE);
            mRetryTv.setVisibility(View.GONE);
            mPlainTextAdapter.notifyDataSetChanged();
        }
    }

    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
    }

    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mSubMenuItem.getNoContentMessage());
    }

    /**
     * Asks for items newer than the first one by putting its updated time in place of
     * $LATEST_PUBLISH_TIMESTAMP. Without a refresh URL or items the spinner just stops.
     */
    @Override
    public void onRefresh() {
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            showErrorDialog(mContext);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            String url = mSubMenuItem.getSubMenuRefreshUrl();
            if (!url.isEmpty() && plainTexts.size() != 0) {
                url = url.replace("$LATEST_PUBLISH_TIMESTAMP", plainTexts.get(0).getUpdatedTime());
                fetchPlainText(url, true);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Called by PlainTextAdapter each time the last row is bound. The cursor is cleared until the
     * page arrives, so a ListView binding that row again does not request the same page twice.
     */
    public void onListEndReached(int position) {
        if (AndroidUtils.isNetworkOnline(mContext) && !mNexturl.isEmpty()) {
            String nextUrl = "http://api.newsportal.example" + mNexturl;
            mNexturl = "";
            mProgress.setVisibility(View.VISIBLE);
            fetchPlainText(nextUrl, false);
        }
    }

    public void notifyNightModeSwitch() {
        if (mPlainTextAdapter != null) {
            mPlainTextAdapter.notifyDataSetChanged();
        }
    }
}
