package com.zalvotia.kidbook.utils;

import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.bean.MassBean;

/**
 * Checks of server replies.
 */
public class ResponseUtil {
    /** A reply with a body. */
    public static boolean isValidResponse(Response<String> response) {
        return response != null && !TextUtils.isEmpty(response.body());
    }

    /** A parsed reply whose code says success. */
    public static boolean isSuccessResponse(MassBean<?> massBean) {
        return massBean != null && massBean.isSuccess();
    }
}
