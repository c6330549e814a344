package com.zalvotia.kidbook.skyeye;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.SignIn;
import com.zalvotia.kidbook.activity2.ContactActivity;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;

import android.view.WindowManager;
import org.robolectric.android.controller.ActivityController;
import com.zalvotia.kidbook.server.KidbookServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device screens: call records, the live menu and the master guide.
 */
@RunWith(RobolectricTestRunner.class)
public class SkyeyeTest {
    private KidbookServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        SignIn.as(server, "13800000041");
        // The application is handed to TestRoutes before any dialog is built.
        TestRoutes.useApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null result means nothing was started; it comes back as null rather than failing on
        // getComponent.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void callRecordsOfTheBoundDeviceAreListed() {
        MainApp.instances.setSn("SN4001");
        CallDictActivity activity = Robolectric.buildActivity(CallDictActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.call_dict_recycler);
        // The records arrive asynchronously, so the test waits for both before laying out the
        // list.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list is laid out by hand so its children exist; getChildAt(0) and getChildAt(1) are
        // then the first two records.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // Name and number are joined by two spaces. The duration is shown as minutes and seconds,
        // for example "02:05". The second record shows "未接通" in place of a duration.
        assertEquals("妈妈  13800000002", ((TextView) list.getChildAt(0).findViewById(R.id.call_dict_name)).getText().toString());
        assertEquals("02:05", ((TextView) list.getChildAt(0).findViewById(R.id.call_dict_duration)).getText().toString());
        assertEquals("未接通", ((TextView) list.getChildAt(1).findViewById(R.id.call_dict_duration)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_nodict_hint).getVisibility());

        MainApp.instances.setSn("SN0000");
        CallDictActivity none = Robolectric.buildActivity(CallDictActivity.class).setup().get();
        AppRun.waitFor(() -> none.findViewById(R.id.tv_nodict_hint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void menuAndMasterGuideOpenTheirScreens() {
        MenuGuide menu = new MenuGuide(RuntimeEnvironment.getApplication());
        menu.show();
        // The call history item both dismisses the menu and opens CallDictActivity.
        menu.findViewById(R.id.call_history).performClick();
        assertFalse(menu.isShowing());
        assertEquals(CallDictActivity.class.getName(), started());

        menu.show();
        menu.findViewById(R.id.family_contacts).performClick();
        assertEquals(ContactActivity.class.getName(), started());

        menu.show();
        // Device management opens MainActivity with the device manage layout, type "4" and
        // isCallBack set to true.
        menu.findViewById(R.id.device_manage).performClick();
        Intent manage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals(R.layout.page_device_manage, manage.getIntExtra("layout", 0));
        assertEquals("4", manage.getStringExtra("type"));
        assertTrue(manage.getBooleanExtra("isCallBack", false));

        MasterSetGuide master = new MasterSetGuide(RuntimeEnvironment.getApplication());
        master.show();
        // The guide's confirm opens ContactActivity, but the guide itself stays showing.
        master.findViewById(R.id.confirm).performClick();
        assertEquals(ContactActivity.class.getName(), started());
        assertTrue(master.isShowing());
    }

    @Test
    public void liveScreenAnswersACallAndTakesTheBoundDevice() {
        // Answer true with id 7 makes the link hold call id 7 and the status read as talking. The
        // switch button then ends the talk.
        Intent call = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("answer", true).putExtra("id", 7);
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, call).setup();
        LiveActivity activity = controller.get();
        TextView status = activity.findViewById(R.id.tv_phone_status_c);
        assertEquals(7, SkyeyeLink.getInstance().getCallId());
        assertEquals(activity.getString(R.string.live_talking), status.getText().toString());
        activity.findViewById(R.id.iv_switch_phone_c).performClick();
        assertFalse(SkyeyeLink.getInstance().isTalking());

        // A BIND_SUCCESS intent makes the activity take the bound device. The test waits until the
        // link holds SN4001, then expects device type "4", the account's sn, and the video
        // playing.
        controller.newIntent(new Intent().putExtra("from", "BIND_SUCCESS"));
        AppRun.waitFor(() -> "SN4001".equals(SkyeyeLink.getInstance().getSn()));
        assertEquals("4", Common.DEVICE_TYPE);
        assertEquals("SN4001", MainApp.getInfo4Account("sn"));
        assertTrue(((LiveVideoView) activity.findViewById(R.id.videoView)).isPlaying());

        View video = activity.findViewById(R.id.videoView);
        // Each click on the video toggles the window's fullscreen flag, first on and then off.
        video.performClick();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        video.performClick();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Pausing the activity stops the video.
        controller.pause();
        assertFalse(((LiveVideoView) activity.findViewById(R.id.videoView)).isPlaying());
    }
}
