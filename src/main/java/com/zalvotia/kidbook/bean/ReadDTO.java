/*
 * Collects one book's reading record: counts and durations read against totals, their ratios, the
 * per-page entries, and two sills. Every value is stored as given, so nothing here computes a
 * ratio from its counts or checks a ratio against a sill.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * A reading record of one book.
 */
public class ReadDTO {
    private String version;
    /**
     * bookId is text here, unlike the int bookId of Question and PrizeBean, so callers moving
     * between them must parse it.
     */
    private String bookId;
    private int readAudioCount;
    private int totalAudioCount;
    private int readDuration;
    private int totalDuration;
    /**
     * The ratios are floats that the caller sets. A caller deriving one, for example 3 of 4 audios
     * read giving 0.75, must handle a total of 0.
     */
    private float timeRatio;
    private float audioRatio;
    /**
     * Holds one PageDTO per page and is null until set.
     */
    private List<PageDTO> list;
    private float pageSill;
    private float timeSill;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getReadAudioCount() {
        return readAudioCount;
    }

    public void setReadAudioCount(int readAudioCount) {
        this.readAudioCount = readAudioCount;
    }

    public int getTotalAudioCount() {
        return totalAudioCount;
    }

    public void setTotalAudioCount(int totalAudioCount) {
        this.totalAudioCount = totalAudioCount;
    }

    public int getReadDuration() {
        return readDuration;
    }

    public void setReadDuration(int readDuration) {
        this.readDuration = readDuration;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public float getTimeRatio() {
        return timeRatio;
    }

    public void setTimeRatio(float timeRatio) {
        this.timeRatio = timeRatio;
    }

    public float getAudioRatio() {
        return audioRatio;
    }

    public void setAudioRatio(float audioRatio) {
        this.audioRatio = audioRatio;
    }

    public List<PageDTO> getList() {
        return list;
    }

    public void setList(List<PageDTO> list) {
        this.list = list;
    }

    public float getPageSill() {
        return pageSill;
    }

    public void setPageSill(float pageSill) {
        this.pageSill = pageSill;
    }

    public float getTimeSill() {
        return timeSill;
    }

    public void setTimeSill(float timeSill) {
        this.timeSill = timeSill;
    }
}
