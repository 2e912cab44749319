package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Stand-in for the Tencent SuperPlayer demo's SuperPlayerView: the player is not rebuilt (no
 * controls, no floating window). It plays the model's url in an android.widget.VideoView and
 * keeps the state and mode the app reads; switching mode tells the callback as the player does.
 */
public class SuperPlayerView extends FrameLayout {

    private final VideoView videoView;
    private SuperPlayerDef.PlayerState playerState = SuperPlayerDef.PlayerState.END;
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private OnSuperPlayerViewCallback playerViewCallback;
    private boolean pausedByOnPause;

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setOnCompletionListener(mp -> playerState = SuperPlayerDef.PlayerState.END);
        videoView.setOnErrorListener((mp, what, extra) -> {
            playerState = SuperPlayerDef.PlayerState.END;
            return true;
        });
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        playerViewCallback = callback;
    }

    public void playWithModel(SuperPlayerModel model) {
        videoView.setVideoURI(Uri.parse(model.url));
        videoView.start();
        pausedByOnPause = false;
        playerState = SuperPlayerDef.PlayerState.PLAYING;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return playerState;
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return playerMode;
    }

    /** Pauses a playing video until onResume. */
    public void onPause() {
        if (playerState == SuperPlayerDef.PlayerState.PLAYING) {
            videoView.pause();
            pausedByOnPause = true;
            playerState = SuperPlayerDef.PlayerState.PAUSE;
        }
    }

    /** Goes on with a video that onPause paused. */
    public void onResume() {
        if (pausedByOnPause) {
            videoView.start();
            pausedByOnPause = false;
            playerState = SuperPlayerDef.PlayerState.PLAYING;
        }
    }

    /** Stops the video and lets go of it. */
    public void resetPlayer() {
        videoView.stopPlayback();
        pausedByOnPause = false;
        playerState = SuperPlayerDef.PlayerState.END;
    }

    /**
     * Leaving full screen calls onStopFullScreenPlay; entering it onStartFullScreenPlay; entering
     * float mode onStartFloatWindowPlay (the video goes on in this view).
     */
    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        if (mode == playerMode) {
            return;
        }
        SuperPlayerDef.PlayerMode old = playerMode;
        playerMode = mode;
        if (playerViewCallback == null) {
            return;
        }
        if (old == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            playerViewCallback.onStopFullScreenPlay();
        }
        if (mode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            playerViewCallback.onStartFullScreenPlay();
        } else if (mode == SuperPlayerDef.PlayerMode.FLOAT) {
            playerViewCallback.onStartFloatWindowPlay();
        }
    }
}
