package com.zalvotia.kidbook.bean;

/**
 * The listening of one page: its key (the meta's first part), the book's audio count, the audio
 * length, begin and end times and how long it was listened (position, ms). The longer listening
 * ranks higher.
 */
public class TimeArea implements Comparable<TimeArea> {
    public String key;
    public int count;
    public int duration;
    public long bTime;
    public long eTime;
    public int position;

    /** Records the time listened. */
    public void updatePosition(int position) {
        this.position = position;
    }

    @Override
    public int compareTo(TimeArea o) {
        return Integer.compare(position, o.position);
    }
}
