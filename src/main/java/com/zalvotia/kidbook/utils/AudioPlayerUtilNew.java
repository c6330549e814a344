/*
 * Plays audio from a path or URL through one MediaPlayer and reports start, completion and error
 * through NewPlayerCallBack. play requests audio focus, then either resumes the source already
 * loaded or resets the player, sets the new source and prepares it asynchronously; onPrepared
 * starts playback. playUrl holds the loaded source and is cleared on stop, error, completion and
 * release, so the next play of that path prepares it again. A permanent loss of audio focus stops
 * playback. After release, the next play creates a new player.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.zalvotia.kidbook.common.MainApp;

import java.io.IOException;

/**
 * 音频播放工具
 */
public class AudioPlayerUtilNew implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {

    public interface NewPlayerCallBack {
        void start(MediaPlayer mPlayer);

        void complete();

        void error();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only a permanent loss stops playback; a transient loss or ducking leaves it running.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (isplaying()) {
                stop();
            }

        }
    }

    private MediaPlayer mPlayer;
    private String playUrl;
    private NewPlayerCallBack callBack;
    private AudioManager audioManager;

    public AudioPlayerUtilNew(NewPlayerCallBack callBack) {
        mPlayer = new MediaPlayer();
        this.callBack = callBack;
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        audioManager = (AudioManager) MainApp.instances.getSystemService(Context.AUDIO_SERVICE);
    }

    public void play(String path) {
        // Focus is requested before the path is checked, so an empty path still takes focus.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (TextUtils.isEmpty(path)) {
            // The log, toast and error callback happen only when a callback is set; without one,
            // an empty path returns silently.
            if (null != this.callBack) {
                LogManager.d(getClass().getSimpleName(), "语音文件不存在");
                PostToast.show("语音文件不存在");
                this.callBack.error();
            }

            return;
        } else {
            // After release() has set the player to null, a new one is created with this object as
            // its listener.
            if (null == mPlayer) {
                mPlayer = new MediaPlayer();
                mPlayer.setOnPreparedListener(this);
                mPlayer.setOnCompletionListener(this);
                mPlayer.setOnErrorListener(this);
            }
            // Passing the same path as the one loaded calls start(), which resumes after pause()
            // without preparing again.
            if (path.equals(playUrl)) {
                start();
            } else {
                // stop runs before reset so that a clip still playing reports complete to the
                // callback first.
                stop();
                mPlayer.reset(); //重置
                try {
                    mPlayer.setDataSource(path);
                    mPlayer.prepareAsync();
                    // playUrl is set only after setDataSource succeeds; on IOException it is
                    // cleared, so a retry prepares the source again.
                    playUrl = path;
                } catch (IOException e) {
                    e.printStackTrace();
                    LogManager.d(getClass().getSimpleName(), e.getMessage());
                    PostToast.show(e.getMessage());
                    if (null != callBack) {
                        callBack.error();
                    }
                    playUrl = "";
                    return;
                }
            }
        }
    }

    public boolean isplaying() {
        if (null != mPlayer)
            return mPlayer.isPlaying();

        return false;
    }

    public void stop() {
        // Only a playing player is stopped; a paused one is left as it is and sends no complete
        // callback.
        if (null != mPlayer && mPlayer.isPlaying()) {
            playUrl = "";
            mPlayer.stop();
            if (callBack != null) {
                callBack.complete();
            }
        }
    }

    public void release() {
        if (null != mPlayer) {
            stop();
            mPlayer.release();
            mPlayer = null;
        }
        playUrl = "";
    }

    public void pause() {
        if (null != mPlayer) {
            mPlayer.pause();
        }
    }

    public void start() {
        if (null != mPlayer) {
            mPlayer.start();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        if (null != callBack) {
            callBack.start(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (null != callBack) {
            LogManager.d(getClass().getSimpleName(), "播放错误:" + "what" + what + " extra" + extra);
            PostToast.show("播放错误:" + "what" + what + " extra" + extra);
            callBack.error();
        }
        playUrl = "";
        // Returning false makes MediaPlayer call onCompletion as well, so the callback receives
        // error and then complete.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (null != callBack)
            callBack.complete();
        playUrl = "";
    }

    public MediaPlayer getmPlayer() {
        return mPlayer;
    }
}
