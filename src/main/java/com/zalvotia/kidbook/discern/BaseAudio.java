package com.zalvotia.kidbook.discern;

import android.text.TextUtils;

/**
 * A clip for BookPlayer: its type, its source and when it ended.
 */
public abstract class BaseAudio {
    public AudioType audioType = AudioType.UNKNOWN;
    /** When the clip completed (ms), 0 before. */
    public long eTime;

    public abstract String getAudioUrl();

    /**
     * Whether other may play after this clip: a different clip always, the same one only once this
     * one is no longer sounding.
     */
    public boolean canPlay(BaseAudio other, boolean isPlaying) {
        return !equals(other) || !isPlaying;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseAudio that = (BaseAudio) o;
        return audioType == that.audioType && TextUtils.equals(getAudioUrl(), that.getAudioUrl());
    }

    @Override
    public int hashCode() {
        String url = getAudioUrl();
        return audioType.hashCode() * 31 + (url == null ? 0 : url.hashCode());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + audioType + ", " + getAudioUrl() + "}";
    }
}
