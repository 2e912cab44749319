package com.quabevik.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * Told by AdUtils.downloadVideo that the video's download is over: obj is the cached file, or
 * null when it failed. The player then plays the file, or streams the video's URL.
 */
class MessageHandler extends Handler {
    private final QuabevikMediaPlayer player;

    MessageHandler(QuabevikMediaPlayer player) {
        super(Looper.getMainLooper());
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        player.downloading = false;
        player.prepareMedia(msg.obj instanceof String ? new File((String) msg.obj) : null);
    }
}
