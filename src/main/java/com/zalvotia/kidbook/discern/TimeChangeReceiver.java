/*
 * Tells a listener whether the local hour falls in the day band. It reports once when registered
 * and afterwards only when a clock broadcast finds that the band has flipped. It keeps its
 * registration state and the last reported value, so repeated register or unregister calls are
 * ignored and minute ticks that cross no boundary stay silent.
 */
package com.zalvotia.kidbook.discern;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Calendar;

/**
 * Follows the clock (minute ticks, time and zone changes) and tells its listener whether it is
 * day or night, once on registering and then on every change. Day runs from DAY_START to
 * NIGHT_START o'clock.
 */
public class TimeChangeReceiver extends BroadcastReceiver {
    /**
     * These are HOUR_OF_DAY values: 6:00 through 17:59 is day, and 18:00 starts night.
     */
    static final int DAY_START = 6;
    static final int NIGHT_START = 18;

    private final Context context;
    private ITimeListener listener;
    private boolean registered;
    /**
     * Null means nothing has been reported yet. Resetting it on registration forces a first report
     * even if the value matches the last one sent before.
     */
    private Boolean lastDaytime;

    public TimeChangeReceiver(Context context, ITimeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * isDo true registers and false unregisters. A non-null listener replaces the current one in
     * either case, and a null one keeps it. The constructor does not register.
     */
    public void doRegister(boolean isDo, ITimeListener iTimeListener) {
        if (iTimeListener != null) {
            listener = iTimeListener;
        }
        if (isDo && !registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            context.registerReceiver(this, filter);
            registered = true;
            lastDaytime = null;
            report();
        } else if (!isDo && registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    public boolean isDaytime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= DAY_START && hour < NIGHT_START;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        report();
    }

    private void report() {
        boolean daytime = isDaytime();
        // Only a change reaches the listener. With no listener the new value is still stored, so
        // that change is never reported later.
        if (lastDaytime == null || lastDaytime != daytime) {
            lastDaytime = daytime;
            if (listener != null) {
                listener.onTimeChange(daytime);
            }
        }
    }
}
