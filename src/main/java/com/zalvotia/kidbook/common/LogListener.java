/*
 * A listener for log uploads that only writes the server's reply body to the debug log under the
 * tag LogListener.
 */
package com.zalvotia.kidbook.common;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.utils.LogManager;

/**
 * Logs the reply of a log upload.
 */
public class LogListener extends TextListener {
    public LogListener(Context context) {
        super(context);
    }

    /**
     * Replaces TextListener's onSuccess without calling super.
     */
    @Override
    public void onSuccess(Response<String> response) {
        LogManager.d("LogListener", "log uploaded: " + response.body());
    }
}
