// Stand-in for OkGo 3 (com.lzy.okgo): request callback contract, written from this app's callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * All methods except convertResponse run on the Android main thread, in the order onStart,
 * onSuccess or onError, onFinish. convertResponse runs on an OkHttp thread.
 */
public interface Callback<T> {
    /** Before the request is sent. */
    void onStart(Request<T, ? extends Request> request);

    /** HTTP status below 400 and the body converted. */
    void onSuccess(Response<T> response);

    /** HTTP status 400 or above, a network failure or a conversion failure. */
    void onError(Response<T> response);

    /** After onSuccess or onError. */
    void onFinish();

    /** Turns the raw response into the result (worker thread; a throw goes to onError). */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
