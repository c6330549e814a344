package com.zalvotia.kidbook.activity;

import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.Home;
import com.zalvotia.kidbook.Pages;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.server.HomeSeen;
import com.zalvotia.kidbook.server.KidbookServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The feedback screen: reasons and remark are posted with the zipped logs that the app
 * wrote while it ran, an empty form is refused, and a second post within a minute is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private KidbookServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reasonsAndRemarkArePostedOnceAMinuteAndEmptyIsRefused() throws Exception {
        // a new user: the home page and the My tab write the app's first logs
        MainActivity home = Home.open(server, "13800000095");
        Home.tab(home, R.id.home_fl_tab_mine);
        Home.tap(Home.page(home, R.id.home_fl_tab_mine).findViewById(R.id.my_rl_opinion));
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class,
                Home.opened(FeedBackActivity.class)).setup().get();
        int before = HomeSeen.feedbacks().size();

        activity.findViewById(R.id.feed_back_submit).performClick();
        assertEquals("请选择或者填写您遇到的问题！", Pages.toast());

        ((CheckBox) activity.findViewById(R.id.feed_back_cb_0)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.feed_back_cb_2)).setChecked(true);
        ((EditText) activity.findViewById(R.id.feed_back_et_input)).setText("too slow");
        activity.findViewById(R.id.feed_back_submit).performClick();
        AppRun.waitFor(() -> "问题反馈成功".equals(Pages.toast()));
        assertEquals("无法识别绘本|读错页|too slow", HomeSeen.feedbacks().get(before));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "logger.zip").exists());

        activity.findViewById(R.id.feed_back_submit).performClick();
        assertEquals("已经反馈", Pages.toast());
        AppRun.advance(500);
        assertEquals(before + 1, HomeSeen.feedbacks().size());
    }
}
