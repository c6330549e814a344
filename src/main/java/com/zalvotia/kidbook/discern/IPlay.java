/*
 * Declares the read tab's playback contract: IControl is how callers such as GlSurface start and
 * stop BaseAudio clips, and IPlayListener is how playback start, end, errors and reading progress
 * are reported back.
 */
package com.zalvotia.kidbook.discern;

/**
 * Playback of the read tab: its control and its listener.
 */
public interface IPlay {

    interface IControl {
        void doPlay(BaseAudio baseAudio);

        void doRetestPlay(boolean isPlaying);

        void doStop();

        void doCleanPlayer();

        boolean isPlaying();
    }

    interface IPlayListener {
        void onPlayStarted(BaseAudio baseAudio);

        void onPlayComplete(BaseAudio baseAudio);

        void onPlayStoped(BaseAudio baseAudio);

        void onPlayError(int what);

        void onReadFinish(String bookId, boolean read);

        void onReadProgress(String bookId, float progress);
    }
}
