/*
 * Plays a single YouTube video full screen. The video id defaults to a fixed value and is replaced
 * by the text after the last '=' of an optional fallback link extra. The view is initialized with
 * the developer key, and the success callback loads the video unless the player restored its own
 * state. On failure the user either gets the library's recovery dialog, which leads to another
 * initialize call from onActivityResult, or gets a custom dialog with the error text.
 */
package com.veltavan.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.utils.GAUtils;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Passed to every initialize call, both the first one and the retry after recovery.
     */
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

    private static final int RECOVERY_DIALOG_REQUEST = 1;
    public String youtubeVideoCode = "wgbmStaDKwQ";
    private YouTubePlayerView youTubeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes ahead of
        // super.onCreate and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        //To make the video on full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        if (intent.hasExtra("dd_fallback_link")) {

            String fallbackLink = intent.getStringExtra("dd_fallback_link");
            // Keeps everything after the last '=': a link ending "watch?v=abc" gives "abc". With
            // no '=', lastIndexOf gives -1, so substring starts at 0 and the whole link is used as
            // the id.
            int lastIndexOfEqual = fallbackLink.lastIndexOf("=");
            youtubeVideoCode = fallbackLink.substring(lastIndexOfEqual + 1, fallbackLink.length());
        }
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);

        youTubeView.initialize(DEVELOPER_KEY, this);
        GAUtils.logScreenName(getString(R.string.youtube_screen));

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own video and position, and loading again would restart it,
        // so the video is loaded only on a fresh start.
        if (!wasRestored) {
            player.loadVideo(youtubeVideoCode);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // The recovery dialog is started with RECOVERY_DIALOG_REQUEST, and onActivityResult
        // matches on that code to retry initialization.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = getString(R.string.error_player) + errorReason.toString();
            showDialog(YoutubePlayerActivity.this, errorMessage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(DEVELOPER_KEY, this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    /**
     * Shows a title-less message dialog with an OK button that dismisses it. The dialog is
     * returned whether or not it was shown; it is not shown while the activity is finishing.
     */
    public Dialog showDialog(final Context mContext, String message) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);
        final HelveticaTextView dialogText = (HelveticaTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(message);
        HelveticaTextView ok_text = (HelveticaTextView) dialog.findViewById(R.id.ok_tv);
        ok_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is skipped once the activity is finishing, since the dialog's window
                // goes away with the activity.
                if (mContext != null && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        if (mContext != null && !isFinishing()) {
            dialog.show();
        }
        return dialog;

    }


}
