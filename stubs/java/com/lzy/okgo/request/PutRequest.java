// Stand-in for OkGo 3 (com.lzy.okgo): PUT request, written from this app's callers.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

/** PUT with a JSON, form or multipart body (an empty body when nothing is set). */
public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {
    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "PUT";
    }
}
