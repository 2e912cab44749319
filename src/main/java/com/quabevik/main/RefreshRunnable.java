package com.quabevik.main;

/**
 * Shows the video's position and length on the player's seek bar and texts, then runs again a
 * second later until stopUpdates removes it.
 */
class RefreshRunnable implements Runnable {
    private final QuabevikMediaPlayer player;

    RefreshRunnable(QuabevikMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.mediaPlayer == null) {
            return;
        }
        int position = player.mediaPlayer.getCurrentPosition();
        player.seekBar.setProgress(player.toProgress(position));
        player.positionText.setText(QuabevikMediaPlayer.formatTime(position, "mm:ss"));
        player.durationText.setText(QuabevikMediaPlayer.formatTime(player.duration, "mm:ss"));
        player.progressHandler.postDelayed(this, 1000);
    }
}
