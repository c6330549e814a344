// Stand-in for AndroidPicker (cn.qqtheme.framework.picker): written from this app's callers; year,
// month and day wheels in a bottom dialog.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Months and days are 1-based. The wheels only offer dates from the range start to the range end
 * (defaults: 1970-01-01 to the end of next year); moving the year or month narrows the others to
 * the real month lengths and the range, and with setResetWhileWheel(true) (the default) also moves
 * them back to their first value. Submit reports year (four digits), month and day (two digits),
 * e.g. "2015", "06", "01".
 */
public class DatePicker extends WheelPicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final int[] start = {1970, 1, 1}, end = new int[3], sel = new int[3];
    private boolean resetWhileWheel = true;
    private OnYearMonthDayPickListener listener;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        end[0] = now.get(Calendar.YEAR) + 1;
        end[1] = 12;
        end[2] = 31;
        setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    public void setRangeStart(int year, int month, int day) {
        start[0] = year;
        start[1] = month;
        start[2] = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        end[0] = year;
        end[1] = month;
        end[2] = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        sel[0] = year;
        sel[1] = month;
        sel[2] = day;
    }

    public void setResetWhileWheel(boolean reset) {
        resetWhileWheel = reset;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    @Override
    View makeWheels() {
        LinearLayout row = new LinearLayout(activity);
        yearWheel = wheel();
        monthWheel = wheel();
        dayWheel = wheel();
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == yearWheel) {
                    sel[0] = newVal;
                    fit(resetWhileWheel ? 1 : 3);
                } else if (picker == monthWheel) {
                    sel[1] = newVal;
                    fit(resetWhileWheel ? 2 : 3);
                } else {
                    sel[2] = newVal;
                }
            }
        };
        for (NumberPicker np : new NumberPicker[]{yearWheel, monthWheel, dayWheel}) {
            np.setOnValueChangedListener(change);
            row.addView(np, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        fit(3);
        return row;
    }

    /** Keeps the selection inside the range and the month; fields from resetFrom on (1 month, 2 day) go to their first value. */
    private void fit(int resetFrom) {
        sel[0] = clamp(sel[0], start[0], end[0]);
        int mMin = sel[0] == start[0] ? start[1] : 1, mMax = sel[0] == end[0] ? end[1] : 12;
        sel[1] = resetFrom <= 1 ? mMin : clamp(sel[1], mMin, mMax);
        int dMin = sel[0] == start[0] && sel[1] == start[1] ? start[2] : 1;
        int dMax = Math.min(daysIn(sel[0], sel[1]), sel[0] == end[0] && sel[1] == end[1] ? end[2] : 31);
        sel[2] = resetFrom <= 2 ? dMin : clamp(sel[2], dMin, dMax);
        range(yearWheel, start[0], Math.max(start[0], end[0]), sel[0], "年");
        range(monthWheel, mMin, Math.max(mMin, mMax), sel[1], "月");
        range(dayWheel, dMin, Math.max(dMin, dMax), sel[2], "日");
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    void onSubmit() {
        if (listener != null) listener.onDatePicked(String.valueOf(sel[0]), two(sel[1]), two(sel[2]));
    }
}
