/*
 * Sets controlsLayout to GONE and controlsVisible to false together, so the player's flag stays in
 * step with the screen.
 */
package com.quabevik.main;

import android.view.View;

/**
 * Hides the video player's bottom controls.
 */
class HideControlsRunnable implements Runnable {
    private final QuabevikMediaPlayer player;

    HideControlsRunnable(QuabevikMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.controlsLayout.setVisibility(View.GONE);
        player.controlsVisible = false;
    }
}
