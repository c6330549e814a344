package com.zalvotia.kidbook;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.core.TestRoutes;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.server.KidbookServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the home page: a signed-in start on it, tab taps and what a tap opened.
 */
public final class Home {
    private Home() {
    }

    /** Signs the phone in and starts MainActivity on the home page, as the app does after login. */
    public static MainActivity open(KidbookServer server, String phone) {
        SignIn.as(server, phone);
        // a fresh start: the double-tap guard forgets the taps of an earlier test (its clock restarts)
        org.robolectric.util.ReflectionHelpers.setStaticField(com.zalvotia.kidbook.utils.ClickHelper.class, "lastClick", -100000L);
        TestRoutes.useApplication(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.waitFor(() -> activity.findViewById(R.id.homePage) != null);
        AppRun.advance(100);
        return activity;
    }

    /** Taps the tab bar item of a tab. */
    public static void tab(MainActivity activity, int tabId) {
        activity.findViewById(R.id.main_tab_bar).findViewById(tabId).performClick();
        AppRun.advance(10);
    }

    /** The tab page of a tab. */
    public static View page(MainActivity activity, int tabId) {
        return activity.findViewById(R.id.homePage_layoutFL).findViewById(tabId);
    }

    /** Taps a view as a user does (waiting out the double-tap guards first). */
    public static void tap(View v) {
        AppRun.advance(1100);
        v.performClick();
        AppRun.advance(10);
    }

    /** The next screen started, checked to be of this class. */
    public static Intent opened(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }
}
