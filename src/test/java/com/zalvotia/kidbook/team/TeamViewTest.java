/*
 * Tests TeamView opened through Pages with the page_team layout. Its web view loads the team page
 * with the account token appended. Its AndroidJs bridge turns action IDs into WebViewActivity
 * starts, each with the data path added to the h5 host, while unknown IDs start nothing. The
 * server is started and stopped inside the test.
 */
package com.zalvotia.kidbook.team;

import android.content.Intent;

import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.Pages;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.WebViewActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.server.KidbookServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older team tab in its own layout, opened through MainActivity's layout extra.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamViewTest {

    @Test
    public void loadsItsPageWithTheTokenAndOpensTheCommonWebScreenForItsActions() throws Exception {
        KidbookServer server = AppRun.startServer();
        Pages.signIn(server, "13800000091");
        MainActivity activity = Pages.open(R.layout.page_team, true, null);
        TeamView team = (TeamView) activity.getDesktop().getShowing();
        assertEquals("https://h5.storybox.example/template/html/LegionsOfthinking/LegionsOfthinking.html?token="
                + MainApp.getInfo4Account("token"), shadowOf(team).getLastLoadedUrl());

        // The bridge is built as an inner object of the view. JsAction is then called directly, as
        // the page's script would call it.
        TeamView.AndroidJs js = team.new AndroidJs();
        js.JsAction("{\"ID\":\"tobkCircleInner\",\"data\":\"circle/inner.html\"}");
        Intent inner = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), inner.getComponent().getClassName());
        assertEquals("https://h5.storybox.example/circle/inner.html", inner.getStringExtra("url"));

        js.JsAction("{\"ID\":\"toExpression\",\"data\":\"expression.html\"}");
        assertEquals("https://h5.storybox.example/expression.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // An unknown ID starts no activity.
        js.JsAction("{\"ID\":\"unknown\",\"data\":\"x\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        server.stop();
    }
}
