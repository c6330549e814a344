/*
 * Turns a request description into an OkGo request and routes the reply to a callback. Both
 * request overloads prefix the server address and hand the Data's method, JSON flag, parameters
 * and headers to build(); requestd uses a full address and always sends a form. build()
 * stringifies the parameters for a query or form, or serializes them whole as a JSON body. Each
 * callback forwards success with the body, and failure with null text or a null bitmap.
 */
package com.zalvotia.kidbook.request;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the v1 requests on OkGo: the address goes below BaseHttpRequestor.HTTP_SERVER_IP, GET
 * parameters go to the query, POST parameters to a JSON body or a form. Replies come on the main
 * thread; true means the request was sent.
 */
public class HttpRequestor {

    /**
     * Returns false, and sends nothing, only when data is null; a null response still sends the
     * request and ignores the reply.
     */
    public boolean request(Data data, final HttpTextResponse response) {
        if (data == null) {
            return false;
        }
        // The address is appended to HTTP_SERVER_IP as it stands, with no separator added between
        // them.
        Request<String, ?> req = build(BaseHttpRequestor.HTTP_SERVER_IP + data.getmAddress(),
                data.getmMethod(), data.isJson(), data.getmParms(), data.getmHeaders());
        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> r) {
                if (response != null) {
                    response.onHttpTextResponse(r.code(), r.body());
                }
            }

            @Override
            public void onError(Response<String> r) {
                // OkGo's own error handling runs first, then the caller gets the code with null
                // text.
                super.onError(r);
                if (response != null) {
                    response.onHttpTextResponse(r.code(), null);
                }
            }
        });
        // True only means the request was queued; its outcome arrives later through the callback.
        return true;
    }

    public boolean request(Data data, final HttpImageResponse response) {
        if (data == null) {
            return false;
        }
        // The type parameter T of build() is inferred as Bitmap here, so the same builder serves
        // image requests.
        Request<Bitmap, ?> req = build(BaseHttpRequestor.HTTP_SERVER_IP + data.getmAddress(),
                data.getmMethod(), data.isJson(), data.getmParms(), data.getmHeaders());
        req.execute(new BitmapCallback() {
            @Override
            public void onSuccess(Response<Bitmap> r) {
                if (response != null) {
                    response.onHttpImageResponse(r.body());
                }
            }

            @Override
            public void onError(Response<Bitmap> r) {
                super.onError(r);
                if (response != null) {
                    response.onHttpImageResponse(null);
                }
            }
        });
        return true;
    }

    /**
     * A request to a full address: methodtype true posts (parameters as a form), false gets.
     * canshu names how the reply is read; the text is handed on as it is.
     */
    public boolean requestd(String fullUrl, Map<String, Object> params, boolean methodtype, String canshu,
                            final HttpTextResponse response) {
        // The empty address is never used, because fullUrl goes to build() directly; putParm(null)
        // adds no parameters.
        Data data = new Data("", methodtype ? "POST" : "GET", false).putParm(params);
        // The JSON flag is always false here, so a POST sends a form and a GET sends a query.
        Request<String, ?> req = build(fullUrl, data.getmMethod(), false, data.getmParms(), data.getmHeaders());
        req.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> res) {
                if (response != null) {
                    response.onHttpTextResponse(res.code(), res.body());
                }
            }

            @Override
            public void onError(Response<String> res) {
                super.onError(res);
                if (response != null) {
                    response.onHttpTextResponse(res.code(), null);
                }
            }
        });
        return true;
    }

    private static <T> Request<T, ?> build(String url, String method, boolean json,
                                           Map<String, Object> parms, Map<String, String> headers) {
        Map<String, String> form = new LinkedHashMap<>();
        // Null values are left out and the rest become strings, so {page=2, tag=null} becomes the
        // form page=2.
        if (parms != null) {
            for (Map.Entry<String, Object> e : parms.entrySet()) {
                if (e.getValue() != null) {
                    form.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        Request<T, ?> req;
        // Matching ignores case, so "post" also posts; any other method, null included, becomes a
        // GET.
        if ("POST".equalsIgnoreCase(method)) {
            PostRequest<T> post = OkGo.post(url);
            if (json) {
                // The JSON body serializes the original map with its value types, not the
                // stringified form map.
                post.upJson(JSON.toJSONString(parms == null ? new LinkedHashMap<String, Object>() : parms));
            } else {
                post.params(form);
            }
            req = post;
        } else {
            GetRequest<T> get = OkGo.get(url);
            get.params(form);
            req = get;
        }
        // headers must not be null; Data always provides a map, even an empty one.
        for (Map.Entry<String, String> e : headers.entrySet()) {
            req.headers(e.getKey(), e.getValue());
        }
        return req;
    }
}
