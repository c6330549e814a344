/*
 * Carries the state, success flag and message of the reply to a code request.
 */
package com.zalvotia.kidbook.bean;

/**
 * The reply to a code request: state 1 is sent.
 */
public class CodeBean {
    /**
     * Fields keep their defaults of 0, false and null when the reply leaves them out.
     */
    private int state;
    private boolean success;
    private String message;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
