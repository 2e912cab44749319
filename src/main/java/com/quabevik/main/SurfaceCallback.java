package com.quabevik.main;

import android.view.SurfaceHolder;

/**
 * The video surface's life. When it is made, a player already there is shown on it; otherwise
 * the video is prepared, unless it is still downloading (MessageHandler prepares it then). When it
 * goes, playback pauses.
 */
class SurfaceCallback implements SurfaceHolder.Callback {
    private final QuabevikMediaPlayer player;

    SurfaceCallback(QuabevikMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player.mediaPlayer != null) {
            player.mediaPlayer.setDisplay(holder);
        } else if (!player.downloading) {
            player.prepareMedia(null);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.pausePlayback();
    }
}
