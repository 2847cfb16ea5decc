/*
 * Shows a web page inside a pull-to-refresh layout, with a progress bar that hides when a page
 * finishes loading. The URL arrives as the webview_data argument. setUserVisibleHint copies it
 * into mWebviewUrl, and onCreateView then loads whatever that field holds at that moment, with
 * JavaScript enabled. A WebViewController keeps link navigation inside the same WebView.
 */
package com.veltavan.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.utils.DdDataManager;

public class PetitionTextFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {


    String baseUrl = "http://live-tv.example/live-stream";
    String mimeType = "text/html";
    String encoding = "UTF-8";
    String historyUrl = "    http://content.jwplatform.com/players/IP7M2c0O-7RoXhiAp.html";

    private String data_html = "<div style=\"position:relative; padding-bottom:56.25%; overflow:hidden;\"><iframe src=\"http://content.jwplatform.com/players/IP7M2c0O-7RoXhiAp.html\" width=\"100%\" height=\"100%\" frameborder=\"0\" scrolling=\"auto\" allowfullscreen style=\"position:absolute;\"></iframe></div>\n";


    private Bundle bundle;
    private Context mContext;
    /**
     * Written by setUserVisibleHint and read once by onCreateView.
     */
    private String mWebviewUrl;

    @InjectView(R.id.lv_news)
    WebView webView;

    @InjectView(R.id.no_content)
    HelveticaTextView noContent;

    @InjectView(R.id.retry_tv)
    HelveticaTextView mRetryTv;

    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgress;

    public static PetitionTextFragment newInstance(String data) {
        PetitionTextFragment myFragment = new PetitionTextFragment();

        Bundle args = new Bundle();
        args.putString("webview_data", data);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates without a parent view, using the context stored in onAttach.
        View view = View.inflate(mContext, R.layout.petiiton_fragment, null);
        ButterKnife.inject(this, view);
        mProgress.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewController());
        // JavaScript is switched on before loadUrl so the first page runs with it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewController());
        webView.loadUrl(mWebviewUrl);
        // Resets top_banner_count to 0 every time this view is created.
        DdDataManager.saveTopBannerCount(0);
        Log.d("Veltavan", "onCreateView11::");
        // Pulling calls onRefresh, which does nothing in this class.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.dd_red));
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every hint change, visible or not, and re-reads the same argument each time.
        bundle = getArguments();
        mWebviewUrl = bundle.getString("webview_data");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Keeps navigation in this fragment's WebView and hides the progress bar when a page finishes
     * loading.
     */
    public class WebViewController extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each followed link in the same view. Returning true tells the WebView the load
            // was handled here, so no other app is asked to open it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page. The bar is made visible only in onCreateView, so
            // later navigations show no progress.
            mProgress.setVisibility(View.GONE);
        }
    }
}
