// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener): written from this app's
// callers; told the date each time a wheel of a TimePickerView moves.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
