// Stand-in for Android-PickerView (com.bigkoo.pickerview.configure): written from this app's
// callers; what TimePickerBuilder collects for the TimePickerView it builds.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public Calendar date, startDate, endDate;
    public int layoutRes;
    public CustomListener customListener;
    /** Which of year, month, day, hour, minute, second have a wheel. */
    public boolean[] type = {true, true, true, false, false, false};
    public boolean isCenterLabel = true;
    public int dividerColor = 0xFFD5D5D5;
    public ViewGroup decorView;
    public int textSizeContent = 18;
    /** Colour of the layer behind the picker; 0 is clear. */
    public int backgroundId = 0x60000000;
    public boolean cancelable = true;
}
