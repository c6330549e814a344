package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

/**
 * The reading progress of a game book: how far the book is read against the share that earns the
 * reward, and the eggs held.
 */
public class ReadProgressBar extends LinearLayout {
    private ProgressBar bar;
    private TextView eggs;
    private int gameType;
    private String bookId;
    private float threshold = 100;

    public ReadProgressBar(Context context) {
        super(context);
    }

    public ReadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bar = findViewById(R.id.read_progress);
        eggs = findViewById(R.id.read_progress_egg);
    }

    public void setEgg(int egg) {
        eggs.setText(String.valueOf(egg));
    }

    /** pct of the book read (0 to 100) shown against the threshold; a null book resets the bar. */
    public void updateProgress(String bookId, float pct) {
        if (bookId != null && this.bookId != null && !bookId.equals(this.bookId)) return;
        float share = threshold <= 0 ? 1f : Math.min(1f, pct / threshold);
        bar.setProgress((int) (share * bar.getMax()));
    }

    public int getProgress() {
        return bar.getProgress();
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getGameType() {
        return gameType;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }
}
