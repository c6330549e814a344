package com.zalvotia.kidbook;

import android.os.Looper;

import com.zalvotia.kidbook.server.KidbookServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the server stand-in and waiting for replies, which arrive on OkHttp's threads
 * and are posted to the (paused) main looper.
 */
public final class AppRun {
    private AppRun() {
    }

    /** Starts the server stand-in and points the app at it. */
    public static KidbookServer startServer() {
        KidbookServer server = KidbookServer.start();
        System.setProperty("kidbook.server", server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets delayed work on the main looper run. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }
}
