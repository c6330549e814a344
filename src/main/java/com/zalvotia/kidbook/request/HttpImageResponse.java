package com.zalvotia.kidbook.request;

import android.graphics.Bitmap;

/**
 * The reply of a v1 image request: the image, or null when none arrived.
 */
public interface HttpImageResponse {
    void onHttpImageResponse(Bitmap bitmap);
}
