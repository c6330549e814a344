package com.zalvotia.kidbook.bean;

import com.zalvotia.kidbook.bean2.BaseBean;

/**
 * A server reply: {code, msg, data}; code 1 is success.
 */
public class MassBean<T> extends BaseBean {
    private T data;

    public boolean isSuccess() {
        return getCode() == 1;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
