package com.zalvotia.kidbook.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "get code" button: seconds left and disabled, then enabled with its text again.
 */
public class TimeCount extends CountDownTimer {
    private final TextView button;
    private final CharSequence text;

    public TimeCount(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
