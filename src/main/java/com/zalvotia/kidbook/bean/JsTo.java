package com.zalvotia.kidbook.bean;

/**
 * A message from a web page's JS bridge: {ID, data}.
 */
public class JsTo<T> {
    private String ID;
    private T data;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
