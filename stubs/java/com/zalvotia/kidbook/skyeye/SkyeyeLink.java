/*
 * Stand-in for the device's call link (the live-video device's SDK is not available): it keeps
 * which device is bound and whether a call is on, and does nothing on the wire.
 */
package com.zalvotia.kidbook.skyeye;

public final class SkyeyeLink {
    private static final SkyeyeLink INSTANCE = new SkyeyeLink();

    private String uid;
    private String sn;
    private String user;
    /** The call being talked on, or -1. */
    private int callId = -1;

    private SkyeyeLink() {
    }

    public static SkyeyeLink getInstance() {
        return INSTANCE;
    }

    /** Links this account to the device. */
    public synchronized void bind(String uid, String sn, String user) {
        this.uid = uid;
        this.sn = sn;
        this.user = user;
    }

    public synchronized String getSn() {
        return sn;
    }

    public synchronized boolean isBound() {
        return sn != null;
    }

    /** Takes the device's call with this id. */
    public synchronized void answer(int id) {
        callId = id;
    }

    /** Calls the bound device; false without one. */
    public synchronized boolean call() {
        if (sn == null)
            return false;
        callId = 0;
        return true;
    }

    public synchronized void hangUp() {
        callId = -1;
    }

    public synchronized boolean isTalking() {
        return callId >= 0;
    }

    public synchronized int getCallId() {
        return callId;
    }
}
