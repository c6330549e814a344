/*
 * Pairs a page's sort number with its voice address through plain accessors; nothing checks that
 * sortNum values are unique or that voiceUrl is set.
 */
package com.zalvotia.kidbook.bean;

/**
 * One page's voice of an uploaded book reading.
 */
public class UploadKBookListBean {
    private int sortNum;
    private String voiceUrl;

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

}
