// Stand-in for OkGo 3 (com.lzy.okgo): base of all requests (url, tag, headers, params, execute),
// written from this app's callers and built on OkHttp 3.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * One HTTP request being built. The setters return the concrete request type R so calls chain.
 * T is the result type the caller expects; the callback's convertResponse produces it.
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    /** Headers by name; a later value for the same name replaces the earlier one. */
    protected final Map<String, String> headers = new LinkedHashMap<>();
    /** Common params: the query for GET, the form (or multipart) body for POST/PUT. */
    protected final Map<String, String> params = new LinkedHashMap<>();
    /** Params that always go to the URL query, even on POST. */
    protected final Map<String, List<String>> urlParams = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected final R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Sets a header; a null name or value is ignored. */
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return self();
    }

    /** Adds a param (a null value is sent as an empty string); replaces an earlier one of that key. */
    public R params(String key, String value) {
        if (key != null) {
            params.put(key, value == null ? "" : value);
        }
        return self();
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                params(e.getKey(), e.getValue());
            }
        }
        return self();
    }

    /** Adds query params that stay in the URL whatever the method (one key=value per element). */
    public R addUrlParams(String key, List<String> values) {
        if (key != null && values != null) {
            List<String> list = urlParams.get(key);
            if (list == null) {
                list = new ArrayList<>();
                urlParams.put(key, list);
            }
            for (String v : values) {
                list.add(v == null ? "" : v);
            }
        }
        return self();
    }

    /** HTTP method name. */
    protected abstract String method();

    /** Body to send, or null for none. */
    protected abstract RequestBody createBody();

    /** Whether the common params go into the body (otherwise they go to the query). */
    protected boolean paramsInBody() {
        return false;
    }

    /** Builds the OkHttp request, applying the "kidbook.server" rewrite. */
    protected okhttp3.Request buildRequest() {
        HttpUrl parsed = HttpUrl.get(OkGo.rewriteUrl(url));
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
            for (String v : e.getValue()) {
                urlBuilder.addQueryParameter(e.getKey(), v);
            }
        }
        if (!paramsInBody()) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        okhttp3.Headers.Builder hb = new okhttp3.Headers.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            hb.addUnsafeNonAscii(e.getKey(), e.getValue());
        }
        okhttp3.Request.Builder b = new okhttp3.Request.Builder()
                .url(urlBuilder.build())
                .headers(hb.build())
                .method(method(), createBody());
        if (tag != null) {
            b.tag(tag);
        }
        return b.build();
    }

    /** Runs the request on the calling thread and returns OkHttp's response (caller closes it). */
    public okhttp3.Response execute() throws IOException {
        okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            throw new IOException("bad request: " + url, e);
        }
        return OkGo.getOkHttpClient().newCall(request).execute();
    }

    /**
     * Runs the request asynchronously. On the main thread the callback gets onStart, then
     * onSuccess or onError, then onFinish. HTTP codes >= 400 and IO or conversion failures go to
     * onError. The callback decides the result type, so any Callback is accepted.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <C> void execute(final Callback<C> callback) {
        if (callback != null) {
            final Callback raw = callback;
            final Request self = this;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    raw.onStart(self);
                }
            });
        }
        okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            deliver(callback, Response.<C>error(null, e));
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<C>error(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<C> result;
                try {
                    if (raw.code() >= 400) {
                        result = Response.error(raw, new IOException("HTTP " + raw.code() + " " + raw.message()));
                    } else if (callback == null) {
                        result = Response.success(null, raw);
                    } else {
                        result = Response.success(callback.convertResponse(raw), raw);
                    }
                } catch (Throwable t) {
                    result = Response.error(raw, t);
                } finally {
                    raw.close();
                }
                deliver(callback, result);
            }
        });
    }

    /** Posts the outcome to the main thread: onSuccess/onError, then onFinish. */
    private static <C> void deliver(final Callback<C> callback, final Response<C> response) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (response.isSuccessful()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    /** Runs now when already on the main thread, otherwise posts to it. */
    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
