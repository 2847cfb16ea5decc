package com.veltavan.fragments;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.activities.YoutubePlayerActivity;
import com.veltavan.models.SubMenuItem;
import com.veltavan.models.User;
import com.veltavan.utils.Constants;
import com.veltavan.utils.DdDataManager;

/**
 * Plays one "Video Live" sub-menu's stream in a VideoView. Created by LiveTVPagerAdapter and
 * GenericViewPagerActivity with the arguments "sub_menu_data" and "position". The stream starts the
 * first time the page is visible with its view in place; a stream that cannot play is handed to
 * YoutubePlayerActivity.
 */
public class LiveTvFragment extends BaseFragment {

    private Context mContext;
    private SubMenuItem mSubMenuItem;
    private boolean areItemsLoaded = false;
    private View mRootView;
    private RelativeLayout mPlayerLayout;
    private VideoView mVideoView;
    private ProgressBar mProgress;
    private HelveticaTextView noContent;
    /**
     * Player height from the layout, restored by makePortrait.
     */
    private int mPortraitHeight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = View.inflate(mContext, R.layout.fragment_live_tv, null);
        mPlayerLayout = (RelativeLayout) mRootView.findViewById(R.id.player_layout);
        mVideoView = (VideoView) mRootView.findViewById(R.id.live_video_view);
        mProgress = (ProgressBar) mRootView.findViewById(R.id.progress_bar);
        noContent = (HelveticaTextView) mRootView.findViewById(R.id.no_content);
        mPortraitHeight = mPlayerLayout.getLayoutParams().height;

        MediaController mediaController = new MediaController(mContext);
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);

        setNightmode();

        // setUserVisibleHint can run before this view exists, so the visible page starts here.
        if (getUserVisibleHint() && !areItemsLoaded) {
            playLiveStream();
        }
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !areItemsLoaded && mVideoView != null) {
            playLiveStream();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player goes with the view, so a new view starts the stream again.
        areItemsLoaded = false;
        mVideoView = null;
    }

    private void playLiveStream() {
        mSubMenuItem = getArguments().getParcelable("sub_menu_data");
        final String url = mSubMenuItem.getSubMenuActionUrl();
        areItemsLoaded = true;

        if (url.isEmpty()) {
            noContent.setVisibility(View.VISIBLE);
            noContent.setText(mSubMenuItem.getNoContentMessage());
            return;
        }

        mProgress.setVisibility(View.VISIBLE);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgress.setVisibility(View.GONE);
                mVideoView.start();
            }
        });
        // Returning true keeps VideoView's own error dialog away; the YouTube player takes over.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mProgress.setVisibility(View.GONE);
                Intent intent = new Intent(mContext, YoutubePlayerActivity.class);
                intent.putExtra(Constants.DD_FALLBACK_LINK, url);
                startActivity(intent);
                return true;
            }
        });
        mVideoView.setVideoURI(Uri.parse(url));
    }

    public void pauseVideo() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * The activity has already hidden its tabs and toolbar; the player takes the whole screen.
     */
    public void makeLandscape() {
        if (mPlayerLayout != null) {
            mPlayerLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPlayerLayout.requestLayout();
        }
    }

    public void makePortrait() {
        if (mPlayerLayout != null) {
            mPlayerLayout.getLayoutParams().height = mPortraitHeight;
            mPlayerLayout.requestLayout();
        }
    }

    /**
     * Without a stored user the day background is used.
     */
    public void setNightmode() {
        if (mRootView != null) {
            User user = DdDataManager.getUser();
            if (user != null && user.isNightModeFlag()) {
                mRootView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_mode_color));
            } else {
                mRootView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }
        }
    }
}
