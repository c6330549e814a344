/*
 * Robolectric tests that build one screen at a time, tap its views and check which screen each tap
 * opens, with which extras, by reading intents that the application or activity shadow has queued.
 * Before each test, setUp points TestRoutes at the test application so route-based navigation
 * resolves inside the test. The three helpers pop the next started intent, compare its component
 * by class name and read the latest toast. Started intents are consumed in order, so each check
 * reads the intent produced by the tap just before it. Only the guide test needs the local
 * KidbookServer; it starts the server, signs in and stops it at its end.
 */
package com.zalvotia.kidbook.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.zalvotia.kidbook.R;
import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;

import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.Pages;
import com.zalvotia.kidbook.Picked;
import com.zalvotia.kidbook.activity2.ScanbarcodeActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.server.KidbookServer;
import com.zalvotia.kidbook.activity2.BindModeActivity;
import com.zalvotia.kidbook.activity2.RegistrationBookActivity;
import com.zalvotia.kidbook.activity2.VipCourseDetailsActivity;
import com.zalvotia.kidbook.activity2.DeviceChoiceActivity;
import com.zalvotia.kidbook.activity2.TestSlideActivity;
import com.zalvotia.kidbook.common.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The route demo, the deep link forwarder, the device choice, the photo pick and the VIP course.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteScreensTest {

    @Before
    public void setUp() {
        // Robolectric gives each test a new application, so the routes are rebound here every time
        // rather than once per class.
        TestRoutes.useApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * Pops from the application-wide queue and returns null when nothing was started since the
     * last pop, which the guide test uses to prove that a tap opened nothing.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Only the class name is compared, so extras and flags must be checked separately; a null
     * intent makes this throw rather than fail an assertion.
     */
    private static void assertOpened(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /**
     * Reads whichever toast was shown last, so a stale toast from an earlier tap would also be
     * seen here.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void routeDemoButtonsReachTheirTargets() {
        // NewActivity shows the key1 extra in tv_1, as the next assertion checks.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewActivity.class).putExtra("key1", "来自路由");
        NewActivity activity = Robolectric.buildActivity(NewActivity.class, open).setup().get();
        assertEquals("来自路由", ((TextView) activity.findViewById(R.id.tv_1)).getText().toString());
        // The buttons are siblings of tv_1 and are reached by child index, so every index below
        // depends on the order in the layout. Children 10 and 11 are not tapped.
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.tv_1).getParent();

        buttons.getChildAt(1).performClick();
        Intent main = started();
        assertOpened(MainActivity.class, main);
        assertTrue(main.getBooleanExtra("isCallBack", false));
        // The MainActivity route carries the layout to show and an id. Here that is page_kidbook
        // with id 387.
        assertEquals(R.layout.page_kidbook, main.getIntExtra("layout", 0));
        assertEquals(387, main.getIntExtra("id", 0));

        // Children 2 to 5 all open Test1Activity, and key1 is the tapped button's label with 点击了
        // added. For example, a button labelled X sends 点击了X, and removing 点击了 gives back X.
        for (int i = 2; i <= 5; i++) {
            buttons.getChildAt(i).performClick();
            Intent test1 = started();
            assertOpened(Test1Activity.class, test1);
            assertEquals(((TextView) buttons.getChildAt(i)).getText().toString(),
                    test1.getStringExtra("key1").replace("点击了", ""));
        }

        // Child 6 both opens Test2Activity and shows a toast once the navigation is done.
        buttons.getChildAt(6).performClick();
        assertOpened(Test2Activity.class, started());
        assertEquals("跳转完了", toast());

        buttons.getChildAt(7).performClick();
        Intent test3 = started();
        assertOpened(Test3Activity.class, test3);
        assertEquals("小明", test3.getStringExtra("name"));
        assertEquals(18, test3.getIntExtra("age", 0));
        assertTrue(test3.getBooleanExtra("boy", false));

        // Children 8 and 9 start nothing that is checked; only the toast from the service each one
        // looks up is asserted.
        buttons.getChildAt(8).performClick();
        assertEquals("hello, navByName", toast());
        buttons.getChildAt(9).performClick();
        assertEquals("hello, navByType", toast());

        // Child 12 starts for a result, so it is read from the activity's own shadow with its
        // request code 666, not from the application queue.
        buttons.getChildAt(12).performClick();
        assertEquals(666, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        buttons.getChildAt(13).performClick();
        // The actual toast text is the failure message, so a mismatch reports what was shown.
        assertTrue(toast(), toast().startsWith("找到Fragment:TestFragment"));
    }

    @Test
    public void deepLinkIsForwardedToTheCategoriesAndTheForwarderCloses() {
        // The scheme, host and path must match an intent filter in the manifest. resolveActivity
        // first proves that the manifest sends this link to SchameFilterActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("arouter://com.zalvotia.kidbook/activity/CategoryActivity"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SchameFilterActivity.class.getName(), target.activityInfo.name);

        // Resolving does not set a component on the intent, so the resolved class is set
        // explicitly before the activity is built.
        link.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
        SchameFilterActivity forwarder = Robolectric.buildActivity(SchameFilterActivity.class, link).setup().get();
        assertOpened(CategoryActivity.class, started());
        // The forwarder finishes itself during setup, right after starting CategoryActivity.
        assertTrue(forwarder.isFinishing());
    }

    @Test
    public void deviceChoiceOpensTheBindStepsOfTheChosenDevice() {
        // TestSlideActivity is only checked to survive create, start and resume without throwing.
        assertNotNull(Robolectric.buildActivity(TestSlideActivity.class).setup().get());
        DeviceChoiceActivity activity = Robolectric.buildActivity(DeviceChoiceActivity.class).setup().get();
        // Each pair is a clickable view and the type string that the bind-step page must receive:
        // Q1 gives "1", chill gives "3" and babycare gives "4".
        int[][] choices = {{R.id.ll_xbk_Q1, 1}, {R.id.device_item_chill, 3}, {R.id.llayout_device_babycare, 4}};
        for (int[] choice : choices) {
            activity.findViewById(choice[0]).performClick();
            Intent bind = started();
            assertOpened(MainActivity.class, bind);
            assertTrue(bind.getBooleanExtra("isCallBack", false));
            assertEquals(R.layout.page_bind_step, bind.getIntExtra("layout", 0));
            assertEquals(String.valueOf(choice[1]), bind.getStringExtra("type"));
        }
        // The super item takes a different path, to BindModeActivity instead of the MainActivity
        // bind page.
        activity.findViewById(R.id.ll_xbk_super).performClick();
        assertOpened(BindModeActivity.class, shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedPhotoIsCroppedAndPreviewed() {
        RegistrationBookActivity activity = Robolectric.buildActivity(RegistrationBookActivity.class).setup().get();
        activity.findViewById(R.id.bt).performClick();
        // The bottom menu is a DialogFragment added through a transaction that runs on the main
        // looper, so the looper is idled before the menu is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) activity.getFragmentManager().findFragmentByTag("BottomMenuFragment");
        menu.getView().findViewById(R.id.tv_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Picked.picture() prepares the image at Picked.path(), so the result carries a file Uri
        // to a real file.
        Picked.picture();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new java.io.File(Picked.path()))));
        // The label only changes once the activity has handled the RESULT_OK reply with that Uri.
        assertEquals("选择了", ((TextView) activity.findViewById(R.id.tv_xuanze)).getText().toString());
    }

    @Test
    public void vipCourseBindsItsViewsPlaysAndOpensTheMemberPage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VipCourseDetailsActivity.class).putExtra("title", "自然拼读");
        VipCourseDetailsActivity activity = Robolectric.buildActivity(VipCourseDetailsActivity.class, open).setup().get();
        assertEquals("自然拼读", ((TextView) activity.findViewById(R.id.vip_course_details_tv_title)).getText().toString());
        // Tapping play hides the cover at once. The idle then runs whatever the player posted to
        // the main looper.
        activity.findViewById(R.id.vip_course_details_iv_play_start).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.vip_course_details_iv_cover).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.vip_course_details_btn_open).performClick();
        Intent member = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), member.getComponent().getClassName());
        // The idle comes before the back tap so that the click posted earlier has settled and the
        // next tap is accepted.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.vip_course_details_iv_back).performClick();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
    }

    @Test
    public void beginnersGuideOpensTheScannerAndTheMemberPageOnceMembershipIsKnownAndItsBackArrowClosesIt() throws Exception {
        // Sign-in and membership come from the local server, which is stopped on the last line of
        // the test.
        KidbookServer server = AppRun.startServer();
        Pages.signIn(server, "13800000093");
        ExplainActivity guide = Robolectric.buildActivity(ExplainActivity.class).setup().get();
        guide.findViewById(R.id.confirm_experienc).performClick();
        assertOpened(ScanbarcodeActivity.class, started());

        // no membership loaded yet: this tap loads it and opens nothing
        guide.findViewById(R.id.scancode_active_member).performClick();
        assertNull(started());
        // Polls until the first tap's membership request has stored the member in MainApp; only
        // after that does the same tap open a screen.
        AppRun.waitFor(() -> MainApp.getMember(guide) != null);
        guide.findViewById(R.id.scancode_active_member).performClick();
        Intent member = started();
        assertOpened(MemberActivity.class, member);
        // The member screen is given the VIP page of the member center through its url extra.
        assertTrue(member.getStringExtra("url").endsWith("memberCenter/index.html#/vipPage"));
        // the back arrow closes the guide
        guide.findViewById(R.id.cancel_back).performClick();
        assertTrue(guide.isFinishing());
        server.stop();
    }
}
