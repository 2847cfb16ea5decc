/*
 * Runs an audio search and lists the results in a RecyclerView through AudioFragmentAdapter, with
 * pull-to-refresh switched off. newInstance stores the query and SearchApiModel as arguments;
 * loadSearchResults builds the first URL once the view exists and the page is visible, and
 * fetchAudios sends a Volley GET whose JSON onAudiosFetched parses and appends to feeds. The
 * adapter is given this fragment and the same feeds list, so each new page needs only
 * notifyDataSetChanged. onListEndReached requests the next page from the server's next URL, and
 * audioItemClicked opens AudioDetailActivity for a row.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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
import com.veltavan.models.SearchApiModel;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.Utf8JsonRequest;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Lists audio search results for one query. It loads the first page the first time the fragment is
 * visible, then follows the server's next URL page by page. It extends BaseFragment and not
 * AudioNewsFragment, because AudioFragmentAdapter tests for AudioNewsFragment first.
 */
public class SearchAudioNewsFragment extends BaseFragment {

    RecyclerView lvAudioNews;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar mProgress;
    HelveticaTextView noContent;
    HelveticaTextView mRetryTv;
    private AudioFragmentAdapter mAudioAdapter;
    private Context mContext;
    /**
     * Given to each adapter that setAdapter creates and only ever appended to, so a rebuilt view
     * shows the results already loaded.
     */
    private LinkedList<AudioNewsObjectModel> feeds = new LinkedList<>();
    /**
     * Set only after a request goes out for a non-empty query; nothing here clears it, so a
     * rebuilt view keeps its results instead of searching again.
     */
    private boolean areItemsLoaded = false;
    /**
     * First-page URL, reused by retryClicked; the retry text appears only while feeds is empty, so
     * the first page is the right one to ask for.
     */
    private String url;
    /**
     * Held URI-encoded, so "red car" is stored as "red%20car".
     */
    private String query = "";
    /**
     * Path appended to the fixed host in onListEndReached; empty means no further page.
     */
    private String mNexturl = "";
    private SearchApiModel searchModel;

