/*
 * Shows a scrolling list of text news items for one sub menu. The items are either fetched page by
 * page from the sub menu's URL through Volley or, in browsed mode, parsed from a JSON array passed
 * in the arguments. Both sources are parsed with Gson into the feeds list, which the plain, AdMob
 * or MoPub adapter chosen in setAdapter displays. The first network response of a sub menu is
 * written to a cache file named from the main and sub menu names, and that file is read back when
 * the view is created with an empty list. Loading starts in setUserVisibleHint once the fragment
 * is attached. Pull to refresh prepends items, reaching the list end appends the next page, and a
 * click opens a detail activity with a window of nearby items.
 */
package com.veltavan.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.clockbyte.admobadapter.AdmobRecyclerAdapterWrapper;
import com.google.gson.Gson;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;
import com.veltavan.R;
import com.veltavan.Views.DividerItemDecoration;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.activities.TextNewsDetailActivity;
import com.veltavan.adapters.RecyclerViewAdapter;
import com.veltavan.adapters.RecyclerViewAdapterAdMob;
import com.veltavan.models.NativeAd;
import com.veltavan.models.SubMenuItem;
import com.veltavan.models.TextNewsBaseModel;
import com.veltavan.models.TextNewsObjectsModel;
import com.veltavan.utils.AndroidUtils;
import com.veltavan.utils.Constants;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.Utf8JsonRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * The AdapterView listener method is left empty. Selections arrive through the public
 * newsItemClicked, and paging through onListEndReached; both take positions in feeds.
 */
