/*
 * Shows one audio news item and plays its stream. onCreate picks the source: a link intent goes
 * through onNewDeeplinkIntent, which builds the detail URL from a cached "Audio Static" template
 * or first fetches the templates; otherwise a model passed in the extras is shown directly, or a
 * relative link from the extras is fetched. initView fills the text and thumbnail, creates the
 * MediaPlayer and prepares it asynchronously, and onPrepared then attaches a MediaController that
 * drives playback through this activity's MediaPlayerControl methods. Sharing lists the apps that
 * handle plain-text ACTION_SEND and sends a text built from the model. onDestroy stops and
 * releases the player.
 */
package com.veltavan.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.MediaController;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.asha.nightowllib.NightOwl;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.adapters.ChooserArrayAdapter;
import com.veltavan.models.AudioNewsObjectModel;
import com.veltavan.models.DeeplinkBaseModel;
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
 * The activity is both the player's listener and the controller's MediaPlayerControl. The control
 * methods use mediaPlayer, which only initView creates, so they rely on the controller being
 * attached in onPrepared, after that.
 */
public class AudioDetailActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaController.MediaPlayerControl {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @InjectView(R.id.thumbnail_iv)
    SimpleDraweeView mThumbnailImg;
    @InjectView(R.id.an_heading_tv)
    HelveticaTextView mAudioNewsHeading;
    @InjectView(R.id.an_published_date_tv)
    HelveticaTextView mAudioNewsPublishDate;
    @InjectView(R.id.an_content)
    HelveticaTextView mAudioNewsContent;

