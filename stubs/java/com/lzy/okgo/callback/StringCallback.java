// Stand-in for OkGo 3 (com.lzy.okgo): callback whose result is the body text, written from this app's callers.
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

/** Result is the response body as a String (charset from Content-Type, UTF-8 by default). */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