public class TextNewsFragment extends BaseFragment implements
        AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code matched in onActivityResult to pick up bookmark removals from the detail
     * activity.
     */
    private static final int REQCODE_TEXT_NEWS_DETAIL = 100;
    @InjectView(R.id.lv_news) RecyclerView lvNews;
    @InjectView(R.id.progress_bar) ProgressBar mProgress;
    @InjectView(R.id.no_content) HelveticaTextView noContent;
    @InjectView(R.id.retry_tv) HelveticaTextView mRetryTv;
    @InjectView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Half-width of the window sent to the detail screen. The window is [position - 10, position +
     * 10), so it holds up to 10 items before the clicked one and 9 after it.
     */
    private static final int FEEDS_BUNDLE_COUNT = 10;
    /**
     * The one list handed to whichever adapter is built. Pages are appended, refresh results are
     * prepended, and the list is cleared on the first network response and pruned after bookmark
     * removals.
     */
    private LinkedList<TextNewsObjectsModel> feeds = new LinkedList<>();
    private boolean isNoContent = false;
    /**
     * Relative path of the next page, taken from the last parsed meta block. It stays empty until
     * a page is parsed and is reset to empty after an empty page, which stops onListEndReached.
     */
    private String mNexturl = "";
    private Bundle bundle;
    /**
     * Set once the network load has started, so a later visible hint does not fetch the first page
     * again. Browsed mode never sets it.
     */
    private boolean areItemsLoaded = false;
    /**
     * Request code for the storage permission prompt, compared in onRequestPermissionsResult.
     */
    private int EXT_STORAGE_PERMISSION_CODE_IMAGE = 2880;
    private boolean isPermissionGranted = false;
    /**
     * Last successful network response. When it is set and the fragment is not in browsed mode,
     * the permission paths write it to the cache instead of reading the cache.
     */
    private JSONObject mResponse;
    /**
     * Set by checkDirectory when no cache file exists; read and cleared in onCreateView.
     */
    private boolean isDisplayNoInternetTxt = false;
    /**
     * Holds the last parsed page after onNewsFetched, and is rebuilt as the detail batch in
     * newsItemClicked.
     */
    private LinkedList<TextNewsObjectsModel> mFeedBatch = new LinkedList<>();
    /**
     * True until the first non-null response arrives. That response clears feeds and triggers the
     * cache write. After it, onRefresh switches from reloading the first page to using the refresh
     * URL.
     */
    private boolean isFirstCall = true;
    private int mOrder;
    /**
     * Forwarded unchanged to the detail activity together with mOrder.
     */
    private int mPagerTabPosition;
    private SubMenuItem mSubMenuItem;
    /**
     * Null in network mode. Otherwise it holds the browsed JSON array wrapped in metadata, so it
     * parses as a full response.
     */
    private String mbrowsedata = "";
    /**
     * Fixed JSON prefix with a meta block and an open objects key. Appending the browsed array and
     * a closing brace completes the object that Gson parses.
     */
    private String metadata = "{\"meta\":{\"limit\":15,\"next\":\"\\/dd_api_v1\\/get_news_feed\\/?limit=15&category__iexact=Headlines&language__iexact=english&offset=15\",\"offset\":0,\"previous\":null,\"total_count\":null},\"objects\":";
    /**
     * Assigned in onAttach and null before it; setUserVisibleHint checks it before loading.
     */
    private Context mContext;
    /**
     * setAdapter fills in only some of these four. The result is the plain adapter alone, the
     * AdMob adapter inside adapterWrapper, or the plain adapter inside moPubAdapter; the rest stay
     * null.
     */
    private RecyclerViewAdapter mRecyclerAdapter;
    private RecyclerViewAdapterAdMob mRecyclerAdapterAdmob;
    private MoPubRecyclerAdapter moPubAdapter;
    private AdmobRecyclerAdapterWrapper adapterWrapper;

    /**
     * Argument set for network mode: the sub menu, the main menu name used in the cache file name,
     * and the order and tab position forwarded to the detail screen.
     */
    public static TextNewsFragment newInstance(SubMenuItem subMenuItem, String mainMenuName, int mOrder, int mPagerTabPosition) {
        TextNewsFragment myFragment = new TextNewsFragment();
        Bundle args = new Bundle();
        args.putParcelable("sub_menu_data", subMenuItem);
        args.putString("main_menu_name", mainMenuName);
        args.putInt("m_order", mOrder);
        args.putInt("pager_tab_position", mPagerTabPosition);
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Browsed mode stores only browsed_data, so there is no sub menu, main menu name or pager
     * data.
     */
    public static TextNewsFragment newInstance(String data) {
        TextNewsFragment myFragment = new TextNewsFragment();
        Log.d("KannadaNews","BrowsedDat3:: ");
        Bundle args = new Bundle();
        args.putString("browsed_data", data);
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Stores only the sub menu; m_order, pager_tab_position and main_menu_name stay unset.
     */
    public static TextNewsFragment newInstance(SubMenuItem subMenuItem) {
        TextNewsFragment myFragment = new TextNewsFragment();
        Bundle args = new Bundle();
        args.putParcelable("sub_menu_data", subMenuItem);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("Newsfragment", "onCreateView");
        // Inflated with the attached context and no parent; container is not used.
        View view = View.inflate(mContext, R.layout.news_fragment, null);
        // The views must be bound before setAdapter, which configures lvNews.
        ButterKnife.inject(this, view);

        setAdapter();

        // Resets the stored top banner count to zero each time the view is created.
        DdDataManager.saveTopBannerCount(0);
        Log.d("DDNEWSException","onCreateView::");

        // Read again from bundle, which setAdapter has just set, so the metadata wrapping below is
        // applied to the raw argument only once.
        mbrowsedata = bundle.getString("browsed_data");

        if (mbrowsedata != null){
            // An argument holding an array of items becomes the metadata prefix, then the array,
            // then a closing brace: one JSON object with meta and objects keys.
            mbrowsedata = metadata + mbrowsedata + "}";
        }


        // Fills an empty list straight away from browsed data or the cache file, before any
        // network load.
        checkDirectory();
        // checkDirectory sets this flag when no cache file exists. displayNoInternet only shows
        // its message when the device is offline.
        if (isDisplayNoInternetTxt) {
            displayNoInternet();
            isDisplayNoInternetTxt = false;
        } else {
            Log.d("displayNoContent", "feedSizeCHeck3::" + feeds.size());
            noContent.setVisibility(View.GONE);
        }

        // The spinner is shown only in network mode, since browsed items were parsed just above.
        if (AndroidUtils.isNetworkOnline(mContext) && mbrowsedata == null) {
            mProgress.setVisibility(View.VISIBLE);
            Log.d("TextNewsGFFrag", "mProgress1");
        }

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(mContext, R.color.dd_red)
        );

        // A pager tells its first page that it is visible before attaching it; the load waits for the view.
        setUserVisibleHint(getUserVisibleHint());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TextNewsGFFrag", "onResumeLoadAds1");

        // moPubAdapter exists only when the sub menu's first native ad names the MoPub engine. Ads
        // are requested again on each resume.
        if (moPubAdapter != null) {
            Log.d("TextNewsGFFrag", "onResumeLoadAds");
            moPubAdapter.loadAds(mContext.getString(R.string.mopub_native_key));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("TextNewsGFFrag", "setUserVisibleHint");
        // Loads only while the list has not been loaded and mContext is set, that is after
        // onAttach. A hint that arrives before attaching is ignored here and sent again from
        // onCreateView.
        if (isVisibleToUser && !areItemsLoaded && mContext != null) {
            // The arguments are read here too, because this method can run before setAdapter.
            bundle = getArguments();

            mbrowsedata = bundle.getString("browsed_data");

            // Browsed mode makes no request; checkDirectory parses the wrapped string. The order
            // is fixed at 1 and areItemsLoaded stays false.
            if (mbrowsedata != null){
                mbrowsedata = metadata + mbrowsedata + "}";

                mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
                mOrder = 1;


            }else{

                mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
                // The casts need m_order and pager_tab_position in the arguments, as the
                // four-argument newInstance stores them.
                mOrder = (int) bundle.get("m_order");
                mPagerTabPosition = (int) bundle.get("pager_tab_position");

                String url = mSubMenuItem.getSubMenuActionUrl();
                // First page request; false means the results are appended rather than prepended.
                fetchNewsFeeds(url, false);
                areItemsLoaded = true;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Hides the error views and requests the sub menu's first URL again. In browsed mode the
     * spinner stays hidden and fetchNewsFeeds makes no request.
     */
    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        if (mbrowsedata == null) {
            mProgress.setVisibility(View.VISIBLE);
            Log.d("TextNewsGFFrag", "mProgress2");
        }

        // When offline, fetchNewsFeeds goes to the storage and cache path instead of making a
        // request.
        fetchNewsFeeds(mSubMenuItem.getSubMenuActionUrl(), false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * adapterPosition indexes feeds directly and picks the item whose detail is opened.
     */
    public void newsItemClicked(int adapterPosition) {
        Intent intent = new Intent(mContext, TextNewsDetailActivity.class);

        // Browsed mode sends the whole list and the clicked index unchanged.
        if (mbrowsedata != null) {
            mFeedBatch.clear();
            for (int i = 0; i < feeds.size(); i++) {
                mFeedBatch.add(feeds.get(i));
            }

            // indexOf matches by equals, so when equal items are present the first one's index is
            // sent.
            int batchClickPosition = mFeedBatch.indexOf(feeds.get(adapterPosition));
            if (mFeedBatch.size() != 0) {
                intent.putExtra("text_news_detail_feeds", mFeedBatch);
                intent.putExtra("news_detail_item_clicked_position", batchClickPosition);
                startActivityForResult(intent, REQCODE_TEXT_NEWS_DETAIL);
            }

        } else {
            intent.putExtra("m_order", mOrder);
            intent.putExtra("pager_tab_position", mPagerTabPosition);
            intent.putExtra("sub_menu-action_url", mSubMenuItem.getSubMenuActionUrl());

            // Clamped to the list bounds. Position 3 of 50 gives 0 to 13, so 13 items with click
            // index 3. Position 45 of 50 gives 35 to 50, so 15 items with click index 10.
            int prevFeeds = adapterPosition - FEEDS_BUNDLE_COUNT;
            int nextFeeds = adapterPosition + FEEDS_BUNDLE_COUNT;

            if (prevFeeds < 0) {
                prevFeeds = 0;
            }

            if (nextFeeds > feeds.size()) {
                nextFeeds = feeds.size();
            }

            // Only the feeds around the clicked position are passed on
            mFeedBatch.clear();
            for (int i = prevFeeds; i < nextFeeds; i++) {
                mFeedBatch.add(feeds.get(i));
            }

            int batchClickPosition = mFeedBatch.indexOf(feeds.get(adapterPosition));
            if (mFeedBatch.size() != 0) {
                intent.putExtra("text_news_detail_feeds", mFeedBatch);
            }

            String mainMenuName = bundle.getString("main_menu_name");
            intent.putExtra("main_menu_name_extra", mainMenuName);
            intent.putExtra("sub_menu_name_extra", mSubMenuItem.getSubMenuName());
            // This index is relative to the window, not to feeds.
            intent.putExtra("news_detail_item_clicked_position", batchClickPosition);
            startActivityForResult(intent, REQCODE_TEXT_NEWS_DETAIL);
        }
    }

    /**
     * Fills an empty list without the network: browsed mode parses the wrapped argument, and
     * otherwise the cached response is read from external storage. Nothing happens when feeds
     * already has items.
     */
    private void checkDirectory() {
        Log.d("displayNoContent", "feedSizeCHeck1::" + feeds.size());

        // The cache file name is the main menu name followed directly by the sub menu name, as in
        // createFile. For example, Home and Sports give HomeSports inside DD_NEWS_PATH.
        String mainMenuName = bundle.getString("main_menu_name");
        if (feeds != null) {
            if (feeds.size() != 0) {
                noContent.setVisibility(View.GONE);
            } else {
                if (mbrowsedata != null && !mbrowsedata.isEmpty()){
                    // response is null here, which onNewsFetched allows only in browsed mode,
                    // where it parses mbrowsedata instead.
                    onNewsFetched(null,false);
                    Log.d("DDNEWSException111","MediaMountedEXception111::");

                }
                else {
                Log.d("displayNoContent", "feedSizeCHeck2::" + feeds.size());
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // we can read the External Storage
                    // A missing cache directory is created and nothing is read, since it cannot
                    // yet hold a cache file.
                    if (!Constants.DD_NEWS_PATH.exists()) {
                        Constants.DD_NEWS_PATH.mkdirs();
                    } else {
                        File file = new File(Constants.DD_NEWS_PATH + "/" + mainMenuName
                                + mSubMenuItem.getSubMenuName());

                        if (file.exists()) {
                            String aBuffer = "";
                            // Any read or JSON error, and OutOfMemoryError, is swallowed. That
                            // leaves the list empty with no message.
                            try {
                                FileInputStream fIn = new FileInputStream(file);
                                BufferedReader myReader = new BufferedReader(
                                        new InputStreamReader(fIn));

                                String aDataRow = "";
                                // Lines are joined back with a newline after each, which JSON
                                // parsing treats as whitespace.
                                while ((aDataRow = myReader.readLine()) != null) {
                                    aBuffer += aDataRow + "\n";
                                }
                                myReader.close();
                                JSONObject jsonObject = new JSONObject(aBuffer);
                                // A cached response goes through the same path as a network one,
                                // with isSwipeRefresh false, so it is appended and sets mNexturl.
                                onNewsFetched(jsonObject, false);
                                return;

                            } catch (Exception ignored) {
                            } catch (OutOfMemoryError ignored) {
                            }

                        } else {
                            // With no cache file, the flag makes onCreateView show the offline
                            // message. It is also shown here unless the sub menu's order id is 1.
                            isDisplayNoInternetTxt = true;
                            if (mSubMenuItem.getSubMenuOrderId() != 1) {
                                displayNoInternet();
                            }
                        }
                    }
                }
            }
            }
        }
    }

    /**
     * Handles the answer to the storage prompt. A grant leads to the same choice as
     * checkPermissions: write mResponse to the cache when a network response is held outside
     * browsed mode, otherwise read the cache. A denial shows the network error dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        isPermissionGranted = false;
        if (requestCode == EXT_STORAGE_PERMISSION_CODE_IMAGE) {
            // Results come as parallel arrays, so each name is paired with the grant at the same
            // index.
            for (int permissionIndex = 0; permissionIndex < permissions.length; permissionIndex++) {
                if (permissions[permissionIndex].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[permissionIndex] == PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = true;
                }
            }
            if (isPermissionGranted) {
                boolean shouldWriteCache = mResponse != null & mbrowsedata == null;
                if (shouldWriteCache) {
                    createFile(Constants.DD_NEWS_PATH, mResponse.toString());
                } else {
                    checkDirectory();
                }
            } else { // permission denied
                showNetworkErrorDialog(mContext);
            }
        }
    }

    /**
     * When the permission is missing it is requested, and the outcome arrives later in
     * onRequestPermissionsResult. When it is already held the cache is handled at once. Only
     * permissionString[0] is checked.
     */
    private void checkPermissions(String permissionString[], int extStoragePermissionCode) {
        boolean isGiven = isPermissionGiven(permissionString[0]);
        if (!isGiven) {
            requestPermission(permissionString, extStoragePermissionCode);
        } else {
            isPermissionGranted = true;
            // A held response means a network page is waiting to be cached; otherwise the cache is
            // read back.
            boolean shouldWriteCache = mResponse != null & mbrowsedata == null;
            if (shouldWriteCache) {
                createFile(Constants.DD_NEWS_PATH, mResponse.toString());
            } else {
                checkDirectory();
            }
        }
    }

    /**
     * Runtime permissions apply only from API 23; earlier versions act straight away under the
     * install-time grant.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXT_STORAGE_PERMISSION_CODE_IMAGE);
        } else {
            boolean shouldWriteCache = mResponse != null & mbrowsedata == null;
            if (shouldWriteCache) {
                createFile(Constants.DD_NEWS_PATH, mResponse.toString());
            } else {
                checkDirectory();
            }
        }
    }

    /**
     * Requests only while attached to an activity. The answer comes back to this fragment's
     * onRequestPermissionsResult.
     */
    private void requestPermission(String permissionString[], int extStoragePermissionCode) {
        for (int i = 0; i < permissionString.length; i++) {
            if (getActivity() != null
                    && ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(), permissionString[i])) {
            }
        }
        if (getActivity() != null) {
            requestPermissions(permissionString, extStoragePermissionCode);
        }
    }

    private boolean isPermissionGiven(String permissionString) {
        int result = ContextCompat.checkSelfPermission(mContext, permissionString);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Acts only while the list is empty, and also disables pull to refresh. The message is the sub
     * menu's; browsed mode has no sub menu and shows the plain no-results text.
     */
    private void displayNoContent() {
        if (feeds != null && feeds.size() < 1) {
            mSwipeRefreshLayout.setEnabled(false);
            Log.d("displayNoContent", "2" + feeds.size());
            noContent.setVisibility(View.VISIBLE);
            noContent.setText(mSubMenuItem != null ? mSubMenuItem.getNoContentMessage()
                    : mContext.getString(R.string.no_results));
        }

    }

    /**
     * Does nothing while online. Offline, it replaces the spinner with the connection message and
     * the retry button.
     */
    private void displayNoInternet() {
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            Log.d("displayNoContent", "3");
            Log.d("displayNoContent", "feedSizeCHeck3::" + feeds.size());

            noContent.setVisibility(View.VISIBLE);
            noContent.setText(mContext.getString(R.string.please_check_internet));
            mRetryTv.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one page into feeds; browsed mode makes no request at all. Offline, it goes through
     * checkPermissions, which reads the cache when no response is held yet and otherwise rewrites
     * the cache with the last one. Online, it sends a GET through the shared Volley queue.
     */
    private void fetchNewsFeeds(String url, final boolean isSwipeRefresh) {

        if (mbrowsedata == null) {
            if (!AndroidUtils.isNetworkOnline(mContext)) {
                checkPermissions();
            } else {
                String formattedUrl = AndroidUtils.formatUrl(url, mContext);
                Utf8JsonRequest requestUtf = new Utf8JsonRequest(Request.Method.GET, formattedUrl,
                        null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            mResponse = response;

                            // Only the first successful response clears the list, dropping any
                            // items read from the cache, and has itself cached. Later pages and
                            // refreshes skip both steps.
                            if (isFirstCall) {
                                isFirstCall = false;
                                if (feeds.size() != 0) {
                                    feeds.clear();
                                }
                                // mResponse is already set, so this writes the cache (after a
                                // permission prompt if needed) instead of reading it.
                                checkPermissions();
                            }
                            // isSwipeRefresh chooses prepending (refresh) or appending (first
                            // page, retry or next page).
                            onNewsFetched(response, isSwipeRefresh);
                            mProgress.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            Log.d("mSwipeRefreshLayout", "false 1");

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        Log.d("mSwipeRefreshLayout", "false 2");
                        mProgress.setVisibility(View.GONE);
                        // Online failures show the network error dialog; offline ones show the
                        // general error dialog.
                        if (AndroidUtils.isNetworkOnline(mContext)) {
                            showNetworkErrorDialog(mContext);
                        } else {
                            showErrorDialog(mContext);
                        }
                        // Only an empty list is replaced by the connection message, and
                        // displayNoInternet shows it only when offline.
                        if (feeds.size() == 0) {
                            displayNoInternet();
                        }
                    }
                });
                // 25000 ms timeout with one retry. Volley grows the timeout by itself times the
                // multiplier 1.0, so the retry waits up to 50000 ms.
                requestUtf.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
                DDRequestQueue.getInstance(mContext).getRequestQueue().add(requestUtf);
            }
        }
    }

    /**
     * Parses one page and merges it into feeds. Network mode parses response, which must not be
     * null; browsed mode ignores response and parses mbrowsedata. Refresh pages go to the front
     * and leave mNexturl alone. Other pages go to the end and set mNexturl from meta, or clear it
     * when the page is empty so that paging stops.
     */
    public void onNewsFetched(JSONObject response, boolean isSwipeRefresh) {
        if (mbrowsedata == null) {
            TextNewsBaseModel textNewsBaseModel = new Gson().fromJson(response.toString(), TextNewsBaseModel.class);
            Log.d("TextNewsBaseModel", "Responce" + response.toString());
            mFeedBatch = textNewsBaseModel.getTextNewsObjects();

            if (isSwipeRefresh) {
                feeds.addAll(0, textNewsBaseModel.getTextNewsObjects());
                if (textNewsBaseModel.getTextNewsObjects().size() == 0) {
                }
            } else {
                Log.d("TextNewsFragment::", "textNewsBaseModel" + textNewsBaseModel.getTextNewsObjects().size());
                feeds.addAll(textNewsBaseModel.getTextNewsObjects());
                mNexturl = textNewsBaseModel.getMetaModel().getNextUrl();
                if (textNewsBaseModel.getTextNewsObjects().size() == 0) {
                    mNexturl = "";
                }
            }
        } else {
            // Each call adds the whole browsed list again; checkDirectory calls this only while
            // feeds is empty.
            TextNewsBaseModel textNewsBaseModel = new Gson().fromJson(mbrowsedata, TextNewsBaseModel.class);

            mFeedBatch = textNewsBaseModel.getTextNewsObjects();

            if (isSwipeRefresh) {
                feeds.addAll(0, textNewsBaseModel.getTextNewsObjects());
                if (textNewsBaseModel.getTextNewsObjects().size() == 0) {
                }
            } else {
                    feeds.addAll(textNewsBaseModel.getTextNewsObjects());
                    // Here mNexturl comes from the metadata prefix, but fetchNewsFeeds makes no
                    // request in browsed mode, so list-end paging loads nothing.
                    mNexturl = textNewsBaseModel.getMetaModel().getNextUrl();
                    if (textNewsBaseModel.getTextNewsObjects().size() == 0) {
                        mNexturl = "";
                    }
            }
        }


        mProgress.setVisibility(View.GONE);

        // Every adapter that exists is notified. In the MoPub setup that means both the inner
        // plain adapter and moPubAdapter.
        if (feeds != null && feeds.size() != 0) {
            Log.d("NewsFeedsActivity", "inside0 feeds not null");
            Log.d("displayNoContent", "FeedsCount" + feeds.size());
            mSwipeRefreshLayout.setEnabled(true);

            noContent.setVisibility(View.GONE);

            if (adapterWrapper != null) {
                adapterWrapper.notifyDataSetChanged();
                Log.d("NewsFeedsActivity", "inside1 feeds not null");
            }
            if (mRecyclerAdapter != null) {
                mRecyclerAdapter.notifyDataSetChanged();
                Log.d("NewsFeedsActivity", "inside2 feeds not null");
            }
            if (mRecyclerAdapterAdmob != null) {
                mRecyclerAdapterAdmob.notifyDataSetChanged();
                Log.d("NewsFeedsActivity", "inside3 feeds not null");
            }
            if (moPubAdapter != null) {
                moPubAdapter.notifyDataSetChanged();
                Log.d("NewsFeedsActivity", "inside4 feeds not null");
            }


        } else {
            // An empty list while online means the sub menu has no items, so pull to refresh is
            // turned off and the no-content text shown. Offline, the network error dialog is shown
            // instead.
            if (AndroidUtils.isNetworkOnline(mContext)) {
                Log.d("displayNoContent", "4" + feeds.size());
                mSwipeRefreshLayout.setEnabled(false);
                displayNoContent();

            } else {
                showNetworkErrorDialog(mContext);

            }
        }
    }

    /**
     * Chooses the list adapter from the sub menu's first native ad. The engine admob puts
     * RecyclerViewAdapterAdMob inside an AdMob wrapper, and mopub puts RecyclerViewAdapter inside
     * a MoPub adapter. No sub menu, an empty ad list or an empty engine name gives the plain
     * adapter. Also sets bundle and mSubMenuItem for the rest of onCreateView.
     */
    private void setAdapter() {
        bundle = getArguments();
        mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");

        if (mSubMenuItem != null) {

            ArrayList<NativeAd> nativeAds = mSubMenuItem.getNativeAds();

            if (nativeAds.size() == 0) {
                setNormalAdapter();
            } else {
                NativeAd nativeAD = nativeAds.get(0);

                if (nativeAD != null) {
                    if (!nativeAD.getAdEngine().isEmpty()) {
                        // Engine names are compared ignoring case, so AdMob and ADMOB both match.
                        if (nativeAD.getAdEngine().equalsIgnoreCase("admob")) {
                            mRecyclerAdapterAdmob = new RecyclerViewAdapterAdMob(mContext, feeds, "English", this);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                            lvNews.setLayoutManager(mLayoutManager);
                            lvNews.setItemAnimator(new DefaultItemAnimator());
                            lvNews.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(mContext, R.drawable.view_pager_list_divider)));
                            adapterWrapper = new AdmobRecyclerAdapterWrapper<>(mContext);
                            adapterWrapper.setAdapter(mRecyclerAdapterAdmob);
                            lvNews.setAdapter(adapterWrapper);
                        } else if (nativeAD.getAdEngine().equalsIgnoreCase("mopub")) {
                            mRecyclerAdapter = new RecyclerViewAdapter(mContext, feeds, "English", this);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                            lvNews.setLayoutManager(mLayoutManager);
                            lvNews.setItemAnimator(new DefaultItemAnimator());
                            lvNews.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(mContext, R.drawable.view_pager_list_divider)));
                            ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_ad)
                                    .mainImageId(R.id.native_ad_main_image)
                                    .iconImageId(R.id.native_ad_icon_image)
                                    .titleId(R.id.native_ad_title)
                                    .textId(R.id.native_ad_text)
                                    .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                                    .build();
                            MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
                            MoPubNativeAdPositioning.MoPubServerPositioning adPositioning =
                                    MoPubNativeAdPositioning.serverPositioning();
                            // The list displays the MoPub adapter, which wraps mRecyclerAdapter.
                            // Ad slots come from MoPub's server-side positioning, and ads are
                            // requested in onResume.
                            moPubAdapter = new MoPubRecyclerAdapter(getActivity(), mRecyclerAdapter, adPositioning);
                            moPubAdapter.registerAdRenderer(adRenderer);
                            lvNews.setAdapter(moPubAdapter);

                            // Both callbacks only log; positions of the wrapped items are not
                            // adjusted here.
                            moPubAdapter.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
                                @Override
                                public void onAdLoaded(final int position) {
                                    Log.d("TextNewsGFragment", "onAdLoaded");
                                }

                                @Override
                                public void onAdRemoved(final int position) {
                                    Log.d("TextNewsGFragment", "onAdRemoved");
                                }
                            });
                        }
                    } else {
                        setNormalAdapter();
                    }

                }
            }
        } else {
            setNormalAdapter();
        }
    }

    /**
     * Plain list with a vertical LinearLayoutManager, default animations and the divider drawable.
     * Changes to feeds are announced later only through notifyDataSetChanged.
     */
    private void setNormalAdapter() {
        Log.d("TwitterMessagesA::", "normalAdapter::");
        mRecyclerAdapter = new RecyclerViewAdapter(mContext, feeds, "English", this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        lvNews.setLayoutManager(mLayoutManager);
        lvNews.setItemAnimator(new DefaultItemAnimator());
        lvNews.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(mContext, R.drawable.view_pager_list_divider)));
        lvNews.setAdapter(mRecyclerAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both ad wrappers are destroyed here.
        if (adapterWrapper != null) {
            adapterWrapper.destroyAds();
        }
        if (moPubAdapter != null) {
            moPubAdapter.destroy();
        }
    }

    /**
     * Writes input to the cache file that checkDirectory reads, creating the directory and the
     * file when missing. In browsed mode nothing is written.
     */
    private void createFile(File ddPath, String input) {


       if (mbrowsedata != null){
           Log.d("TextNewsFrag","fileexists");
       }else {
           if (!Constants.DD_NEWS_PATH.exists()) {
               Constants.DD_NEWS_PATH.mkdirs();
           }

           String mainMenuName = bundle.getString("main_menu_name");
           // Same naming rule as checkDirectory: the main menu name followed by the sub menu name
           // with no separator.
           File file = new File(ddPath + "/" + mainMenuName
                   + mSubMenuItem.getSubMenuName());

           if (file.exists()) {

               writeToFile(file, input);
               Log.d("TextNewsFrag", "fileexists");
           } else {
               try {
                   file.createNewFile();
                   // If createNewFile throws IOException, the write is skipped and only the stack
                   // trace is printed.
                   writeToFile(file, input);

               } catch (IOException e1) {
                   e1.printStackTrace();

               }
           }
       }
    }

    /**
     * FileOutputStream opened without append mode truncates the file, so each write replaces the
     * previous cached response. Text is encoded in the platform default charset, and any error is
     * swallowed.
     */
    private void writeToFile(File file, String input) {

        try {
            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(input);
            myOutWriter.close();
            fOut.close();
        } catch (Exception e) {
        }
    }

    /**
     * Pull to refresh does nothing in browsed mode. Before the first response it repeats the
     * first-page load; afterwards it fills the sub menu's refresh URL from the top item and
     * prepends the result. Branches that make no request stop the spinner themselves; a request
     * stops it in its listeners.
     */
    @Override
    public void onRefresh() {

        if (mbrowsedata == null) {
            if (!AndroidUtils.isNetworkOnline(mContext)) {
                showErrorDialog(mContext);
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("mSwipeRefreshLayout", "false 3");

            } else {
                if (isFirstCall) {
                    fetchNewsFeeds(mSubMenuItem.getSubMenuActionUrl(), false);
                } else {
                    String url = mSubMenuItem.getSubMenuRefreshUrl();
                    if (!url.isEmpty()) {
                        if (feeds.size() != 0) {
                            // A bookmark item at the top gets a No updates! toast instead of a
                            // request.
                            if (!feeds.get(0).getSectionName().equals("bookmark")) {

                                // replace() substitutes every occurrence of the placeholder with
                                // the publish time of feeds[0], the item at the top of the list.
                                url = url.replace("$LATEST_PUBLISH_TIMESTAMP", feeds.get(0).getPublishDateTime());
                                Log.d("TextNewsFragment::", "onRefresh");
                                mSwipeRefreshLayout.setRefreshing(true);
                                Log.d("mSwipeRefreshLayout", "false 2");
                                fetchNewsFeeds(url, true);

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
    }

    /**
     * Loads the next page when online and a next path is known. The path from meta is relative and
     * is joined to a fixed host. position is not used, and in browsed mode the spinner is hidden
     * and no request is made.
     */
    public void onListEndReached(int position) {
        if (AndroidUtils.isNetworkOnline(mContext) && !mNexturl.isEmpty()) {
            if (mbrowsedata == null) {
                mProgress.setVisibility(View.VISIBLE);
                Log.d("TextNewsGFFrag", "mProgress3");
            }
            // Sent with isSwipeRefresh false, so the page is appended and mNexturl moves on to the
            // following page.
            fetchNewsFeeds("http://api.newsportal.example" + mNexturl, false);
        }
        if (mbrowsedata != null) {
            mProgress.setVisibility(View.GONE);
        }

    }

    /**
     * Rebinds every row through notifyAdapters; the list data is not changed.
     */
    public void notifyNightModeSwitch() {
        notifyAdapters();
    }

    private void notifyAdapters() {
        if (adapterWrapper != null) {
            adapterWrapper.notifyDataSetChanged();
        }
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
        if (mRecyclerAdapterAdmob != null) {
            mRecyclerAdapterAdmob.notifyDataSetChanged();
        }
        if (moPubAdapter != null) {
            moPubAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The detail activity may return removed_ids. For each id, the first item in feeds with that
     * id is collected, and the collected items are then removed together.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQCODE_TEXT_NEWS_DETAIL) {
            if (data != null) {

                Log.d("TextNewsDetailActivity", "data not null");
                if (data.hasExtra("removed_ids")) {
                    Log.d("TextNewsDetailActivity", "has extra");
                    ArrayList<Integer> removedBookmarkIds = data.getIntegerArrayListExtra("removed_ids");
                    ArrayList<TextNewsObjectsModel> removedBookmarkNews = new ArrayList<>();
                    if (removedBookmarkIds.size() != 0) {
                        // Each id stops at its first match; ids not found in feeds add nothing.
                        for (int id : removedBookmarkIds) {
                            for (TextNewsObjectsModel object : feeds) {
                                if (id == object.getId()) {
                                    removedBookmarkNews.add(object);
                                    break;
                                }
                            }
                        }
                        // Removing after the loops avoids changing feeds while it is being
                        // iterated.
                        feeds.removeAll(removedBookmarkNews);
                        notifyAdapters();
                    }
                }

            }
        }

        // Runs for any request code: an empty list shows the no-content text, and otherwise the
        // error and retry views are hidden.
        if (feeds != null) {
            if (feeds.size() < 1) {
                displayNoContent();
                Log.d("displayNoContent", "1");
            } else {
                noContent.setVisibility(View.GONE);
                mRetryTv.setVisibility(View.GONE);
            }
        }
    }
}
