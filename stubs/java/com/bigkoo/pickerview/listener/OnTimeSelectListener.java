// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener): written from this app's
// callers; told the date confirmed on a TimePickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
