package com.zalvotia.kidbook.discern;

/**
 * A recognised page on its way to the player: page ("book,page"), the target's meta, the audio
 * length and the book's flags.
 */
public class MataTo {
    public String page;
    public String mata;
    public int duration;
    public int bookId;
    public int pageId;
    public int isRead;
    public int isGame;
    public int audioCount;
    public ArBean arBean;

    public boolean isRead() {
        return isRead == 1;
    }

    /** Whether this page repeats past, the last one played, inside its time window. */
    public boolean isIntercept(ArBean past) {
        return arBean != null && arBean.equals(past);
    }
}
