/*
 * Drives the home page's team tab in Robolectric against a local KidbookServer that setUp starts
 * and tearDown stops for each test. Every test first calls show(), which signs in with a phone
 * number, builds MainActivity, switches to the team tab and waits until the tab has shown a page.
 * The helpers that read rows, lay out items, find the recommend fragment or read the footer flag
 * all use the activity and tab that show() leaves in the fields. The tests cover the works page's
 * paging, sorting, likes, opened screens and permission flow, the rejection banner, and the
 * community web page's script actions.
 */
package com.zalvotia.kidbook.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.Home;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.SignIn;
import com.zalvotia.kidbook.activity2.BukeCircleWebActivity;
import com.zalvotia.kidbook.activity2.ImageDetailsActivity;
import com.zalvotia.kidbook.activity2.PersonalActivity;
import com.zalvotia.kidbook.activity2.ReleaseActivity;
import com.zalvotia.kidbook.adapter.DynamicAdapter;
import com.zalvotia.kidbook.bean3.DynamicBean;
import com.zalvotia.kidbook.bean3.Works;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.fragment.CommunityFragment;
import com.zalvotia.kidbook.fragment.RecommendFragment;
import com.zalvotia.kidbook.server.KidbookServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's team tab (DynamicView) as the app shows it: the works page with the recommended
 * works and the community page, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicViewTest {
    /**
     * A new server is started before each test and stopped after it, so nothing here keeps a
     * server across tests.
     */
    private KidbookServer server;
    /**
     * Kept so a test can drive the activity's lifecycle, as the like test does when it pauses,
     * stops and destroys the screen before the reply arrives.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Null until show() runs; every helper below assumes show() has already been called in the
     * test.
     */
    private DynamicView tab;

    @Before
    public void setUp() {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Can run more than once in a test; each call builds a new MainActivity and replaces
     * controller, activity and tab, so views found before a second call belong to the earlier
     * screen.
     */
    private void show(String phone) {
        SignIn.as(server, phone);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The tab switch is made only once the home page's view is in the layout, so the helper
        // waits for it first.
        AppRun.waitFor(() -> activity.findViewById(R.id.homePage) != null);
        Home.tab(activity, R.id.home_fl_tab_team);
        tab = (DynamicView) Home.page(activity, R.id.home_fl_tab_team);
        // A non-null shown page means the tab has picked its child page, which recommend() and the
        // works helpers need to exist.
        AppRun.waitFor(() -> tab.getShown() != null);
        // The empty body drains the started-activity queue, so later getNextStartedActivity calls
        // in a test see only what that test's own taps start.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the home page opened on its own (the permission request)
        }
        // the user has answered the home page's request (Android takes one request at a time)
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
    }

    private RecyclerView works() {
        return activity.findViewById(R.id.recommend_recyclerView);
    }

    /**
     * Returns the adapter's own list, and the like test holds Works objects from it and waits for
     * those same objects to change.
     */
    private List<Works> rows() {
        return ((DynamicAdapter) works().getAdapter()).getDataList();
    }

    /**
     * Waits for an exact count, so a list that grows past n keeps the wait going.
     */
    private void waitRows(int n) {
        AppRun.waitFor(() -> works().getAdapter() != null && rows().size() == n);
    }

    /**
     * Measuring and laying out at 1080 by 4000 pixels makes the RecyclerView bind view holders;
     * without a layout pass, findViewHolderForAdapterPosition returns null and the itemView access
     * throws. Only positions that fit in that height can be fetched.
     */
    private View row(int position) {
        RecyclerView rv = works();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Looks up the DYNAMIC fragment in the activity's manager, then the fragment inside
     * dynamic_fl_content in that fragment's child manager.
     */
    private RecommendFragment recommend() {
        return (RecommendFragment) activity.getSupportFragmentManager().findFragmentByTag(DynamicView.DYNAMIC)
                .getChildFragmentManager().findFragmentById(R.id.dynamic_fl_content);
    }

    /**
     * Reads SmartRefreshLayout's private no-more-data flag, which is set once the footer is told
     * there are no further pages.
     */
    private boolean noMoreData() {
        return ReflectionHelpers.getField(activity.findViewById(R.id.recommend_refreshLayout), "mFooterNoMoreData");
    }

    @Test
    public void worksPageShowsPagesSortsLikesAndOpensWorks() {
        // The first page holds 10 works, and the footer still allows loading more.
        show("13900000001");
        waitRows(10);
        assertEquals("小熊过河", rows().get(1).getTitle());  // newest first
        assertFalse(noMoreData());

        // Calls the load-more listener as the refresh layout would; the second page adds 3 rows
        // for 13 in all, after which the footer is marked as having no more data.
        recommend().onLoadMore((SmartRefreshLayout) activity.findViewById(R.id.recommend_refreshLayout));
        waitRows(13);
        assertTrue(noMoreData());

        // Switching to the hot sort reloads from the first page, so the list is back to 10 rows,
        // the no-more flag is cleared again and the top row has 12 likes.
        activity.findViewById(R.id.dynamic_tv_sort_hot).performClick();
        waitRows(10);
        assertEquals(12, rows().get(0).getPraiseNum());
        assertFalse(noMoreData());

        // A like on the top row takes it from 12 to 13 with isPraise "1", and a second tap returns
        // it to 12 with "0"; the count text is read through row(0) inside the wait, so each check
        // lays the list out again and sees the rebound view.
        Works first = rows().get(0);
        row(0).findViewById(R.id.item_dynamic_iv_like).performClick();
        AppRun.waitFor(() -> "1".equals(first.getIsPraise()));
        assertEquals(13, first.getPraiseNum());
        AppRun.waitFor(() -> "13".equals(((TextView) row(0).findViewById(R.id.item_dynamic_tv_like_num)).getText().toString()));
        row(0).findViewById(R.id.item_dynamic_iv_like).performClick();
        AppRun.waitFor(() -> "0".equals(first.getIsPraise()));
        assertEquals(12, first.getPraiseNum());

        // Finds the first row whose content type is "1"; that row's click opens
        // ImageDetailsActivity with its ForumId, and if no row matched, image stays -1 and row(-1)
        // fails.
        int image = -1;
        for (int i = 0; i < rows().size() && image < 0; i++) {
            if ("1".equals(rows().get(i).getContentType())) image = i;
        }
        row(image).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(rows().get(image).getForumId(), opened.getIntExtra("ForumId", 0));
        // A tap on a row's head picture opens PersonalActivity with that row's MemberId.
        row(0).findViewById(R.id.item_dynamic_iv_head).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(rows().get(0).getMemberId(), opened.getIntExtra("MemberId", 0));

        AppRun.advance(1000);
        // The add tap asks for permissions, which Robolectric records as a started
        // REQUEST_PERMISSIONS intent; the test then grants those permissions on the shadow
        // application and feeds back a result, after which ReleaseActivity starts.
        activity.findViewById(R.id.recommend_iv_add).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // One result per requested permission, each filled with PERMISSION_GRANTED, so the result
        // array matches the request's length.
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals(ReleaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a like, and the screen closed before the reply
        Works second = rows().get(1);
        // The value before the tap is kept so the wait can see any change; the test passes only if
        // the reply still updates this row's Works object after the activity has been destroyed.
        String praise = second.getIsPraise();
        row(1).findViewById(R.id.item_dynamic_iv_like).performClick();
        controller.pause().stop().destroy();
        AppRun.waitFor(() -> !praise.equals(second.getIsPraise()));
    }

    @Test
    public void rejectionBannerShowsTheReasonOnlyWithUnreadSystemMessages() {
        // Signs in with an account that gets the banner; the wait needs both a visible banner and
        // a non-empty reason, because the assertion on the next line reads the reason text
        // straight away.
        show("13900000007");
        View banner = activity.findViewById(R.id.recommend_rl_message);
        AppRun.waitFor(() -> banner.getVisibility() == View.VISIBLE
                && ((TextView) activity.findViewById(R.id.reason_tv)).getText().length() > 0);
        assertEquals("作品含有联系方式，请修改后重新发布", ((TextView) activity.findViewById(R.id.reason_tv)).getText().toString());
        AppRun.advance(1000);
        // The close tap hides the banner at once, as the check that follows does not wait.
        activity.findViewById(R.id.recommend_iv_close).performClick();
        assertEquals(View.GONE, banner.getVisibility());

        // A second sign-in builds a new activity, so the banner is looked up again on it rather
        // than through the old banner variable; after the rows load and 500 ms more pass, it stays
        // hidden for this account.
        show("13900000002");
        waitRows(10);
        AppRun.advance(500);
        assertEquals(View.GONE, activity.findViewById(R.id.recommend_rl_message).getVisibility());
    }

    @Test
    public void communityPageLoadsWithTheTokenAndItsActionsOpenTheWebScreen() throws Exception {
        show("13900000003");
        // A DynamicBean with the BKQ tab type, passed to setTabSelected, switches the tab to the
        // community page as its tab bar would.
        DynamicBean bean = new DynamicBean();
        bean.setTabType(DynamicView.BKQ);
        tab.setTabSelected(true, bean);
        AppRun.waitFor(() -> activity.findViewById(R.id.community_webView) != null);
        WebView web = activity.findViewById(R.id.community_webView);
        Account account = com.zalvotia.kidbook.common.MainApp.getAccount(activity);
        // The community page URL carries the signed-in account's token as its token query
        // parameter.
        assertEquals("https://h5.readingapp.example/template/html/bkRingIndex/bkRingIndex.html?token=" + account.getmToken(),
                shadowOf(web).getLastLoadedUrl());

        // The page's script bridge is fetched from the WebView's shadow and JsAction is called
        // through reflection with a JSON message holding an ID and a data path.
        Object js = shadowOf(web).getJavascriptInterface("AndroidJs");
        Method action = js.getClass().getMethod("JsAction", String.class);
        // For toHundredActionPlan the data path is appended to the page host to form the url
        // extra, and the id query value, 42 here, becomes courseId.
        action.invoke(js, "{\"ID\":\"toHundredActionPlan\",\"data\":\"template/html/plan/index.html?id=42&day=3\"}");
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(BukeCircleWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://h5.readingapp.example/template/html/plan/index.html?id=42&day=3", opened.getStringExtra("url"));
        assertEquals("42", opened.getStringExtra("courseId"));

        // tobkCircleInner builds its url extra the same way but sets no courseId.
        action.invoke(js, "{\"ID\":\"tobkCircleInner\",\"data\":\"template/html/video/list.html\"}");
        opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://h5.readingapp.example/template/html/video/list.html", opened.getStringExtra("url"));
        assertNull(opened.getStringExtra("courseId"));

        // toShare starts no screen, and the community fragment stays under the BKQ tag.
        action.invoke(js, "{\"ID\":\"toShare\",\"data\":\"x\"}");
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(DynamicView.BKQ) instanceof CommunityFragment);
    }
}
