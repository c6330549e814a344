package com.zalvotia.kidbook.utils;

import java.util.UUID;

/**
 * Small helpers.
 */
public class Util {

    /**
     * A random UUID as text, e.g. for a unique upload file name.
     */
    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }
}
