package com.quabevik.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses the video player when the screen goes off. Registered by the player for SCREEN_OFF.
 */
class ScreenOffReceiver extends BroadcastReceiver {
    private final QuabevikMediaPlayer player;

    ScreenOffReceiver(QuabevikMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        player.pausePlayback();
    }
}
