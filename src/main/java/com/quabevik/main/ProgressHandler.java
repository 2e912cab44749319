package com.quabevik.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The video player's main-thread handler; it also runs the refresh and hide tasks. Message 19,
 * sent just after the video has ended, closes the player.
 */
class ProgressHandler extends Handler {
    private final QuabevikMediaPlayer player;

    ProgressHandler(QuabevikMediaPlayer player) {
        super(Looper.getMainLooper());
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 19) {
            player.finish();
        }
    }
}
