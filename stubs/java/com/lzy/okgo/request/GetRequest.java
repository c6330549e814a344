// Stand-in for OkGo 3 (com.lzy.okgo): GET request, written from this app's callers.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.RequestBody;

/** GET: params go to the query string, no body. */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "GET";
    }

    @Override
    protected RequestBody createBody() {
        return null;
    }
}
