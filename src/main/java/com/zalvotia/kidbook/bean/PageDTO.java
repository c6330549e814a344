package com.zalvotia.kidbook.bean;

/**
 * One page of a reading record: audio length, time listened (ms) and the page's meta.
 */
public class PageDTO {
    private int duration;
    private int position;
    private String meta;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }
}
