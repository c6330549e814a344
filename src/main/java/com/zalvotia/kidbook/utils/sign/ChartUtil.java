/*
 * Makes the random string and the seconds timestamp sent with signed requests.
 */
package com.zalvotia.kidbook.utils.sign;

import java.security.SecureRandom;

/**
 * The nonce and time stamp of a signed request.
 */
public class ChartUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getRandomString() {
        StringBuilder sb = new StringBuilder();
        // Each of the 16 characters is one of the 62 letters and digits, chosen by SecureRandom.
        for (int i = 0; i < 16; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** Seconds since 1970. */
    public static long getTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
