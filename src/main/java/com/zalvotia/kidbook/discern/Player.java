/*
 * Plays one quiz clip at a time, with a fresh MediaPlayer for each clip, prepared asynchronously
 * from a URL or from an android.resource URI for a raw id. Each clip carries its Link, and the
 * listener hears start, stop, error or completion with that Link. Callbacks from a MediaPlayer
 * that has since been replaced are ignored by comparing it with the current one.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.zalvotia.kidbook.common.MainApp;

/**
 * The quiz player: plays a voice from a URL or a clip from res/raw, one at a time, and tells its
 * listener which step (Link) started, stopped, failed or completed.
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public interface IListener {
        void onPlayStart(MediaPlayer mp, Link link);

        void onPlayStop(Link link);

        void onPlayError(Link link);

        void onPlayCompletion(Link link);
    }

    private final Context context;
    private MediaPlayer mediaPlayer;
    private IListener iListener;
    private Link link;
    private boolean playing;

    public Player() {
        context = MainApp.instances;
    }

    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    public void startPlayer(String url, Link link) {
        start(Uri.parse(url), link);
    }

    public void startPlayer(int rawId, Link link) {
        start(Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId), link);
    }

    /** Stops the clip that is playing or preparing; the listener hears onPlayStop. */
    public void stopPlayer() {
        // After completion playing is false, so stopping then does nothing and sends no
        // onPlayStop.
        if (mediaPlayer == null || !playing) return;
        playing = false;
        release();
        if (iListener != null) iListener.onPlayStop(link);
    }

    private void start(Uri uri, Link link) {
        // Releasing the current player first keeps it to one clip at a time; the replaced clip
        // gets no stop callback.
        release();
        this.link = link;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(context, uri);
            // Set before prepareAsync so that a stop during preparation still counts as playing.
            playing = true;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            playing = false;
            release();
            if (iListener != null) iListener.onPlayError(link);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer) return;
        mp.start();
        if (iListener != null) iListener.onPlayStart(mp, link);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != mediaPlayer) return;
        playing = false;
        if (iListener != null) iListener.onPlayCompletion(link);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        if (mp != mediaPlayer) return true;
        playing = false;
        release();
        if (iListener != null) iListener.onPlayError(link);
        return true;
    }
}
