/*
 * onCreate picks the item's source: a deep link when the intent carries data, otherwise a
 * parcelable model or a relative target link from the extras, and every path that needs the
 * network ends in fetchVideoDetail. Deep links need the cached "Video Static" URL template; when
 * none is cached, fetchDeeplinkUrls downloads and saves the templates and then repeats the lookup.
 * Once mVideoNewsObjectModel is set, initView fills the texts, starts the YouTube player, logs the
 * view and, for a stored user, asks the server for the bookmark state. Taps on the bookmark icon
 * go through sendBookmarkRequest, which keeps isBookmarked and isBookmarkRemoved in step, and
 * onBackPressed reads the latter.
 */
package com.veltavan.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.asha.nightowllib.NightOwl;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mopub.mobileads.MoPubView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.adapters.ChooserArrayAdapter;
import com.veltavan.models.BookmarkStatus;
import com.veltavan.models.DeeplinkBaseModel;
import com.veltavan.models.User;
import com.veltavan.models.VideoNewsObjectModel;
import com.veltavan.utils.Constants;
import com.veltavan.utils.DDRequestQueue;
import com.veltavan.utils.DdDataManager;
import com.veltavan.utils.GAUtils;
import com.veltavan.utils.Utf8JsonRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays one video news item in the YouTube player with its title, date and short description. The
 * item comes from the extras of the video list or search, from a notification link, or from a
 * "/video?id=" deep link. Bookmarks are kept on the server under the type "Video Static".
 */
