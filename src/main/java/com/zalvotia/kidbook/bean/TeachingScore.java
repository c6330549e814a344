/*
 * Holds four study figures, all as text, so callers must parse them before doing any arithmetic.
 */
package com.zalvotia.kidbook.bean;

/**
 * The baby's English study: words learnt, score and its change, minutes studied.
 */
public class TeachingScore {
    private String wordCount;
    private String score;
    /**
     * change is text too, so any sign comes as part of the string; nothing here computes it from
     * two scores.
     */
    private String change;
    private String duration;

    public String getWordCount() {
        return wordCount;
    }

    public void setWordCount(String wordCount) {
        this.wordCount = wordCount;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