    /**
     * Same argument keys as SearchVideoNewsFragment: "serahc_query" and "search_model".
     */
    public static SearchAudioNewsFragment newInstance(String searchQuery, SearchApiModel searchModel) {
        SearchAudioNewsFragment myFragment = new SearchAudioNewsFragment();

        Bundle args = new Bundle();
        args.putString("serahc_query", searchQuery);
        args.putParcelable("search_model", searchModel);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.audio_fragment, null);
        lvAudioNews = (RecyclerView) view.findViewById(R.id.lv_audio_news);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        noContent = (HelveticaTextView) view.findViewById(R.id.no_content);
        mRetryTv = (HelveticaTextView) view.findViewById(R.id.retry_tv);
        mRetryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryClicked();
            }
        });
        setAdapter();
        // Results grow only by paging, so the refresh gesture from the shared layout is turned
        // off.
        mSwipeRefreshLayout.setEnabled(false);

        // setUserVisibleHint can run before this view exists; the visible page loads here then.
        if (getUserVisibleHint() && !areItemsLoaded) {
            loadSearchResults();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !areItemsLoaded && mProgress != null) {
            loadSearchResults();
        }
    }

    /**
     * The URL template is filled as a format argument and by replacing $SEARCH_QUERY. An empty
     * query or missing model is checked again on the next visibility change.
     */
    private void loadSearchResults() {
        Bundle bundle = getArguments();
        // A missing query becomes "", which keeps the search from being sent.
        query = Uri.encode(bundle.getString("serahc_query", ""));
        searchModel = bundle.getParcelable("search_model");
        if (searchModel != null) {
            // The encoded query is placed in whichever form of placeholder the template uses, a
            // format specifier here or $SEARCH_QUERY below.
            url = String.format(searchModel.getSearchActionUrl(), query);
            // With an empty query areItemsLoaded stays false, so the next time the page becomes
            // visible the arguments are read again.
            if (!query.isEmpty()) {
                url = url.replace("$SEARCH_QUERY", query);
                fetchAudios(url);
                areItemsLoaded = true;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void setAdapter() {
        // The language passed to the adapter is fixed at "English" for search results.
        mAudioAdapter = new AudioFragmentAdapter(mContext, feeds, "English", this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        lvAudioNews.setLayoutManager(mLayoutManager);
        lvAudioNews.setItemAnimator(new DefaultItemAnimator());
        lvAudioNews.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(mContext, R.drawable.view_pager_list_divider)));
        lvAudioNews.setAdapter(mAudioAdapter);
    }

    private void fetchAudios(String url) {
        String formattedUrl = AndroidUtils.formatUrl(url, mContext);
        // The spinner shows for every page, including later ones, and both callbacks hide it.
        mProgress.setVisibility(View.VISIBLE);

        Utf8JsonRequest request = new Utf8JsonRequest(Request.Method.GET, formattedUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mProgress.setVisibility(View.GONE);
                        if (response != null) {
                            onAudiosFetched(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgress.setVisibility(View.GONE);

                if (AndroidUtils.isNetworkOnline(mContext)) {
                    showNetworkErrorDialog(mContext);
                } else {
                    showErrorDialog(mContext);
                }
                // A failure on a later page keeps the results already shown.
                if (feeds.size() == 0) {
                    displayNoInternet();
                }
            }
        });

        // 25-second timeout with one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        DDRequestQueue.getInstance(mContext).getRequestQueue().add(request);
    }

    private void onAudiosFetched(JSONObject response) {
        AudioNewsBaseModel audioNewsBaseModel = new Gson().fromJson(response.toString(), AudioNewsBaseModel.class);
        // Pages are appended in arrival order: a first page of 10 and a second of 10 give 20 rows.
        feeds.addAll(audioNewsBaseModel.getAudioNewsObjects());
        mNexturl = audioNewsBaseModel.getMetaModel().getNextUrl();
        // An empty page clears the next URL, which stops paging in onListEndReached.
        if (audioNewsBaseModel.getAudioNewsObjects().size() == 0) {
            mNexturl = "";
        }

        // Only a search whose first page is empty shows the blank message; an empty later page
        // leaves the list as it is.
        if (feeds.size() == 0) {
            displayNoContent();
        } else {
            noContent.setVisibility(View.GONE);
            mRetryTv.setVisibility(View.GONE);
            mAudioAdapter.notifyDataSetChanged();
        }
    }

    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
    }

    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        // Prefers the server-supplied blank message for this search over the generic no-results
        // string.
        if (searchModel != null) {
            noContent.setText(searchModel.getMessageWhenBlank());
        } else {
            noContent.setText(mContext.getResources().getString(R.string.no_results));
        }
    }

    public void retryClicked() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        fetchAudios(url);
    }

    /**
     * Opens the detail screen with the same extras as AudioNewsFragment, request code 102.
     */
    public void audioItemClicked(int adapterPosition) {
        // newInstance does not put this key, so the name is empty unless a caller adds it to the
        // arguments.
        String mainMenuName = getArguments().getString("main_menu_name_extra", "");

        Bundle bundle = new Bundle();
        // The adapter position indexes feeds directly, because the adapter holds that same list.
        bundle.putParcelable("video_news_detail_extra", feeds.get(adapterPosition));
        bundle.putInt("news_detail_item_clicked_position", adapterPosition);
        bundle.putString("main_menu_name_extra", mainMenuName);

        Intent intent = new Intent(mContext, AudioDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 102);
    }

    /**
     * The next URL is a path appended to the fixed host; an empty value means no more pages.
     */
    public void onListEndReached(int position) {
        if (!mNexturl.isEmpty()) {
            // For example, a next URL of "/p2" is requested as the fixed host followed by "/p2".
            fetchAudios("http://api.news-portal.example" + mNexturl);
        }
    }
}
