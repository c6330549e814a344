package com.zalvotia.kidbook.activity;

import android.content.Intent;
import android.view.View;

import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.Page;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.SignIn;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.server.KidbookServer;
import com.zalvotia.kidbook.statistics.ReportWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web screens' own page actions (job G2), called through the page's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private KidbookServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        SignIn.as(server, "13800000031");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends android.app.Activity> ActivityController<T> build(Class<T> type, String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", url).putExtra("title", title);
        return Robolectric.buildActivity(type, intent);
    }

    @Test
    public void courseListOpensTheCourseAndHidesItsTitleBar() {
        CourseListActivity activity = build(CourseListActivity.class, "https://h5.app.example/courseListPage.html?showAllList=1", "在线课程").setup().get();
        Page.call(activity, "toCourseDetailPage", "{\"id\":12}");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://h5.storyapp.example/template/html/onlineCoursePage/onlineCoursePage.html?token="
                + MainApp.getInfo4Account("token") + "&courseId=12", detail.getStringExtra("url"));
        assertEquals("12", detail.getStringExtra("courseId"));

        Page.call(activity, "update_title_bar_visible", "{\"visible\":false}");
        assertEquals(View.GONE, activity.findViewById(R.id.title_action_bar).getVisibility());
    }

    @Test
    public void reportLoadsWithTokenRestylesOnScrollAndOpensABook() {
        ReportWebActivity activity = build(ReportWebActivity.class, "https://h5.app.example/readReport.html", "阅读报告")
                .setup().get();
        android.webkit.WebView web = activity.findViewById(R.id.web_view);
        assertEquals("https://h5.app.example/readReport.html?token=" + MainApp.getInfo4Account("token")
                + "&notShare=true&weekTab=2", shadowOf(web).getLastLoadedUrl());

        View bar = activity.findViewById(R.id.title_action_bar);
        web.scrollTo(0, 300);
        AppRun.waitFor(() -> true);
        int scrolled = ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor();
        web.scrollTo(0, 0);
        AppRun.waitFor(() -> true);
        assertEquals(0xFFFFFFFF, scrolled);
        assertEquals(0, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());

        activity.findViewById(R.id.iv_right).performClick();
        assertEquals("window.clickShareBtn()", Page.lastScript(activity));

        Page.call(activity, "1012", "{\"bookID\":7}");
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureBookDetailsActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(7, book.getIntExtra("bookId", 0));
    }
}
