// Stand-in for Android-PickerView (com.bigkoo.pickerview.view): written from this app's callers;
// date and time wheels on android.widget.NumberPicker, shown inside a view of the screen.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * show() lays the picker over its decor view, at the bottom, on a layer of the background colour.
 * Wheels: year, month, day, hour, minute, second as the type says, each value followed by its
 * label (isCenterLabel is kept but changes nothing). The date stays in the range (checked by day);
 * moving the year or month narrows the others to real month lengths. Every move tells the change
 * listener. Without an own layout, a bar with cancel and confirm is shown; confirm tells the
 * select listener and closes.
 */
public class TimePickerView {
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final PickerOptions o;
    private final Context context;
    private final FrameLayout layer;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final int[] sel = new int[6], start = new int[3], end = new int[3];
    private boolean keyBackCancelable = true;

    public TimePickerView(PickerOptions options) {
        o = options;
        context = options.context;
        Calendar s = options.startDate, e = options.endDate, d = options.date != null ? options.date : Calendar.getInstance();
        start[0] = s != null ? s.get(Calendar.YEAR) : 1900;
        start[1] = s != null ? s.get(Calendar.MONTH) + 1 : 1;
        start[2] = s != null ? s.get(Calendar.DAY_OF_MONTH) : 1;
        end[0] = e != null ? e.get(Calendar.YEAR) : 2100;
        end[1] = e != null ? e.get(Calendar.MONTH) + 1 : 12;
        end[2] = e != null ? e.get(Calendar.DAY_OF_MONTH) : 31;
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        for (int i = 0; i < 6; i++) sel[i] = d.get(fields[i]) + (i == 1 ? 1 : 0);

        layer = new FrameLayout(context);
        layer.setBackgroundColor(o.backgroundId);
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (o.cancelable) dismiss();
            }
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);
        layer.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        ViewGroup wheelHost = content;
        if (o.layoutRes != 0) {
            View own = LayoutInflater.from(context).inflate(o.layoutRes, content, false);
            content.addView(own);
            int hostId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View host = hostId == 0 ? null : own.findViewById(hostId);
            if (host instanceof ViewGroup) wheelHost = (ViewGroup) host;
            if (o.customListener != null) o.customListener.customLayout(own);
        } else {
            content.addView(bar());
        }
        wheelHost.addView(makeWheels(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layer.setFocusableInTouchMode(true);
        layer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || !keyBackCancelable || !isShowing()) return false;
                if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
                return true;
            }
        });
    }

    public void show() {
        if (isShowing()) return;
        ViewGroup decor = o.decorView;
        if (decor == null && context instanceof Activity) decor = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        if (decor == null) throw new IllegalStateException("TimePickerView needs a decor view or an Activity context");
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.requestFocus();
    }

    /** Whether the back key closes the picker (otherwise the key goes on to the screen). */
    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
    }

    private boolean isShowing() {
        return layer.getParent() != null;
    }

    private void dismiss() {
        if (isShowing()) ((ViewGroup) layer.getParent()).removeView(layer);
    }

    private View bar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = word("取消"), confirm = word("确定");
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (o.timeSelectListener != null) o.timeSelectListener.onTimeSelect(date(), v);
                dismiss();
            }
        });
        return bar;
    }

    private TextView word(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private View makeWheels() {
        FrameLayout frame = new FrameLayout(context) {
            private final Paint paint = new Paint();

            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                paint.setColor(o.dividerColor);
                paint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
                float row = getHeight() / 3f, top = (getHeight() - row) / 2f;
                canvas.drawLine(0, top, getWidth(), top, paint);
                canvas.drawLine(0, top + row, getWidth(), top + row, paint);
            }
        };
        frame.setWillNotDraw(false);
        LinearLayout row = new LinearLayout(context);
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (int i = 0; i < 6; i++) if (wheels[i] == picker) sel[i] = newVal;
                fit();
                if (o.timeSelectChangeListener != null) o.timeSelectChangeListener.onTimeSelectChanged(date());
            }
        };
        for (int i = 0; i < 6; i++) {
            NumberPicker np = new NumberPicker(context);
            np.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // The wheels' text size is applied only from API 29 on, because NumberPicker has no
            // setter for it before then. On older devices the setContentTextSize value is ignored
            // here, unlike Android-PickerView, whose own wheel views apply it on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                np.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, o.textSizeContent, context.getResources().getDisplayMetrics()));
                np.setSelectionDividerHeight(0);
            }
            np.setOnValueChangedListener(change);
            np.setVisibility(o.type == null || i >= o.type.length || o.type[i] ? View.VISIBLE : View.GONE);
            wheels[i] = np;
            row.addView(np, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        fit();
        frame.addView(row);
        return frame;
    }

    /** Keeps the selection inside the range and its month, and sets each wheel's values. */
    private void fit() {
        sel[0] = clamp(sel[0], start[0], end[0]);
        int mMin = sel[0] == start[0] ? start[1] : 1, mMax = Math.max(mMin, sel[0] == end[0] ? end[1] : 12);
        sel[1] = clamp(sel[1], mMin, mMax);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(sel[0], sel[1] - 1, 1);
        int dMin = sel[0] == start[0] && sel[1] == start[1] ? start[2] : 1;
        int dMax = Math.max(dMin, Math.min(c.getActualMaximum(Calendar.DAY_OF_MONTH), sel[0] == end[0] && sel[1] == end[1] ? end[2] : 31));
        sel[2] = clamp(sel[2], dMin, dMax);
        int[][] ranges = {{start[0], Math.max(start[0], end[0])}, {mMin, mMax}, {dMin, dMax}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            NumberPicker np = wheels[i];
            int min = ranges[i][0], max = ranges[i][1];
            sel[i] = clamp(sel[i], min, max);
            np.setDisplayedValues(null);
            np.setMinValue(min);
            np.setMaxValue(max);
            String[] shown = new String[max - min + 1];
            for (int k = 0; k < shown.length; k++) shown[k] = (min + k < 10 ? "0" : "") + (min + k) + LABELS[i];
            np.setDisplayedValues(shown);
            np.setValue(sel[i]);
            np.setWrapSelectorWheel(false);
        }
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private Date date() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(sel[0], sel[1] - 1, sel[2], sel[3], sel[4], sel[5]);
        return c.getTime();
    }
}
