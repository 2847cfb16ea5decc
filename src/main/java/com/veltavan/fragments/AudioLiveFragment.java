/*
 * Plays a live audio URL from the "sub_menu_data" argument once its page is visible, with the
 * fragment itself acting as the MediaController's player. Either onCreateView or
 * setUserVisibleHint calls playLiveAudio, whichever finds both a visible page and a built view;
 * areItemsLoaded limits that to one start per view. The player prepares asynchronously, and
 * onPrepared binds the controller, starts playback and sets isPrepared, which gates the tap
 * handler, pauseAudio and isPlaying. releasePlayer runs from both onDestroyView and onDestroy,
 * frees the player and clears both flags so a rebuilt view starts again.
 */
package com.veltavan.fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.veltavan.R;
import com.veltavan.Views.HelveticaTextView;
import com.veltavan.models.SubMenuItem;

/**
 * Streams one "Audio Live" sub-menu's URL. Like AudioDetailActivity it is its own
 * MediaPlayerControl, but it prepares asynchronously and starts playing once prepared. Tapping the
 * page shows the controls again.
 */
public class AudioLiveFragment extends BaseFragment implements MediaPlayer.OnPreparedListener,
        MediaController.MediaPlayerControl {

    /**
     * Stored in onAttach and used to inflate the layout, since onCreateView does not use the
     * inflater it is given.
     */
    private Context mContext;
    private SubMenuItem mSubMenuItem;
    /**
     * Set before the empty-URL check, so a sub-menu with no URL shows its message once and is not
     * retried on later visibility changes of the same view.
     */
    private boolean areItemsLoaded = false;
    /**
     * True only between onPrepared and an error or release; until then the controller has no
     * player bound.
     */
    private boolean isPrepared = false;
    private MediaPlayer mediaPlayer;
    private MediaController mcontroller;
    private ProgressBar mProgress;
    private HelveticaTextView noContent;
    private View mControllerAnchor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_audio_live, null);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        noContent = (HelveticaTextView) view.findViewById(R.id.no_content);
        mControllerAnchor = view.findViewById(R.id.media_controller_view);
        mControllerAnchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before preparation are ignored, because show would display a controller
                // with no player or anchor.
                if (isPrepared) {
                    mcontroller.show();
                }
            }
        });

        // setUserVisibleHint can run before this view exists, so the visible page starts here.
        if (getUserVisibleHint() && !areItemsLoaded) {
            playLiveAudio();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null mProgress means onCreateView has run; before that, onCreateView makes the
        // same check itself.
        if (isVisibleToUser && !areItemsLoaded && mProgress != null) {
            playLiveAudio();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void playLiveAudio() {
        mSubMenuItem = getArguments().getParcelable("sub_menu_data");
        String url = mSubMenuItem.getSubMenuActionUrl();
        areItemsLoaded = true;

        if (url.isEmpty()) {
            noContent.setVisibility(View.VISIBLE);
            noContent.setText(mSubMenuItem.getNoContentMessage());
            return;
        }

        mProgress.setVisibility(View.VISIBLE);
        // A new controller and player are made for each start; the controller is tied to this
        // fragment only in onPrepared.
        mcontroller = new MediaController(mContext);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mProgress.setVisibility(View.GONE);
                isPrepared = false;
                showErrorDialog(mContext);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                return true;
            }
        });

        // A failing data source is only logged, as in AudioDetailActivity.
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        mProgress.setVisibility(View.GONE);
        // The controller needs its player and its anchor before show can place it on screen.
        mcontroller.setMediaPlayer(this);
        mcontroller.setAnchorView(mControllerAnchor);
        mp.start();
        mcontroller.show();
    }

    public void pauseAudio() {
        if (isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (mcontroller != null) {
            mcontroller.hide();
        }
    }

    /**
     * The player belongs to the view: a page rebuilt by the pager starts a new one.
     */
    private void releasePlayer() {
        if (mcontroller != null) {
            mcontroller.hide();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field lets the second call, from onDestroy after onDestroyView, skip the
            // release.
            mediaPlayer = null;
        }
        isPrepared = false;
        // Cleared so that the next view's onCreateView or visibility change starts a new stream.
        areItemsLoaded = false;
    }

    @Override
    public void onDestroyView() {
        releasePlayer();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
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
        // Guarded by isPrepared so the controller does not query the player before preparation has
        // finished.
        return isPrepared && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Always 0, so the controller shows no buffered range for the stream.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    /**
     * A live stream has nowhere to seek to.
     */
    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
