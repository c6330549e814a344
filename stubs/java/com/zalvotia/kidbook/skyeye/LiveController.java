/*
 * Stand-in for the device's live controller (the live-video device's SDK is not available): it
 * shows the call state in the status text, lets the phone icon call or hang up through the
 * SkyeyeLink stand-in, takes an incoming call, records a bind, and plays the video view while
 * the screen is shown and a device is bound.
 */
package com.zalvotia.kidbook.skyeye;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

public class LiveController extends FrameLayout {
    private ImageView switchPhone;
    private TextView phoneStatus;
    private LiveVideoView monitor;
    private SkyeyeLink link;
    private boolean shown;

    public LiveController(Context context) {
        this(context, null);
    }

    public LiveController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void trustIvSwitchPhone(ImageView view) {
        switchPhone = view;
    }

    public void trustTvPhoneStatus(TextView view) {
        phoneStatus = view;
    }

    public void setiMonitor(LiveVideoView monitor) {
        this.monitor = monitor;
    }

    public void setSkyeyeLink(SkyeyeLink link) {
        this.link = link;
    }

    public void initViewStatus() {
        if (phoneStatus == null || link == null)
            return;
        int text = link.isTalking() ? R.string.live_talking : !link.isBound() ? R.string.live_unbound : R.string.live_idle;
        phoneStatus.setText(text);
        if (switchPhone != null)
            switchPhone.setSelected(link.isTalking());
    }

    public void initListener() {
        if (switchPhone == null)
            return;
        switchPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (link.isTalking())
                    link.hangUp();
                else
                    link.call();
                initViewStatus();
            }
        });
    }

    public void injectLyncAnswer(int id) {
        link.answer(id);
        initViewStatus();
    }

    public void bindDeviceSuccess(String uid, String sn, String user) {
        link.bind(uid, sn, user);
        initViewStatus();
        play();
    }

    public void onHostResume() {
        shown = true;
        play();
    }

    public void onHostPause() {
        shown = false;
        if (monitor != null)
            monitor.pause();
    }

    public void onHostDestroy() {
        onHostPause();
        link.hangUp();
    }

    private void play() {
        if (shown && monitor != null && link.isBound())
            monitor.start();
    }
}
