/*
 * Wraps a raw resource id as a playable clip, reporting it as a URL of the form raw:<id>.
 */
package com.zalvotia.kidbook.discern;

/**
 * A hint clip from res/raw.
 */
public class HintAudio extends BaseAudio {
    public int srcID;

    public HintAudio(int srcID, AudioType audioType) {
        this.srcID = srcID;
        this.audioType = audioType;
    }

    @Override
    public String getAudioUrl() {
        return "raw:" + srcID;
    }
}