public class VideoNewsDetailActivity extends VideoBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code for the YouTube recovery dialog; onActivityResult initializes the player again
     * when a result with this code comes back.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    Toolbar mToolbar;
    ProgressBar mProgressBar;
    YouTubePlayerView mYouTubeView;
    HelveticaTextView mVideoTitle;
    HelveticaTextView mVideoDate;
    HelveticaTextView mVideoShortDesc;
    ImageView mBookmarkIv;
    LinearLayout bannerLayout;
    MoPubView mopubAdView;
    AdView adMobBannerAdView;

    /**
     * Null until the item is known; the share, read more and bookmark handlers all check it, so
     * taps before loading do nothing.
     */
    private VideoNewsObjectModel mVideoNewsObjectModel;
    private Context mContext;
    /**
     * Set by initView before the player is initialized, then loaded by onInitializationSuccess.
     */
    private String youtubeVideoCode = "";
    /**
     * Read from the extras only outside deep links, and passed to configureInterstitial together
     * with the tab position.
     */
    private int mOrder;
    private int mPagerTabPosition;
    /**
     * Joined as main-sub for the analytics label; with neither extra both stay empty and the label
     * is just "-".
     */
    private String mainMenuName = "";
    private String subMenuName = "";
    /**
     * Mirrors the icon shown and decides whether a tap adds or removes; it changes only in
     * showBookmarked.
     */
    private boolean isBookmarked = false;
    /**
     * True once this screen removed the item's bookmark and has not bookmarked it again.
     */
    private boolean isBookmarkRemoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NightOwl calls must stay around super.onCreate and setContentView in this order.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_news_detail);
        NightOwl.owlAfterCreate(this);
        // Kept for the anonymous listeners and dialogs below, where this would name the listener
        // instead of the activity.
        mContext = this;

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mYouTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        mVideoTitle = (HelveticaTextView) findViewById(R.id.video_title_tv);
        mVideoDate = (HelveticaTextView) findViewById(R.id.video_date_tv);
        mVideoShortDesc = (HelveticaTextView) findViewById(R.id.video_short_desc_tv);
        mBookmarkIv = (ImageView) findViewById(R.id.bookmark_iv);
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        mopubAdView = (MoPubView) findViewById(R.id.mopub_adView);
        adMobBannerAdView = (AdView) findViewById(R.id.ad_mob_banner_ad);
        // Drops the toolbar's default start and end insets so its custom content reaches both
        // edges.
        mToolbar.setContentInsetsAbsolute(0, 0);

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.share_video_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing builds its text from the model, so taps before the item has loaded are
                // ignored.
                if (mVideoNewsObjectModel != null) {
                    shareDialog();
                }
            }
        });
        findViewById(R.id.read_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoNewsObjectModel != null) {
                    Intent intent = new Intent(mContext, FullDescriptionActivity.class);
                    intent.putExtra(Constants.NEWS_FULL_DESCRIPTION, mVideoNewsObjectModel.getFullDesc());
                    intent.putExtra(Constants.NEWS_HEADING, mVideoNewsObjectModel.getVideoTitle());
                    startActivity(intent);
                }
            }
        });
        mBookmarkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoNewsObjectModel != null) {
                    // isBookmarked stays false until fetchIsBookmarked answers, so an early tap
                    // tries to add the bookmark.
                    if (isBookmarked) {
                        removeFromBookmarked();
                    } else {
                        bookmarkVideo();
                    }
                }
            }
        });

        // Without a stored user there is nobody to bookmark for.
        if (DdDataManager.getUser() == null) {
            mBookmarkIv.setVisibility(View.GONE);
        }

        // Any intent that carries data is a deep link; banners and extras are skipped then.
        if (checkIfDeepLink(getIntent())) {
            onNewDeeplinkIntent(getIntent());
        } else {
            configureBanner(mopubAdView, adMobBannerAdView, bannerLayout);
            Intent intent = getIntent();
            mOrder = intent.getIntExtra("m_order", 0);
            mPagerTabPosition = intent.getIntExtra("pager_tab_position", 0);
            // An m_order of 0, or none passed, means no interstitial.
            if (mOrder != 0) {
                configureInterstitial(mPagerTabPosition, mOrder, "details");
            }
            if (intent.hasExtra("main_menu_name_extra")) {
                mainMenuName = intent.getStringExtra("main_menu_name_extra");
            }
            if (intent.hasExtra("sub_menu_name_extra")) {
                subMenuName = intent.getStringExtra("sub_menu_name_extra");
            }
            // getParcelableExtra gives null when the extra is absent, which sends control to the
            // target link branch below.
            mVideoNewsObjectModel = intent.getParcelableExtra("video_news_detail_extra");

            if (mVideoNewsObjectModel != null) {
                initView();
                // For example main menu "A" and sub menu "B" give the label "A-B".
                GAUtils.logViewEvent(getString(R.string.video_views), mainMenuName + "-" + subMenuName,
                        mVideoNewsObjectModel.getVideoTitle());
            } else {
                String targetLink = intent.getStringExtra(Constants.VIDEO_DETAIL_LINK);
                if (targetLink != null && !targetLink.isEmpty()) {
                    // The extra holds a relative path, so the fixed API host is put in front of
                    // it.
                    fetchVideoDetail("http://api.brightwire.example" + targetLink);
                } else {
                    // Neither a model nor a link was passed, so there is nothing to load.
                    showErrorDialog(this);
                }
            }
        }
    }

    /**
     * Any non-null data string counts, whatever the action; onNewDeeplinkIntent then checks the
     * action.
     */
    private boolean checkIfDeepLink(Intent intent) {
        return intent != null && intent.getDataString() != null;
    }

    /**
     * Only ACTION_VIEW loads anything. The id comes from the "id" query parameter; without one the
     * error dialog is shown.
     */
    private void onNewDeeplinkIntent(Intent intent) {
        // A data intent with another action leaves the screen empty, with no progress bar and no
        // dialog.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String detailId = intent.getData().getQueryParameter("id");
            // A link without an id names no item, so it gets the error dialog.
            if (detailId == null) {
                showErrorDialog(this);
                return;
            }
            String deepLinkUrl = getDeepLinkUrl(detailId);
            // An empty template means none was cached yet; the templates are fetched first and the
            // lookup is repeated there.
            if (deepLinkUrl.isEmpty()) {
                fetchDeeplinkUrls(detailId);
            } else {
                fetchVideoDetail(deepLinkUrl);
            }
        }
    }

    /**
     * The cached "Video Static" template with $RESOURCE_ID replaced, or "" when none is cached.
     */
    private String getDeepLinkUrl(String detailId) {
        // String.replace swaps every occurrence, so a template that uses $RESOURCE_ID twice gets
        // the id in both places; the empty check skips the replacement when nothing is cached.
        String url = DdDataManager.getDeeplinkUrl("Video Static");
        if (!url.isEmpty()) {
            url = url.replace("$RESOURCE_ID", detailId);
        }
        return url;
    }

    private void fetchVideoDetail(String url) {
        // Shown until either listener below hides it again.
        mProgressBar.setVisibility(View.VISIBLE);
        Utf8JsonRequest request = new Utf8JsonRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mProgressBar.setVisibility(View.GONE);
                        // A null response leaves the screen without content, with only the
                        // progress bar hidden.
                        if (response != null) {
                            // Gson maps the whole JSON object onto the model; fields missing from
                            // the JSON keep their Java defaults.
                            mVideoNewsObjectModel = new Gson().fromJson(response.toString(), VideoNewsObjectModel.class);
                            initView();
                            // Items reached through this method, deep links included, are logged
                            // under the notification label rather than menu names.
                            GAUtils.logViewEvent(getString(R.string.video_views), getString(R.string.notification),
                                    mVideoNewsObjectModel.getVideoTitle());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                // Any request failure ends in the generic error dialog.
                showErrorDialog(mContext);
            }
        });
        DDRequestQueue.getInstance(this).getRequestQueue().add(request);
    }

    /**
     * The YouTube id is what follows the last "=" of the video link, as in YoutubePlayerActivity.
     */
    private void initView() {
        mVideoTitle.setText(mVideoNewsObjectModel.getVideoTitle());
        mVideoDate.setText(mVideoNewsObjectModel.getDisplayDate());
        mVideoShortDesc.setText(mVideoNewsObjectModel.getShortDesc());

        String videoLink = mVideoNewsObjectModel.getVideoLink();
        // For example a link ending in "watch?v=abc123" yields "abc123"; a link with no "=" gives
        // lastIndexOf -1, so the whole link is used as the code.
        youtubeVideoCode = videoLink.substring(videoLink.lastIndexOf("=") + 1);
        // Initialization finishes later, in onInitializationSuccess or onInitializationFailure, so
        // youtubeVideoCode must be set before this call.
        mYouTubeView.initialize(YoutubePlayerActivity.DEVELOPER_KEY, this);

        logVideoClick();
        // The bookmark state is asked for only when a user is stored, matching the icon hidden in
        // onCreate.
        if (DdDataManager.getUser() != null) {
            fetchIsBookmarked();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When the player restored its own state the video is not loaded again, so playback is not
        // restarted.
        if (!wasRestored) {
            player.loadVideo(youtubeVideoCode);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors show the library's dialog, whose result returns to onActivityResult
        // with RECOVERY_DIALOG_REQUEST; other errors show the reason in a plain dialog.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            showDialog(mContext, getString(R.string.error_player) + errorReason.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The player is initialized again whatever the result code was.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            mYouTubeView.initialize(YoutubePlayerActivity.DEVELOPER_KEY, this);
        }
    }

    /**
     * Gives "" when no user is stored, so the URLs built below still form but carry an empty user
     * id.
     */
    private String getSavedUserId() {
        User user = DdDataManager.getUser();
        return user == null ? "" : user.getUserId();
    }

    /**
     * Logs the view for the stored user; the answer is ignored.
     */
    private void logVideoClick() {
        // Sent for every view, also without a stored user, in which case the user id part is
        // empty.
        String url = String.format(Constants.LOG_VIDEO_CLICK, getSavedUserId(), mVideoNewsObjectModel.getId());
        Utf8JsonRequest request = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        DDRequestQueue.getInstance(this).getRequestQueue().add(request);
    }

    private void fetchIsBookmarked() {
        // The request carries the user id, the section type and the item id; the reply's bookmark
        // flag sets the icon, and an error leaves the unbookmarked icon.
        String url = String.format(Constants.IS_BOOKMARKED, getSavedUserId(), "Video Static", mVideoNewsObjectModel.getId());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                BookmarkStatus bookmarkStatus = new Gson().fromJson(response.toString(), BookmarkStatus.class);
                showBookmarked(bookmarkStatus.isBookmarked());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        DDRequestQueue.getInstance(this).getRequestQueue().add(request);
    }

    /**
     * Keeps the flag and the icon in step, for example false shows bookmark_icon.
     */
    private void showBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
        mBookmarkIv.setImageDrawable(ContextCompat.getDrawable(mContext,
                bookmarked ? R.drawable.bookmarked_icon : R.drawable.bookmark_icon));
    }

    private void bookmarkVideo() {
        // Adding uses a video-specific endpoint, while removing uses a shared one that also takes
        // the section type.
        String url = String.format(Constants.BOOKMARK_VIDEO_NEWS, getSavedUserId(), mVideoNewsObjectModel.getId());
        sendBookmarkRequest(url, true);
    }

    private void removeFromBookmarked() {
        String url = String.format(Constants.REMOVE_BOOKMARK, getSavedUserId(), "Video Static", mVideoNewsObjectModel.getId());
        sendBookmarkRequest(url, false);
    }

    /**
     * Both endpoints answer {"status": "success"} when done; anything else keeps the old state.
     */
    private void sendBookmarkRequest(String url, final boolean bookmark) {
        // Both listeners hide the progress bar again.
        mProgressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressBar.setVisibility(View.GONE);
                // optString gives "" for a missing status, which counts as failure.
                if (response.optString("status").equalsIgnoreCase("success")) {
                    showBookmarked(bookmark);
                    // A successful removal sets this true and a successful add sets it false, so
                    // bookmark, remove, bookmark again ends false and nothing is reported on back.
                    isBookmarkRemoved = !bookmark;
                } else if (bookmark) {
                    showDialog(mContext, getString(R.string.failed_to_bookmark));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                // Network failures of either request get the network dialog and keep the old
                // state.
                showNetworkErrorDialog(mContext);
            }
        });
        DDRequestQueue.getInstance(this).getRequestQueue().add(request);
    }

    /**
     * In a bookmark list, an item whose bookmark was removed goes back in "removed_ids", so the list
     * drops it. As in TextNewsDetailActivity it travels with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        // The section name marks an item opened from the bookmark list; only then is a removal
        // reported back.
        if (mVideoNewsObjectModel != null && mVideoNewsObjectModel.getSectionName().equals("bookmark")
                && isBookmarkRemoved) {
            ArrayList<Integer> removedIds = new ArrayList<>();
            removedIds.add(mVideoNewsObjectModel.getId());
            Intent intent = new Intent();
            intent.putExtra("removed_ids", removedIds);
            setResult(RESULT_CANCELED, intent);
        }
        // Called on every path, with or without a result set above.
        finish();
    }

    /**
     * Same chooser as AudioDetailActivity: two or more targets show a picker, exactly one is
     * launched directly.
     */
    public void shareDialog() {
        // packages and resInfos are filled in the same order, so one list position picks both the
        // package and its activity.
        final List<String> packages = new ArrayList<>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        final List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);

        for (ResolveInfo resInfo : resInfos) {
            packages.add(resInfo.activityInfo.packageName);
        }

        HelveticaTextView titleTextView = new HelveticaTextView(mContext);
        titleTextView.setText(mContext.getResources().getString(R.string.share_dialogue_title));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.share_dialogue_title_ts));
        titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
        titleTextView.setPadding((int) mContext.getResources().getDimension(R.dimen.left_padding), 30, 0, 30);
        // The title is styled by hand here since the dialog title is built in code rather than
        // from a layout.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "Helvetica.otf");
        titleTextView.setTypeface(tf);

        // When no app can take plain text, nothing happens.
        if (packages.size() > 1) {
            ArrayAdapter<String> adapter = new ChooserArrayAdapter(mContext, android.R.layout.select_dialog_item, android.R.id.text1, packages);
            new AlertDialog.Builder(mContext).setCustomTitle(titleTextView).setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // The tapped row's index selects the matching entries of both lists.
                    invokeApplication(packages.get(item), resInfos.get(item));
                }
            }).show();
        } else if (packages.size() == 1) {
            invokeApplication(packages.get(0), resInfos.get(0));
        }
    }

    /**
     * Messaging apps get the link and title; the others also get the short description.
     */
    private void invokeApplication(String packageName, ResolveInfo resolveInfo) {
        // The shared link is built from the item id alone.
        String link = String.format(Constants.DEEPLINK_VIDEO, mVideoNewsObjectModel.getId());
        String content;
        // contains also matches any longer package name that includes one of these ids.
        if (packageName.contains("com.twitter.android") ||
                packageName.contains("fr.slvn.mms") || packageName.contains("com.android.mms") ||
                packageName.contains("com.google.android.apps.messaging")) {
            content = link + "\n\n" + mVideoNewsObjectModel.getVideoTitle() + "\n\nSource :Brightwire";
        } else {
            content = link + "\n\n" + mVideoNewsObjectModel.getVideoTitle() + "\n\n"
                    + mVideoNewsObjectModel.getShortDesc() + "\n\nSource : Brightwire";
        }

        Intent intent = new Intent();
        // Naming both the component and the package sends the intent straight to the chosen
        // activity, with no second chooser.
        intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_SUBJECT, mVideoNewsObjectModel.getVideoTitle() + " | Brightwire");
        intent.setPackage(packageName);
        startActivity(intent);
    }

    /**
     * Fetches and caches the section templates, then loads the item from the "Video Static" one.
     */
    public void fetchDeeplinkUrls(final String detailId) {
        mProgressBar.setVisibility(View.VISIBLE);
        // The templates list comes from one fixed endpoint, the same whatever the item id.
        Utf8JsonRequest deeplinkRequest = new Utf8JsonRequest(Request.Method.GET, Constants.DEEPLINK_FETCH_URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mProgressBar.setVisibility(View.GONE);
                        try {
                            JSONArray jsonArray = response.getJSONArray("objects");
                            // An empty list saves nothing and leaves the screen empty, without
                            // asking again.
                            if (jsonArray.length() != 0) {
                                onDeeplinkUrlFetched(jsonArray);
                                // Runs only after the templates are saved, so getDeepLinkUrl now
                                // reads the fresh template.
                                fetchVideoDetail(getDeepLinkUrl(detailId));
                            }
                        } catch (JSONException e) {
                            // A reply without an "objects" array is only logged; the screen stays
                            // empty.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure just hides the progress bar; no dialog is shown.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // A 25 second timeout, one retry and a backoff multiplier of 1.0, so the retry keeps the
        // same 25 second timeout.
        deeplinkRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        DDRequestQueue.getInstance(this).getRequestQueue().add(deeplinkRequest);
    }

    private void onDeeplinkUrlFetched(JSONArray jsonArray) {
        // The TypeToken keeps the generic element type, so Gson builds DeeplinkBaseModel objects
        // rather than maps.
        Type requestedType = new TypeToken<ArrayList<DeeplinkBaseModel>>() {
        }.getType();
        ArrayList<DeeplinkBaseModel> deepLinkList = new Gson().fromJson(jsonArray.toString(), requestedType);

        // Only these three sections are saved.
        for (DeeplinkBaseModel deepLink : deepLinkList) {
            // Each saved template is keyed by its section name, which getDeepLinkUrl later reads
            // with "Video Static".
            switch (deepLink.getSection()) {
                case "Text News":
                case "Video Static":
                case "Audio Static":
                    DdDataManager.saveDeeplinkUrl(deepLink.getSection(), deepLink.getDeeplinkUrl());
                    break;
            }
        }
    }
}
