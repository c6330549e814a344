package com.zalvotia.kidbook.okgo;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.utils.PostToast;

/**
 * Reads a v2 reply {code, msg, data} and hands data, as the given class, to realSuccess when
 * code is 1. Other replies show their msg; a failed request shows the network error. An expired
 * token signs the user out (NewStringCallback).
 */
public abstract class YKCallback<T> extends NewStringCallback {
    private final Class<T> type;

    public YKCallback(Context context, Class<T> type) {
        super(context);
        this.type = type;
    }

    @Override
    public void onSuccess(Response<String> response) {
        super.onSuccess(response);
        ResponseBeanYK<T> bean = null;
        try {
            bean = JSON.parseObject(response == null ? null : response.body(), new TypeReference<ResponseBeanYK<T>>(type) {
            });
        } catch (RuntimeException e) {
            // not a reply of this shape
        }
        if (bean == null) {
            PostToast.show(R.string.network_error);
        } else if (bean.getCode() == 1 && bean.getData() != null) {
            realSuccess(bean.getData());
        } else if (bean.getCode() != 10010 && !TextUtils.isEmpty(bean.getMsg())) {
            PostToast.show(bean.getMsg());
        }
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        PostToast.show(R.string.network_error);
    }

    protected abstract void realSuccess(T data);
}
