package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * audio.json of a book's audio package: the pages that have audio.
 */
public class PageAudio {
    private List<String> audioPages;

    public List<String> getAudioPages() {
        return audioPages;
    }

    public void setAudioPages(List<String> audioPages) {
        this.audioPages = audioPages;
    }
}
