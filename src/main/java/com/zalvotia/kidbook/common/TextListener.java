/*
 * Base for OkGo string callbacks: subclasses must supply onSuccess, and a failed request goes
 * through StringCallback's own error handling, then is logged with the response's HTTP code.
 */
package com.zalvotia.kidbook.common;

import android.content.Context;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.utils.LogManager;

/**
 * A text reply callback; the context may be null.
 */
public abstract class TextListener extends StringCallback {
    /**
     * May be null; nothing in this class reads it.
     */
    protected Context context;

    public TextListener(Context context) {
        this.context = context;
    }

    @Override
    public abstract void onSuccess(Response<String> response);

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        LogManager.e("TextListener", "request failed, code=" + response.code());
    }
}
