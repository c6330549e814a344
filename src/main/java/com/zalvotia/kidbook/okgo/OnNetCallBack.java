/*
 * Generic OkGo AbsCallback base that can keep a target Type or Class from its constructor.
 * Subclasses implement the response conversion.
 */
package com.zalvotia.kidbook.okgo;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.Type;

public abstract class OnNetCallBack<T> extends AbsCallback<T> {


    private Type type;
    private Class<T> clazz;

    public OnNetCallBack() {
    }

    public OnNetCallBack(Type type) {
        this.type = type;
    }

    public OnNetCallBack(Class<T> clazz) {
        this.clazz = clazz;
    }

}
