package com.zalvotia.kidbook.bean3;

import java.util.List;

/**
 * A v2 reply whose data is a list: {code, msg, data}; code 1 is success.
 */
public class BaseArrayBean<T> {
    private int code;
    private String msg;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
