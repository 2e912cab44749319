package com.quabevik.main;

import android.view.View;

/**
 * The video player's close button: closes the player.
 */
class CloseButtonListener implements View.OnClickListener {
    private final QuabevikMediaPlayer player;

    CloseButtonListener(QuabevikMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.finish();
    }
}
