package com.zalvotia.kidbook.bean;

import android.os.Build;

/**
 * An error log sent to the server: event id, explanation and detail, with the device.
 */
public class LogBean {
    private int eId;
    private String explain;
    private String detail;
    private String device = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;

    public LogBean(int eId, String explain, String detail) {
        this.eId = eId;
        this.explain = explain;
        this.detail = detail;
    }

    public int geteId() {
        return eId;
    }

    public String getExplain() {
        return explain;
    }

    public String getDetail() {
        return detail;
    }

    public String getDevice() {
        return device;
    }
}