    /**
     * Filled from the extras or parsed from a detail response, and null until then; shareClicked
     * checks it before sharing.
     */
    private AudioNewsObjectModel mAudioNewsObjectModel;
    /**
     * A path relative to the API host, read from the extras; onCreate prefixes the host before
     * fetching it.
     */
    private String targetLink;
    MediaController mcontroller;
    private MediaPlayer mediaPlayer;
    private final Handler handler = new Handler();
    /**
     * mOrder and mPagerTabPosition come from the extras and stay 0 when their extra is absent.
     */
    private int mOrder;
    private int mPagerTabPosition;
    private Context mContext;
    /**
     * The last percentage reported by onBufferingUpdate, returned to the controller by
     * getBufferPercentage.
     */
    private int mBufferPercentage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_detail);
        NightOwl.owlAfterCreate(this);
        // Injection must follow setContentView, because the finder looks the views up in the
        // inflated layout; mToolbar on the next line would be null otherwise.
        ButterKnife.inject(this);
        mContext = this;
        mToolbar.setContentInsetsAbsolute(0, 0);
        // An intent with a data string counts as a link, and then none of the extras are read.
        if (checkIfDeepLink(getIntent())) {
            onNewDeeplinkIntent(getIntent());
        } else {
            Log.d("AdudioDetailActivity", "onCreate");
            Bundle extras = getIntent().getExtras();
            if (getIntent().hasExtra("m_order")) {
                mOrder = getIntent().getIntExtra("m_order", 0);
            }
            if (getIntent().hasExtra("pager_tab_position")) {
                mPagerTabPosition = getIntent().getIntExtra("pager_tab_position", 0);
            }

            if (getIntent().hasExtra("video_news_detail_extra")) {
                mAudioNewsObjectModel = (AudioNewsObjectModel) extras.get("video_news_detail_extra");

            }

            if (getIntent().hasExtra("audio_detail_link")) {
                targetLink = extras.getString("audio_detail_link");
            }
            if (mAudioNewsObjectModel == null) {
                if (targetLink != null && !targetLink.isEmpty()) {
                    targetLink = "http://api.morningledger.example" + targetLink;
                    fetchAudioDetail(targetLink);
                } else {
                    showErrorDialog(this);
                }
            } else {
                initView();
            }
        }
    }

    @OnClick(R.id.share_video_news)
    public void shareClicked() {
        // A linked item has nothing to share until it has loaded.
        if (mAudioNewsObjectModel != null) {
            shareDialog();
        }
    }

    /**
     * True exactly when the intent is non-null and getDataString returns non-null.
     */
    private boolean checkIfDeepLink(Intent intent) {
        boolean isDeeplink = false;

        if (intent != null) {
            String dataToString = intent.getDataString();

            if (dataToString != null)
                isDeeplink = true;
        }

        return isDeeplink;
    }

    private void onNewDeeplinkIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Only ACTION_VIEW is handled; any other action leaves the screen without content and
            // without a dialog.
            if (Intent.ACTION_VIEW.equals(action)) {
                // User clicked on a link
                String detailId = getIntent().getData().getQueryParameter("id");
                // A link without an id names no item, so it gets the error dialog.
                if (detailId == null) {
                    showErrorDialog(this);
                    return;
                }
                String deepLinkUrl = getDeepLinkUrl(detailId);

                // An empty URL means no "Audio Static" template is cached yet, so the templates
                // are fetched first, and the detail is loaded once they are saved.
                if (deepLinkUrl.isEmpty())
                    fetchDeeplinkUrls(detailId);
                else
                    fetchAudioDetail(deepLinkUrl);
            }
        }
    }

    /**
     * Replaces every literal "$RESOURCE_ID" in the cached template with the id; for example,
     * template "/audio/$RESOURCE_ID/" and id "42" give "/audio/42/". An empty template is returned
     * as "", which callers treat as not cached.
     */
    private String getDeepLinkUrl(String detailId) {
        String url = DdDataManager.getDeeplinkUrl("Audio Static");

        if (!url.isEmpty())
            url = url.replace("$RESOURCE_ID", detailId);

        return url;
    }

    /**
     * GETs the detail through the shared request queue with the progress bar showing. On success
     * the whole response becomes the model, initView runs and a view event is logged; a network or
     * parse error from the request hides the bar and shows the error dialog.
     */
    private void fetchAudioDetail(String targetLink) {
        mProgressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, targetLink, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        if (null != response) {
                            mProgressBar.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            mAudioNewsObjectModel = gson.fromJson(response.toString(), AudioNewsObjectModel.class);
                            initView();
                            // Logged under the video_views and notification string resources, with
                            // the audio title as the label.
                            GAUtils.logViewEvent(getString(R.string.video_views), getString(R.string.notification),
                                    mAudioNewsObjectModel.getAudioTitle());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mProgressBar.setVisibility(View.GONE);
                        showErrorDialog(AudioDetailActivity.this);
                    }
                });
        DDRequestQueue.getInstance(this).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Requires mAudioNewsObjectModel to be set; every caller assigns it first.
     */
    private void initView() {
        Log.d("AdudioDetailActivity", "initView");
        mAudioNewsHeading.setText(mAudioNewsObjectModel.getAudioTitle());
        mAudioNewsPublishDate.setText(mAudioNewsObjectModel.getDisplayDate());
        mAudioNewsContent.setText(mAudioNewsObjectModel.getShortDesc());

        // The thumbnail field is a path, so the API host is prefixed before Fresco loads it.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("http://api.morningledger.example"
                        + mAudioNewsObjectModel.getAudioThumbnail()))
                .build();
        mThumbnailImg.setController(controller);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        // The error dialog tells the user; returning false makes MediaPlayer call onCompletion
        // after an error.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            public boolean onError(MediaPlayer mp, int what, int extra) {
                showErrorDialog(AudioDetailActivity.this);
                return false;
            }

        });

        // hide() re-shows the controller with timeout 0, which keeps it on screen instead of
        // letting it disappear.
        mcontroller = new MediaController(this) {
            public int previousKeyCode = 100;
            public void hide() {
                show(0);
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Back going up closes the screen; every other key goes to the controller.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    // Back being released closes the screen; every other key goes to the
                    // controller's own handling.
                    finish();
                    return false;
                } else return super.dispatchKeyEvent(event);
            }
        };

        // The stream prepares off the main thread and onPrepared attaches the controller. A
        // failing data source gets the error dialog, as a failing prepare does through onError.
        try {
            mediaPlayer.setDataSource(mAudioNewsObjectModel.getAudioLink());
            mediaPlayer.prepareAsync();
        } catch (
                Exception e
                )

        {
            e.printStackTrace();
            showErrorDialog(this);
        }

    }

    /**
     * Nothing is done at the end of playback or after an error, so the controller stays on the
     * finished stream.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercentage = percent;
    }

    @Override
    public void start() {
        Log.d("AudioDetailActivity", "START");
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        Log.d("AudioDetailActivity", "PAUSE");
        // Pausing is skipped when nothing is playing.
        if (mediaPlayer.isPlaying()) {

            mediaPlayer.pause();

        }

    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        mediaPlayer.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    /**
     * canPause, canSeekBackward and canSeekForward all return true, so the controller enables its
     * pause and seek buttons.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Playback does not start here: the controller is anchored to media_controller_view and shown,
     * and the user's play button then calls start().
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("AudioDetailActivity::", "onPrepared");
        mcontroller.setAnchorView(findViewById(R.id.media_controller_view));
        mcontroller.setMediaPlayer(this);
        mcontroller.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("AudioDetailActivity", "onBackPressed");
    }

    @Override
    protected void onDestroy() {
        // mediaPlayer is still null when initView never ran, for example after an error dialog or
        // while a fetch is pending.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @OnClick(R.id.back_iv)
    public void backPressed() {
        onBackPressed();
    }

    /**
     * With more than one app, the user picks one from a dialog. Exactly one app is used directly,
     * and with none nothing happens.
     */
    public void shareDialog() {

        // packages and resInfosNew are filled in the same order as resInfos, so a dialog item
        // index picks the matching package and activity from both.
        final List<String> packages = new ArrayList<>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Every installed activity that accepts plain-text ACTION_SEND is listed, in the order the
        // package manager returns.
        final List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
        final List<ResolveInfo> resInfosNew = new ArrayList<>();

        int count = 0;


        resInfosNew.addAll(resInfos);


        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                packages.add(packageName);
                count++;
            }
        }

        HelveticaTextView titleTextView = new HelveticaTextView(mContext);
        titleTextView.setText(mContext.getResources().getString(R.string.share_dialogue_title));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.share_dialogue_title_ts));
        titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
        titleTextView.setPadding((int) mContext.getResources().getDimension(R.dimen.left_padding), 30, 0, 30);
        // The font is loaded from the Helvetica.otf asset each time the dialog is built.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "Helvetica.otf");
        titleTextView.setTypeface(tf);

        if (packages.size() > 1) {
            ArrayAdapter<String> adapter = new ChooserArrayAdapter(mContext, android.R.layout.select_dialog_item, android.R.id.text1, packages);
            new AlertDialog.Builder(mContext).setCustomTitle(titleTextView).setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    invokeApplication(packages.get(item), resInfosNew.get(item));
                }
            }).show();
        } else {

            if (packages.size() == 1)
                invokeApplication(packages.get(0), resInfos.get(0));
        }
    }

    /**
     * Sends the shared text to the chosen activity. For apps whose package name contains one of
     * the four listed names, the text is the formatted link, the title and the source line, each
     * separated by a blank line; other apps also get the short description between the title and
     * the source line.
     */
    private void invokeApplication(String packageName, ResolveInfo resolveInfo) {
        String content = "";

        if (packageName.contains("com.twitter.android") ||
                packageName.contains("fr.slvn.mms") || packageName.contains("com.android.mms") ||
                packageName.contains("com.google.android.apps.messaging")) {

            content =String.format(Constants.DEEPLINK_AUDIO, mAudioNewsObjectModel.getId())+ "\n\n" + mAudioNewsObjectModel.getAudioTitle() + "\n\n" + "Source :Morning Ledger";
        }else {
            content = String.format(Constants.DEEPLINK_AUDIO, mAudioNewsObjectModel.getId())+ "\n\n" + mAudioNewsObjectModel.getAudioTitle() + "\n\n" + mAudioNewsObjectModel.getShortDesc() + "\n\n" + "Source :Morning Ledger";
        }


        Intent shareIntent = new Intent();
        // Setting both the component and the package sends the intent to the chosen activity, with
        // no system chooser.
        shareIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Morning Ledger");
        shareIntent.setPackage(packageName);
        startActivity(shareIntent);
    }

    /**
     * Fetches all section templates, caches them, then loads the detail from the refreshed "Audio
     * Static" template. An empty "objects" array stops here with the progress bar hidden; a JSON
     * error also shows the error dialog.
     */
    public void fetchDeeplinkUrls(final String detailId) {
        mProgressBar.setVisibility(View.VISIBLE);
        Utf8JsonRequest deeplinkRequest = new Utf8JsonRequest(Request.Method.GET,
                "https://api.morningledger.example/cache_request/dd_api_v1/get_deep_link_base_url/", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressBar.setVisibility(View.GONE);
                try {
                    JSONArray jsonArray = response.getJSONArray("objects");

                    if (jsonArray.length() != 0) {
                        onDeeplinkUrlFetched(jsonArray);
                        // Rebuilds the URL from the template that was just saved for "Audio
                        // Static".
                        String deepLinkUrlLink = getDeepLinkUrl(detailId);
                        fetchAudioDetail(deepLinkUrlLink);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorDialog(AudioDetailActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            // A network failure here only hides the progress bar; no error dialog is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
            }
        });

        // Volley allows 25 s for the first attempt and one retry. The multiplier 1.0 adds the
        // current timeout to itself, so the retry gets 50 s.
        deeplinkRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                1,
                1.0F));

        DDRequestQueue.getInstance(this).getRequestQueue().add(deeplinkRequest);
    }

    /**
     * Parses the array into models and saves the URL of each entry whose section is "Text News",
     * "Video Static" or "Audio Static"; entries with any other section are skipped.
     */
    private void onDeeplinkUrlFetched(JSONArray jsonArray) {
        Type requestedType = new TypeToken<ArrayList<DeeplinkBaseModel>>() {
        }.getType();
        ArrayList<DeeplinkBaseModel> deepLinkList = new Gson().fromJson(jsonArray.toString(), requestedType);

        for (DeeplinkBaseModel deepLink : deepLinkList) {
            switch (deepLink.getSection()) {
                case "Text News":
                    DdDataManager.saveDeeplinkUrl("Text News", deepLink.getDeeplinkUrl());
                    break;
                case "Video Static":
                    DdDataManager.saveDeeplinkUrl("Video Static", deepLink.getDeeplinkUrl());
                    break;
                case "Audio Static":
                    DdDataManager.saveDeeplinkUrl("Audio Static", deepLink.getDeeplinkUrl());
                    break;
            }
        }
    }
}
