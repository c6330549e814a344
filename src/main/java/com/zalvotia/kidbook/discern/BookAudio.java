/*
 * Describes one page's reading clip for the player: setting the page also picks the audio type,
 * page 0 giving READING_COVER and any other page READING_INSIDE, while the URL and the recognised
 * MataTo ride along with it.
 */
package com.zalvotia.kidbook.discern;

/**
 * The audio file of one page of a book; page 0 is the cover.
 */
public class BookAudio extends BaseAudio {
    private int bookId;
    private int pageId;
    private String audioUrl;
    private MataTo mataTo;

    public BookAudio() {
        // A fresh object has page 0, so it starts as a cover clip to match.
        audioType = AudioType.READING_COVER;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
        audioType = isCover() ? AudioType.READING_COVER : AudioType.READING_INSIDE;
    }

    public boolean isCover() {
        return pageId == 0;
    }

    @Override
    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public MataTo getMataTo() {
        return mataTo;
    }

    public void setMataTo(MataTo mataTo) {
        this.mataTo = mataTo;
    }
}
