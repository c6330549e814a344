package com.zalvotia.kidbook.bean;

/**
 * The app config from the server.
 */
public class Configuration {
    private boolean debug;
    private String adSwitch;
    private float pageSill;
    private float timeSill;

    /** Whether logs are printed. */
    public boolean idDebug() {
        return debug;
    }

    public String getAdSwitch() {
        return adSwitch;
    }

    public float getPageSill() {
        return pageSill;
    }

    public float getTimeSill() {
        return timeSill;
    }
}
