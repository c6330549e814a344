/*
 * Drives MainActivity with Robolectric, a running server and a signed-in phone, selects the read
 * tab, and checks what the ImageAiView tab shows and sends. select grants the camera, storage and
 * audio permissions and then calls open, so tests that call open alone can see the permission
 * request. open sets membership on the server, builds the activity, forces a member update and
 * waits for the home page before switching tabs. Recognition runs through the tab's own GlSurface,
 * with the target in a system property. Dialogs are looked up among Robolectric's shown dialogs
 * because the home page's own popups may come in between.
 */
package com.zalvotia.kidbook.discern;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import com.google.gson.JsonObject;
import com.zalvotia.kidbook.activity2.FeedbackActivity;
import com.zalvotia.kidbook.common.Constants;
import com.zalvotia.kidbook.utils.PathUtils;
import org.robolectric.util.ReflectionHelpers;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.Home;
import com.zalvotia.kidbook.Pages;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.SignIn;
import com.zalvotia.kidbook.bean.Configuration;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.Config;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.dialog.HintGetBadgeDialog;
import com.zalvotia.kidbook.server.KidbookServer;
import com.zalvotia.kidbook.server.ReadApi;
import com.zalvotia.kidbook.server.ReadSeen;
import com.zalvotia.kidbook.utils.TimeUtilHJ;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Arrays;
import android.content.pm.PackageManager;
import org.robolectric.shadows.ShadowToast;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The read tab selected: permissions, the member gate, badges, eggs and feed, the last
 * sign-in, guides, day and night; and a book read from the tab through to the statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadTabTest {
    /**
     * The phone that the server keys membership, sign-ins, eggs and the survey by.
     */
    private static final String PHONE = "13800000005";
    private KidbookServer server;
    private ActivityController<MainActivity> host;
    private MainActivity activity;
    private ImageAiView tab;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        // 400 ms clips keep each reading short enough for the fine clock steps of listenToTheEnd.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        Common.configuration = new Gson().fromJson("{\"pageSill\":0.5,\"timeSill\":0.5}", Configuration.class);
        Common.ismember = false;
        Common.intercept = false;
        Common.status = false;
        Common.filterID = 0;
        // Signs in before any activity is built, so the activity starts with the session.
        SignIn.as(server, PHONE);
    }

    @After
    public void tearDown() {
        // The player belongs to the application and outlives the activity, so it is quit here.
        MainApp.instances.getBookPlayer().onViewQuit();
        server.stop();
        System.clearProperty("kidbook.ar.target");
    }

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private void select(boolean member) {
        // Granting on the application before the activity is built means the tab finds every
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        open(member);
    }

    private void open(boolean member) {
        // The server is told the membership first; doUpdateMember then fetches it, and the wait
        // below holds until the member is known.
        ReadSeen.member(server, PHONE, member);
        host = Robolectric.buildActivity(MainActivity.class).setup();
        activity = host.get();
        MainApp.instances.doUpdateMember(false);
        AppRun.waitFor(() -> MainApp.getMember(activity) != null);
        AppRun.waitFor(() -> activity.findViewById(R.id.homePage) != null);
        Home.tab(activity, R.id.home_fl_tab_read);
        tab = (ImageAiView) Home.page(activity, R.id.home_fl_tab_read);
        // Lets the tab's first 400 ms of work run before any assertion.
        AppRun.advance(400);
    }

    /** The latest guide (the home page's own popups may come before or after it). */
    private Dialog guide() {
        BaseGuide guide = shown(BaseGuide.class);
        assertTrue(guide.isShowing());
        return guide;
    }

    private <T extends Dialog> T shown(Class<T> type) {
        // Waits for a dialog of the type, then takes the last one shown, since earlier ones stay
        // on the list.
        AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(type::isInstance));
        return type.cast(ShadowDialog.getShownDialogs().stream().filter(type::isInstance).reduce((a, b) -> b).get());
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void aNonMemberSeesTheBuyGuideAndIsNotReadTo() {
        select(false);
        Dialog g = guide();
        // A non-member's guide offers membership on its yes button, which opens the member screen.
        assertEquals(activity.getString(R.string.discern_open_member), text(g, R.id.read_guide_yes));
        g.findViewById(R.id.read_guide_yes).performClick();
        assertEquals("com.zalvotia.kidbook.activity.MemberActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppRun.advance(400);
        ViewGroup preview = tab.findViewById(R.id.preview_layout);
        // No camera preview is added for a non-member.
        assertEquals(0, preview.getChildCount());
        assertFalse(MainApp.instances.getBookPlayer().isPlaying());
        // Membership bought: the member update turns the camera on.
        ReadSeen.member(server, PHONE, true);
        MainApp.instances.doUpdateMember(false);
        // A member update alone, without reopening the tab, adds the preview.
        AppRun.waitFor(() -> preview.getChildCount() == 1);
    }

    @Test
    public void selectingShowsBadgeEggsFeedAndLastSignIn() {
        // Today's date in the form the app stores as the latest sign-in date.
        String today = TimeUtilHJ.formatWithFixed();
        // Seeds sign-ins for book 12 today and on the two days before, three in a row, a day being
        // 86400000 ms.
        for (int d = 2; d >= 0; d--) {
            ReadSeen.clockIn(server, PHONE, "12", TimeUtilHJ.date2String(new Date(System.currentTimeMillis() - d * 86400000L), "yyyy-MM-dd"));
        }
        // The seeded 7 and 2 come back as the prize badge count and the feed label.
        ReadSeen.eggs(server, PHONE, 7, 2);
        select(true);
        AppRun.waitFor(() -> today.equals(Common.LATEST_SIGN_IN_DATE));
        assertEquals("12", Common.LATEST_SIGN_IN_BOOKID);
        Dialog badge = shown(HintGetBadgeDialog.class);
        assertEquals("恭喜小朋友连续阅读3天", text(badge, R.id.dialog_getbadge_tv1));
        assertEquals("获得\"阅读新星\"徽章", text(badge, R.id.dialog_getbadge_tv2));
        PrizeView prize = tab.findViewById(R.id.prize_view);
        AppRun.waitFor(() -> prize.getBindView().getBadgeNumber() == 7);
        assertEquals("喂食 2", ((TextView) tab.findViewById(R.id.menu_feed)).getText().toString());
        // The badge dialog's button opens the badges.
        badge.findViewById(R.id.dialog_getbadge_btn_confirm).performClick();
        assertEquals(activity.getString(R.string.discern_badge_title), text(guide(), R.id.read_guide_text));
        // Day, then night.
        tab.onTimeChange(true);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.discern_leafview).getVisibility());
        // A null argument is enough for the status bar colour lookup here.
        assertEquals(R.color.discern_actionbar_day_bg, (int) tab.getStatusBarColorId(null));
        tab.onTimeChange(false);
        assertEquals(View.GONE, tab.findViewById(R.id.discern_leafview).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.discern_spotview).getVisibility());
        assertEquals(R.color.discern_actionbar_night_bg, (int) tab.getStatusBarColorId(null));
    }

    @Test
    public void withoutPermissionsTheTabAsksAndStartsOnlyOnceAllAreGranted() {
        Config.getInstance().putBoolean("graduate2", true);
        open(true);
        // With no permission held, the tab asks for all three, in this order.
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        // The second permission denied: the preview stays empty and a toast explains why.
        activity.onRequestPermissionsResult(134, PERMISSIONS, denied);
        AppRun.advance(400);
        ViewGroup preview = tab.findViewById(R.id.preview_layout);
        assertEquals(0, preview.getChildCount());
        assertEquals("由于您没有同意权限申请，无法正常使用伴读。", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The grant comes first; the all-zero array reports each permission as PERMISSION_GRANTED,
        // whose value is 0.
        activity.onRequestPermissionsResult(134, PERMISSIONS, new int[3]);
        AppRun.waitFor(() -> preview.getChildCount() == 1);
    }

    @Test
    public void aTabWithoutItsPermissionsLetsGoOfItsEventsWithItsHost() {
        open(true);
        // Without permissions the preview never gets its camera view.
        assertEquals(0, ((ViewGroup) tab.findViewById(R.id.preview_layout)).getChildCount());
        // Destroying the host must unregister the tab from EventBus even though its camera never
        // started.
        host.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(tab));
    }

    /** Renders the tab's camera frames with target in view until cond holds. */
    private void view(String target, java.util.function.BooleanSupplier cond) {
        ViewGroup preview = tab.findViewById(R.id.preview_layout);
        AppRun.waitFor(() -> preview.getChildCount() == 1);
        // The preview's single child is the tab's surface; frames are drawn on it directly with a
        // null GL object.
        GlSurface surface = (GlSurface) preview.getChildAt(0);
        System.setProperty("kidbook.ar.target", target);
        AppRun.waitFor(() -> {
            surface.onDrawFrame(null);
            AppRun.advance(50);
            return cond.getAsBoolean();
        });
    }

    /** Reads the seeded game book 12 from the tab: its cover, then page 2, each to its end. */
    private void readBook12() {
        Config.getInstance().putBoolean("graduate2", true);
        select(true);
        AnimView pet = tab.findViewById(R.id.ar_anim_view);
        // The pet's reading animation shows that a clip for the target is playing.
        view("a7c3e1f0-0012|book12_p0|12,0,P0_0", () -> pet.getAnimationRes() == R.array.reading);
        listenToTheEnd();
        // A tap spins the pet; the next page's reading shows again.
        pet.performClick();
        AppRun.waitFor(() -> pet.getAnimationRes() == R.array.happy_spin);
        // The target for page 2 of the same book.
        view("a7c3e1f0-0012-2", () -> pet.getAnimationRes() == R.array.reading);
        listenToTheEnd();
    }

    /** Lets the clip play out; the statistics time it by the wall clock, so that passes too. */
    private void listenToTheEnd() {
        AppRun.waitFor(() -> {
            // Small 4 ms steps run the loop many times, so real time passes as well while the 400
            // ms clip plays out.
            AppRun.advance(4);
            return !MainApp.instances.getBookPlayer().isPlaying();
        });
    }

    @Test
    public void aMemberReadsARecognisedBookIsRewardedAndItsStatisticsReachTheServer() {
        // Starts with 4 eggs, so one egg earned by reading makes 5.
        ReadSeen.eggs(server, PHONE, 4, 0);
        readBook12();
        File books = PathUtils.getBaseDirectory();
        assertTrue(new File(books, Constants.AUDIO_PATH + "12/cn/p2.mp3").isFile());
        assertTrue(new File(books, Constants.MATA_PATH + "12/datasets.json").isFile());
        // Half the pages read: the game book's reward, one egg, shown on the prize button.
        PrizeView prize = tab.findViewById(R.id.prize_view);
        ReadProgressBar bar = tab.findViewById(R.id.view_progress_bar_read_root);
        AppRun.waitFor(() -> prize.getBindView().getBadgeNumber() == 5);
        assertEquals("5/0", ReadSeen.survey(server, PHONE));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.view_progress_bar_read_root).getVisibility());
        // Leaving the tab reports the reading.
        tab.setTabSelected(false, null);
        AppRun.waitFor(() -> !ReadApi.statistics(server).isEmpty());
        assertEquals("12,0,P0_0", ReadApi.statistics(server).values().iterator().next()
                .get(0).getAsJsonObject().get("detail").getAsString());
    }

    @Test
    public void withTheGameToBuyTheTabOffersItAndReadingEarnsNoEgg() {
        ReadSeen.games(server, 2);
        // The game status is set on the server and in the static; the static outlives the test, so
        // finally resets it.
        Common.game_status = 2;
        try {
            ReadSeen.eggs(server, PHONE, 4, 0);
            readBook12();
            // After the reading, the latest guide is the game purchase offer.
            BaseGuide buy = shown(BaseGuide.class);
            assertEquals(GuideType.GAME_BUY, buy.getGuideMold());
            assertEquals(View.GONE, tab.findViewById(R.id.view_progress_bar_read_root).getVisibility());
            // A second of clock time shows the egg count stays at 4.
            AppRun.advance(1000);
            assertEquals("4/0", ReadSeen.survey(server, PHONE));
            buy.findViewById(R.id.read_guide_yes).performClick();
            // The started screen receives a url extra for the game page.
            assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").contains("gameVipPage"));
        } finally {
            Common.game_status = 0;
        }
    }

    @Test
    public void eggsAreExchangedForFeedAndTheFedPetEatsIt() {
        // 6 eggs and no feed.
        ReadSeen.eggs(server, PHONE, 6, 0);
        Config.getInstance().putBoolean("graduate2", true);
        select(true);
        PrizeView prize = tab.findViewById(R.id.prize_view);
        AppRun.waitFor(() -> prize.getBindView().getBadgeNumber() == 6);
        TextView feed = tab.findViewById(R.id.menu_feed);
        // No feed yet: the pet is not fed and the hint says to exchange eggs.
        feed.performClick();
        // Tapping feed with none left leaves the server's survey as it was.
        assertEquals("6/0", ReadSeen.survey(server, PHONE));
        prize.performClick();
        // The window asks for the eggs held: its reply is in before the exchange is asked for.
        AppRun.waitFor(() -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Advancing by 0 runs the main-looper tasks already due, which delivers the replies.
        AppRun.advance(0);
        // The exchange window is a private field, read by reflection.
        RecyclerView market = ((PopupWindow) ReflectionHelpers.getField(tab, "eggExchangeWindow")).getContentView().findViewById(R.id.cash_market);
        // The RecyclerView must be measured and laid out by hand before its item views exist for
        // findViewById.
        market.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        market.layout(0, 0, 1000, 1000);
        TextView convert = market.findViewById(R.id.tv_convert_action);
        assertEquals("当前团子蛋：6颗", ((TextView) market.findViewById(R.id.tv_chip)).getText().toString());
        convert.performClick();
        // One exchange brings the feed label from 0 to 1 and the eggs from 6 to 1, so it costs 5
        // eggs.
        AppRun.waitFor(() -> "喂食 1".contentEquals(feed.getText()));
        assertEquals(1, prize.getBindView().getBadgeNumber());
        assertEquals("1/1", ReadSeen.survey(server, PHONE));
        // One egg left: the next exchange is refused.
        convert.performClick();
        // Half a second for any reply; the survey shows nothing changed.
        AppRun.advance(500);
        assertEquals("1/1", ReadSeen.survey(server, PHONE));
        // Feeding uses the one feed, and the pet's eating animation follows.
        feed.performClick();
        assertEquals("喂食 0", feed.getText().toString());
        AppRun.waitFor(() -> ((AnimView) tab.findViewById(R.id.ar_anim_view)).getAnimationRes() == R.array.eating);
    }

    /** Taps the problem button, then the problem at index in its list. */
    private void reportProblem(int index) {
        tab.findViewById(R.id.problem).performClick();
        // the problem list, whatever the home page's own popups show meanwhile
        AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.read_guide_items) != null));
        // Takes the first showing dialog that holds the problem list.
        ViewGroup items = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .map(d -> (ViewGroup) d.findViewById(R.id.read_guide_items)).filter(v -> v != null).findFirst().get();
        items.getChildAt(index).performClick();
    }

    @Test
    public void aProblemReportedFromTheTabSendsTheZippedLogs() throws Exception {
        Config.getInstance().putBoolean("graduate2", true);
        select(true);
        reportProblem(2);
        AppRun.waitFor(() -> !ReadApi.logs(server).isEmpty());
        JsonObject report = ReadApi.logs(server).get(0).getAsJsonObject("errJson");
        // Item 2 sends eId 3, its label as the explanation and the zipped logs' file name as the
        // detail.
        assertEquals(3, report.get("eId").getAsInt());
        assertEquals("读错页", report.get("explain").getAsString());
        assertTrue(report.get("detail").getAsString().endsWith(".zip"));
        // With the server gone the logs are not uploaded: the report fails and says so.
        server.stop();
        reportProblem(2);
        // Waits for the failure toast.
        AppRun.waitFor(() -> "问题反馈失败".equals(Pages.toast()));
        // The menu's feedback opens the feedback screen.
        tab.findViewById(R.id.menu_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
