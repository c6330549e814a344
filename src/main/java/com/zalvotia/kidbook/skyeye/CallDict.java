/*
 * Holds one call record parsed from a page of calls, with plain getters and setters and no checks.
 * DictAdapter shows the name and phone together, the start time as given, and either the duration
 * or a missed-call text.
 */
package com.zalvotia.kidbook.skyeye;

/**
 * One call between the device and a contact: {name, phone, callType (1 answered, 2 missed),
 * startTime, duration in seconds}.
 */
public class CallDict {
    private String name;
    private String phone;
    /**
     * DictAdapter treats 2 as missed and shows no duration for it; any other value shows the
     * duration.
     */
    private int callType;
    /**
     * Kept as the server's text, not parsed into a date.
     */
    private String startTime;
    private int duration;

    public CallDict() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
