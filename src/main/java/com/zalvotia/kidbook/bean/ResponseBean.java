/*
 * Carries a reply's success flag, state number, message and typed data, each set and read
 * unchanged.
 */
package com.zalvotia.kidbook.bean;

/**
 * A v1 reply read whole: success, message and the data.
 */
public class ResponseBean<T> {
    /**
     * success is its own flag and is read directly, unlike MassBean, which derives success from
     * code 1; state sits beside it unchecked.
     */
    private boolean success;
    private int state;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
