package com.zalvotia.kidbook.statistics;

import com.zalvotia.kidbook.discern.MataTo;

/**
 * Reading statistics of played pages.
 */
public interface IStat {
    /** The segment that is playing ended. */
    void finishStat();

    /** A page (cover when isCover) started playing. */
    void launchStat(boolean isCover, MataTo mataTo);

    /** Uploads stored statistics and reports the reading so far; keeps it when isSave. */
    void handleHistory(boolean isSave);
}
