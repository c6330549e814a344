// Stand-in for OkGo 3 (com.lzy.okgo): POST request, written from this app's callers.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

/** POST with a JSON, form or multipart body (see BodyRequest). */
public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "POST";
    }
}
