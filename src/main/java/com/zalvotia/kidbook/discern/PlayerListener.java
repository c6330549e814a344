package com.zalvotia.kidbook.discern;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * The MediaPlayer and audio focus callbacks of a player.
 */
public interface PlayerListener extends MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {
}
