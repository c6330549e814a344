// Stand-in for OkGo 3 (com.lzy.okgo): callback base with default bodies, written from this app's callers.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/** Base for callbacks: onStart and onFinish do nothing, onError logs the failure. */
public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
        Log.w("OkGo", "request failed, code " + response.code(), response.getException());
    }

    @Override
    public void onFinish() {
    }
}
