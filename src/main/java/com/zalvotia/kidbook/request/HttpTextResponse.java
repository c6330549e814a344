package com.zalvotia.kidbook.request;

/**
 * The reply of a v1 request: the HTTP code (-1 when none arrived) and the text (null when none).
 */
public interface HttpTextResponse {
    void onHttpTextResponse(int code, String response);
}
