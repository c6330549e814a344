package com.zalvotia.kidbook.common;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the "get code" button after a code was sent: the button shows the seconds left
 * and is disabled; at the end (or on stop) it shows its text again and is enabled.
 */
public class CheckCodeTimer {
    private final int seconds;
    private final String idleText;
    private TextView textView;
    private CountDownTimer timer;

    public CheckCodeTimer(int seconds, String idleText) {
        this.seconds = seconds;
        this.idleText = idleText;
    }

    public void attatchTextView(TextView textView) {
        this.textView = textView;
    }

    public void start() {
        stop();
        if (textView != null) {
            textView.setEnabled(false);
        }
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long left) {
                if (textView != null) {
                    textView.setText((left + 999) / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                idle();
            }
        }.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            idle();
        }
    }

    public boolean isRunning() {
        return timer != null;
    }

    private void idle() {
        timer = null;
        if (textView != null) {
            textView.setEnabled(true);
            textView.setText(idleText);
        }
    }
}
