package com.zalvotia.kidbook.media.audio;

import android.media.MediaPlayer;

/**
 * The app's shared audio player; screens that play on their own release it first.
 */
public class AudioPlayer {
    private static AudioPlayer instance;
    private MediaPlayer player;

    private AudioPlayer() {
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /** Stops what plays and frees the player. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
