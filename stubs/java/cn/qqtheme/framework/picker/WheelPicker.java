// Stand-in for AndroidPicker (cn.qqtheme.framework.picker): written from this app's callers; the
// bottom dialog shared by SinglePicker and DatePicker, built on android.widget.NumberPicker.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A dialog at the bottom of the screen: a bar with the cancel and submit words, a top line, and the
 * wheels. Submit hands the wheels' values to the subclass's listener and closes; cancel, back and
 * (if allowed) a touch outside close it without a pick. The look is read when show() builds the
 * dialog. Sizes of text are in sp, setHeight is in px, setDividerRatio is the share of the width the
 * two divider lines around the selected row take (1 = all of it). The wheels always show one row
 * above and below the selected one, so setOffset is kept but changes nothing.
 */
public abstract class WheelPicker {
    protected final Activity activity;
    private Dialog dialog;
    private boolean canceledOnTouchOutside = true, topLineVisible = true;
    private CharSequence cancelText = "取消", submitText = "确定";
    private int cancelTextColor = 0xFF333333, submitTextColor = 0xFF333333, pressedTextColor;
    private int cancelTextSize = 15, submitTextSize = 15, textSize = 16;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT, offset = 3;
    private int textColor = 0xFF333333, dividerColor = 0xFFDDDDDD;
    private float dividerRatio = 1f;

    WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** Builds the wheels, set to the current selection. */
    abstract View makeWheels();

    /** Submit was tapped: report the wheels' values. */
    abstract void onSubmit();

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (dialog != null) dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelText(CharSequence text) {
        cancelText = text;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setCancelTextSize(int sp) {
        cancelTextSize = sp;
    }

    public void setSubmitText(CharSequence text) {
        submitText = text;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setSubmitTextSize(int sp) {
        submitTextSize = sp;
    }

    /** Colour of the cancel and submit words while pressed. */
    public void setPressedTextColor(int color) {
        pressedTextColor = color;
    }

    /** Height of the whole dialog in px. */
    public void setHeight(int px) {
        height = px;
    }

    public void setTopLineVisible(boolean visible) {
        topLineVisible = visible;
    }

    /** Colour of the wheels' text. */
    public void setTextColor(int color) {
        textColor = color;
    }

    /** Size of the wheels' text in sp. */
    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setDividerRatio(float ratio) {
        dividerRatio = ratio;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void show() {
        if (dialog != null && dialog.isShowing()) return;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = word(cancelText, cancelTextColor, cancelTextSize);
        TextView submit = word(submitText, submitTextColor, submitTextSize);
        bar.addView(cancel);
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View line = new View(activity);
        line.setBackgroundColor(0xFFDDDDDD);
        line.setVisibility(topLineVisible ? View.VISIBLE : View.GONE);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        FrameLayout frame = new FrameLayout(activity) {
            private final Paint paint = new Paint();

            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                paint.setColor(dividerColor);
                paint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
                float w = getWidth() * Math.max(0f, Math.min(1f, dividerRatio)), left = (getWidth() - w) / 2f;
                float row = getHeight() / 3f, top = (getHeight() - row) / 2f;
                canvas.drawLine(left, top, left + w, top, paint);
                canvas.drawLine(left, top + row, left + w, top + row, paint);
            }
        };
        frame.setWillNotDraw(false);
        frame.addView(makeWheels(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        boolean fixed = height > 0;
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fixed ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, fixed ? 1f : 0f));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSubmit();
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, fixed ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView word(CharSequence text, int color, int sp) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(pressedTextColor == 0 ? ColorStateList.valueOf(color) : new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedTextColor, color}));
        int pad = dp(12);
        tv.setPadding(pad + pad / 2, pad, pad + pad / 2, pad);
        return tv;
    }

    int dp(int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A wheel in the picker's text colour and size, not editable by keyboard, not wrapping round. */
    NumberPicker wheel() {
        NumberPicker np = new NumberPicker(activity);
        np.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            np.setTextColor(textColor);
            np.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, activity.getResources().getDisplayMetrics()));
            np.setSelectionDividerHeight(0);
        }
        return np;
    }

    /** Shows min..max (two digits at least, then the label) on the wheel and selects value. */
    static void range(NumberPicker np, int min, int max, int value, String label) {
        np.setDisplayedValues(null);
        np.setMinValue(min);
        np.setMaxValue(max);
        String[] shown = new String[max - min + 1];
        for (int i = 0; i < shown.length; i++) shown[i] = two(min + i) + label;
        np.setDisplayedValues(shown);
        np.setValue(Math.max(min, Math.min(max, value)));
        np.setWrapSelectorWheel(false);
    }

    static String two(int n) {
        return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
    }
}
