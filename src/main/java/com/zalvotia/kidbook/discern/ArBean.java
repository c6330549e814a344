package com.zalvotia.kidbook.discern;

/**
 * The last page sent to the player and when: the same page counts as a repeat while inside its
 * time window (when plus duration); a negative duration ends the window early.
 */
public class ArBean {
    /** The window of a page whose audio length is not known yet. */
    private static final int DEFAULT_DURATION = 10 * 1000;

    public long when;
    public String message;
    private int duration = DEFAULT_DURATION;

    public ArBean(long when, String message) {
        this.when = when;
        this.message = message;
    }

    public void resetDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ArBean)) return false;
        ArBean past = (ArBean) o;
        if (message == null || !message.equals(past.message)) return false;
        long a = Math.min(when, past.when);
        long b = Math.max(when, past.when);
        int window = when <= past.when ? duration : past.duration;
        return b - a <= window;
    }

    @Override
    public int hashCode() {
        return message == null ? 0 : message.hashCode();
    }
}
