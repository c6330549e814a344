package com.zalvotia.kidbook.bean;

/**
 * One recorded page of a picture book.
 */
public class BookPageBean {
    private String voiceUrl;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

}
