// Stand-in for OkGo 3 (com.lzy.okgo): requests with a body (JSON, form or multipart), written from
// this app's callers and built on OkHttp 3.
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Body choice: a JSON body set by upJson wins (the params then go to the query); otherwise
 * multipart/form-data when isMultipart(true) or a file param is present; otherwise a urlencoded
 * form of the params; otherwise an empty body.
 */
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType JSON = MediaType.get("application/json;charset=utf-8");

    protected String content;
    protected MediaType contentType;
    protected boolean multipart;
    protected final Map<String, File> fileParams = new LinkedHashMap<>();

    protected BodyRequest(String url) {
        super(url);
    }

    /** Sends json as the body with type application/json (null clears it). */
    public R upJson(String json) {
        this.content = json;
        this.contentType = json == null ? null : JSON;
        return self();
    }

    /** Forces multipart/form-data for the params even without a file. */
    public R isMultipart(boolean isMultipart) {
        this.multipart = isMultipart;
        return self();
    }

    /** Adds a file param; the body becomes multipart. A null file is ignored. */
    public R params(String key, File file) {
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
        return self();
    }

    @Override
    protected boolean paramsInBody() {
        return content == null;
    }

    @Override
    protected RequestBody createBody() {
        if (content != null) {
            return RequestBody.create(contentType, content);
        }
        if ((multipart || !fileParams.isEmpty()) && !(params.isEmpty() && fileParams.isEmpty())) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                mb.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : fileParams.entrySet()) {
                File f = e.getValue();
                String type = URLConnection.guessContentTypeFromName(f.getName());
                MediaType media = MediaType.parse(type != null ? type : "application/octet-stream");
                mb.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(media, f));
            }
            return mb.build();
        }
        if (!params.isEmpty()) {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                fb.add(e.getKey(), e.getValue());
            }
            return fb.build();
        }
        return RequestBody.create(null, new byte[0]);
    }
}
