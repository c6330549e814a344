/*
 * Stand-in for the device's video view (the live-video device's SDK is not available): a plain
 * view that plays nothing. A tap switches between normal and full screen, which it reports to
 * its callback; playing and pausing are reported too (without a MediaPlayer).
 */
package com.zalvotia.kidbook.skyeye;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

public class LiveVideoView extends View {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mp);

        void onStart(MediaPlayer mp);

        void onBufferingStart(MediaPlayer mp);

        void onBufferingEnd(MediaPlayer mp);
    }

    private LiveController liveController;
    private VideoViewCallback callback;
    private boolean fullscreen;
    private boolean playing;

    public LiveVideoView(Context context) {
        this(context, null);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullscreen = !fullscreen;
                if (callback != null)
                    callback.onScaleChange(fullscreen);
            }
        });
    }

    public void setLiveController(LiveController liveController) {
        this.liveController = liveController;
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public boolean isPlaying() {
        return playing;
    }

    void start() {
        playing = true;
        if (callback != null)
            callback.onStart(null);
    }

    void pause() {
        if (!playing)
            return;
        playing = false;
        if (callback != null)
            callback.onPause(null);
    }
}
