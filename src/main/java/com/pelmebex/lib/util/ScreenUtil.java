/*
 * Turns dp into whole pixels by the screen density, rounding to nearest: 3 dp at density 1.5 gives
 * 4.5 + 0.5 = 5.
 */
package com.pelmebex.lib.util;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtil {

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
