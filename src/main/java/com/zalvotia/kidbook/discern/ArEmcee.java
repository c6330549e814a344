package com.zalvotia.kidbook.discern;

import android.app.Activity;

import cn.easyar.Engine;

/**
 * The EasyAR engine's licence key and the cloud recognition database the read tab uses.
 */
final class ArEmcee {
    static final String KEY = "YOUR_EASYAR_KEY";
    static final String CLOUD_URL = "https://cloud-ar.picturebook.example";
    static final String CLOUD_KEY = "YOUR_CLOUD_KEY";
    static final String CLOUD_SECRET = "YOUR_CLOUD_SECRET";

    private ArEmcee() {
    }

    static boolean initialize(Activity activity) {
        return Engine.initialize(activity, KEY);
    }
}
