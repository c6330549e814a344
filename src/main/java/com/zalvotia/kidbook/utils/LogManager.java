package com.zalvotia.kidbook.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Log output: every line goes to the day's file in the storage's logger folder, which feedback
 * zips and uploads; logcat gets it only in debug mode (the server config turns it on).
 */
public class LogManager {
    public static boolean IS_DEBUG_MODE = false;

    public static void d(String msg) {
        d("LogManager", msg);
    }

    public static void d(String tag, String msg) {
        toDisk("D", tag, msg);
        if (IS_DEBUG_MODE) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        toDisk("E", tag, msg);
        if (IS_DEBUG_MODE) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    private static synchronized void toDisk(String level, String tag, String msg) {
        File dir = new File(Environment.getExternalStorageDirectory(), "logger");
        Date now = new Date();
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, TimeUtilHJ.date2String(now, "yyyy-MM-dd") + ".log"), true)) {
            out.write(TimeUtilHJ.date2String(now, "HH:mm:ss.SSS") + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // no storage: the line is only lost from the feedback logs
        }
    }
}
