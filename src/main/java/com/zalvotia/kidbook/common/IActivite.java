package com.zalvotia.kidbook.common;

/**
 * Follows the host activity's life: resumed, paused and destroyed.
 */
public interface IActivite {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
