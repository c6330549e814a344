/*
 * Robolectric tests for the web-backed screens. Page.call fires a named bridge action with a JSON
 * argument, as the page's script would, and the tests then check started intents, views, dialogs,
 * the last script sent back into the page and orders saved on the local server. Before each test,
 * setUp starts a new KidbookServer and signs in as PHONE, and tearDown stops it, so every URL that
 * carries a token uses the token MainApp holds for that sign-in. build only prepares a controller
 * whose intent carries the url and title extras, so each test decides when to run setup.
 */
package com.zalvotia.kidbook.activity;

import android.content.Intent;
import android.view.View;

import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.Page;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.SignIn;
import com.zalvotia.kidbook.Picked;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.activity2.WebActivity;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.server.WebApi;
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
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web screens' own page actions, called through the page's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * The account each test signs in as, and whose orders are read back from the server.
     */
    private static final String PHONE = "13800000031";
    private KidbookServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        SignIn.as(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Null url and title are allowed. The game test passes both so that GameActivity picks its own
     * page.
     */
    private static <T extends android.app.Activity> ActivityController<T> build(Class<T> type, String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", url).putExtra("title", title);
        return Robolectric.buildActivity(type, intent);
    }

    @Test
    public void courseListOpensTheCourseAndHidesItsTitleBar() {
        CourseListActivity activity = build(CourseListActivity.class, "https://h5.app.example/courseListPage.html?showAllList=1", "在线课程").setup().get();
        // The numeric id becomes both the courseId extra, as the string "12", and the courseId
        // parameter of the detail URL, which also carries the current token.
        Page.call(activity, "toCourseDetailPage", "{\"id\":12}");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://h5.storyapp.example/template/html/onlineCoursePage/onlineCoursePage.html?token="
                + MainApp.getInfo4Account("token") + "&courseId=12", detail.getStringExtra("url"));
        assertEquals("12", detail.getStringExtra("courseId"));

        // visible false hides the native title bar.
        Page.call(activity, "update_title_bar_visible", "{\"visible\":false}");
        assertEquals(View.GONE, activity.findViewById(R.id.title_action_bar).getVisibility());
    }

    @Test
    public void reportLoadsWithTokenRestylesOnScrollAndOpensABook() {
        ReportWebActivity activity = build(ReportWebActivity.class, "https://h5.app.example/readReport.html", "阅读报告")
                .setup().get();
        android.webkit.WebView web = activity.findViewById(R.id.web_view);
        // The loaded URL is the given one with the token, notShare=true and weekTab=2 added.
        assertEquals("https://h5.app.example/readReport.html?token=" + MainApp.getInfo4Account("token")
                + "&notShare=true&weekTab=2", shadowOf(web).getLastLoadedUrl());

        View bar = activity.findViewById(R.id.title_action_bar);
        web.scrollTo(0, 300);
        // waitFor with a condition that is already true is called so queued main-thread work can
        // run before the bar's colour is read.
        AppRun.waitFor(() -> true);
        int scrolled = ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor();
        web.scrollTo(0, 0);
        AppRun.waitFor(() -> true);
        // After a 300-pixel scroll the bar is opaque white. Back at the top it is fully
        // transparent, which is colour 0.
        assertEquals(0xFFFFFFFF, scrolled);
        assertEquals(0, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());

        activity.findViewById(R.id.iv_right).performClick();
        assertEquals("window.clickShareBtn()", Page.lastScript(activity));

        // Action "1012" turns the page's bookID into the int extra bookId of the book details
        // screen.
        Page.call(activity, "1012", "{\"bookID\":7}");
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureBookDetailsActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(7, book.getIntExtra("bookId", 0));
    }

    @Test
    public void memberPagePaysOnlyValidGoodsAndUploadsThePickedPicture() {
        MemberActivity activity = build(MemberActivity.class, "https://h5.app.example/vipPage", "会员").setup().get();
        // An empty id and the non-numeric id "12a" each open no dialog. Only the digits-only id 8
        // reaches the pay dialog.
        Page.call(activity, "vipPay", "{\"id\":\"\",\"type\":1}");
        Page.call(activity, "vipPay", "{\"id\":\"12a\",\"type\":1}");
        assertNull(ShadowDialog.getLatestDialog());

        Page.call(activity, "vipPay", "{\"id\":\"8\",\"type\":1}");
        ShadowDialog.getLatestDialog().findViewById(R.id.wx_pay_confirm).performClick();
        // Confirming creates the order on the server asynchronously, so this polls until PHONE has
        // one. That order holds goods 8 and the state NOTPAY.
        AppRun.waitFor(() -> !WebApi.ordersOf(server, PHONE).isEmpty());
        assertEquals(8, WebApi.ordersOf(server, PHONE).get(0).get("goodsId").getAsInt());
        assertEquals("NOTPAY", WebApi.ordersOf(server, PHONE).get(0).get("tradeState").getAsString());

        // uploadImg starts a picker for a result. The picked Uri is uploaded, and the page is told
        // the stored path through window.deviceAction.
        Page.call(activity, "uploadImg", "{}");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Picked.picture()));
        // String.valueOf keeps the check from throwing while no script has run yet and lastScript
        // is still null.
        AppRun.waitFor(() -> String.valueOf(Page.lastScript(activity)).startsWith("window.deviceAction("));
        assertTrue(Page.lastScript(activity).contains("/oss/file/images/"));
    }

    @Test
    public void memberPageOpensGameDetailsAndGoesToTheReadTab() {
        MemberActivity activity = build(MemberActivity.class, "https://h5.app.example/vipPage", "会员").setup().get();
        // The relative url gets the web host added in front. The new MemberActivity is titled 游戏会员
        // and its Bridge has isDark set.
        Page.call(activity, "toGameDetail", "{\"url\":\"template/html/game/detail.html\"}");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://h5.storyapp.example/template/html/game/detail.html", detail.getStringExtra("url"));
        assertEquals("游戏会员", detail.getStringExtra("title"));
        assertTrue(((Bridge) detail.getSerializableExtra("BRIDGE")).isDark);

        // The flag is cleared first so that the assertion proves toBandu set it. toBandu also
        // finishes the screen, and the test polls for that.
        Common.toImageAI = false;
        Page.call(activity, "toBandu", "{}");
        AppRun.waitFor(() -> activity.isFinishing());
        assertTrue(Common.toImageAI);
    }

    @Test
    public void gamePageGuidesSignsInAndOpensTheVipPagesThenReloads() {
        // With no url extra, GameActivity loads its own library page with the token and hides the
        // native title bar.
        ActivityController<GameActivity> controller = build(GameActivity.class, null, null).setup();
        GameActivity activity = controller.get();
        android.webkit.WebView web = activity.findViewById(R.id.web_view);
        assertEquals("https://h5.storyapp.example/template/html/bandu/index.html#/LibrarysPage?token="
                + MainApp.getInfo4Account("token"), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.title_action_bar).getVisibility());

        // createDialog shows a guide with the given title. Its button closes the guide and calls
        // window.<btnClickEvent>() in the page, here window.startGame().
        Page.call(activity, "createDialog", "{\"type\":\"dialog-start-game\",\"title\":\"开始游戏\",\"btnClickEvent\":\"startGame\"}");
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals("开始游戏", ((TextView) guide.findViewById(R.id.game_guide_title)).getText().toString());
        guide.findViewById(R.id.game_guide_button).performClick();
        assertFalse(guide.isShowing());
        assertEquals("window.startGame()", Page.lastScript(activity));

        // Actions "20003" and "20004" each open MemberActivity on a different page, and both URLs
        // end in inApp=1.
        Page.call(activity, "20003", "{}");
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("https://h5.storyapp.example/template/html/gameVipPage/gameVipPage.html?inApp=1", vip.getStringExtra("url"));
        Page.call(activity, "20004", "{}");
        assertEquals("https://h5.storyapp.example/template/html/readingSpace/readingSpace.html?inApp=1",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // A pause followed by a resume reloads the web view exactly once.
        int loads = shadowOf(web).getReloadInvocations();
        controller.pause().resume();
        assertEquals(loads + 1, shadowOf(web).getReloadInvocations());

        // Action "2000" with clockMode 2 stores clockDate in Common.BACKUP_SIGN_IN_DATE and
        // finishes the screen. A second instance called with clockMode 1 leaves the field empty.
        Page.call(activity, "2000", "{\"clockMode\":2,\"clockDate\":\"2026-12-16\"}");
        assertEquals("2026-12-16", Common.BACKUP_SIGN_IN_DATE);
        assertTrue(activity.isFinishing());
        GameActivity other = build(GameActivity.class, null, null).setup().get();
        Page.call(other, "2000", "{\"clockMode\":1,\"clockDate\":\"2026-12-17\"}");
        assertEquals("", Common.BACKUP_SIGN_IN_DATE);
    }

    @Test
    public void webActivityPaysThroughTheGuideAndPassesOverAGonePicture() {
        WebActivity activity = build(WebActivity.class, "https://h5.app.example/shop.html", "商城").setup().get();
        // WebActivity shows the same pay dialog for an id alone, with no type.
        Page.call(activity, "vipPay", "{\"id\":\"3\"}");
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.wx_pay_confirm));
        // a picture the gallery no longer has is passed over
        Page.call(activity, "uploadImg", "{}");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Picked.gone()));
        // The reply for a missing picture must not finish the screen.
        assertFalse(activity.isFinishing());
    }
}
