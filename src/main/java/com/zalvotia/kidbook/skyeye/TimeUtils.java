/*
 * Parses the server's "yyyy-MM-dd HH:mm:ss" text into a Date.
 */
package com.zalvotia.kidbook.skyeye;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them: "yyyy-MM-dd HH:mm:ss".
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static Date parse(String date) throws ParseException {
        // A new formatter on each call means no formatter state is shared between threads; text
        // that does not match throws ParseException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
    }
}
