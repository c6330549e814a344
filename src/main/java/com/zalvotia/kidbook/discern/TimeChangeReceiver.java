package com.zalvotia.kidbook.discern;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Calendar;

/**
 * Day (6:00 to 18:00) or night by the clock. While registered it follows the minute ticks and
 * clock changes and tells its listener when day turns to night or back.
 */
public class TimeChangeReceiver extends BroadcastReceiver {
    private final Context context;
    private ITimeListener iTimeListener;
    private boolean registered;
    private boolean daytime;

    public TimeChangeReceiver(Context context, ITimeListener iTimeListener) {
        this.context = context;
        this.iTimeListener = iTimeListener;
        this.daytime = isDaytime();
    }

    public boolean isDaytime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 18;
    }

    /** Registers (isDo) or unregisters; registering tells the listener the current state. */
    public void doRegister(boolean isDo, ITimeListener iTimeListener) {
        if (iTimeListener != null) this.iTimeListener = iTimeListener;
        if (isDo && !registered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            context.registerReceiver(this, filter);
            registered = true;
            daytime = isDaytime();
            if (this.iTimeListener != null) this.iTimeListener.onTimeChange(daytime);
        } else if (!isDo && registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean now = isDaytime();
        if (now != daytime) {
            daytime = now;
            if (iTimeListener != null) iTimeListener.onTimeChange(now);
        }
    }
}
