/*
 * Robolectric tests for DynamicActivity against a local server signed in as one account; setUp
 * starts the server and tearDown stops it. open builds the screen from alternating key and value
 * strings. rows reads how many works the list adapter holds, and hint reads the empty-list text.
 * The tests wait for the server replies, then check which list the extras chose and the visibility
 * of the add button, the empty hint and the publish button. The like test leaves and destroys the
 * screen before the reply comes back, and checks that the reply still updates the liked work.
 */
package com.zalvotia.kidbook.activity2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.SignIn;
import com.zalvotia.kidbook.adapter.DynamicAdapter;
import com.zalvotia.kidbook.bean3.Works;
import com.zalvotia.kidbook.server.KidbookServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * ActivityFragment in DynamicActivity: the list its extras choose, the empty hints, likes
 * and publishing after the permission request.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {
    private KidbookServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        SignIn.as(server, "13900000011");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static DynamicActivity open(String... extras) {
        Intent intent = new Intent();
        // Extras come in key and value pairs, so an odd count throws. Only activityId is parsed to
        // an int, so any other numeric value is passed as a string.
        for (int i = 0; i < extras.length; i += 2) {
            if ("activityId".equals(extras[i])) intent.putExtra(extras[i], Integer.parseInt(extras[i + 1]));
            else intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
    }

    private static int rows(DynamicActivity a) {
        RecyclerView rv = a.findViewById(R.id.follow_recyclerView);
        // -1 marks a list whose adapter is not set yet, which is different from an empty list, so
        // the waits keep polling until data arrives.
        return rv.getAdapter() == null ? -1 : ((DynamicAdapter) rv.getAdapter()).getDataList().size();
    }

    private static String hint(DynamicActivity a) {
        return ((TextView) a.findViewById(R.id.personal_tv_null_hint)).getText().toString();
    }

    @Test
    public void defaultListLikesAndPublishesAfterThePermissionRequest() {
        ActivityController<DynamicActivity> screen = Robolectric.buildActivity(DynamicActivity.class, new Intent()).setup();
        DynamicActivity a = screen.get();
        // With no extras the default list shows two works, shows the add button and hides the
        // empty hint.
        AppRun.waitFor(() -> rows(a) == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.follow_iv_add).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.follow_rl_null_hint).getVisibility());

        a.findViewById(R.id.follow_iv_add).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // Every requested permission is granted on the application, then the result callback is
        // called by hand with PERMISSION_GRANTED for each one; that callback is what opens
        // ReleaseActivity.
        shadowOf(a.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals(ReleaseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // a like, and the screen left before the reply
        RecyclerView rv = a.findViewById(R.id.follow_recyclerView);
        // The RecyclerView is measured and laid out at 1080 by 4000 so that row 0 has a view
        // holder to tap.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        Works first = ((DynamicAdapter) rv.getAdapter()).getDataList().get(0);
        // The like state before the tap. The reply changes it on this same Works object, and the
        // wait below polls for that after the screen is gone.
        String praise = first.getIsPraise();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_dynamic_iv_like).performClick();
        a.onBackPressed();
        screen.pause().stop().destroy();
        AppRun.waitFor(() -> !praise.equals(first.getIsPraise()));
    }

    @Test
    public void searchAndEndedActivityListsAndTheirEmptyHints() {
        // A search for 雪人 finds one work and hides the add button.
        DynamicActivity found = open("from", "search", "search", "雪人");
        AppRun.waitFor(() -> rows(found) == 1);
        assertEquals(View.GONE, found.findViewById(R.id.follow_iv_add).getVisibility());

        // A search with no result shows the search hint and hides the publish button.
        DynamicActivity none = open("from", "search", "search", "火箭");
        AppRun.waitFor(() -> none.findViewById(R.id.follow_rl_null_hint).getVisibility() == View.VISIBLE);
        assertEquals("没有搜索到相关内容哦～", hint(none));
        assertEquals(View.GONE, none.findViewById(R.id.personal_btn_go_issue).getVisibility());

        // The extra value 已结束活动 with activityId 7 lists one work, again without the add button.
        DynamicActivity ended = open("from", "已结束活动", "activityId", "7");
        AppRun.waitFor(() -> rows(ended) == 1);
        assertEquals(View.GONE, ended.findViewById(R.id.follow_iv_add).getVisibility());

        // Activity 99 has no works, so the no-works hint shows, no publish button appears and
        // nothing is started.
        DynamicActivity empty = open("from", "已结束活动", "activityId", "99");
        AppRun.waitFor(() -> empty.findViewById(R.id.follow_rl_null_hint).getVisibility() == View.VISIBLE);
        assertEquals("暂无作品哦～", hint(empty));
        assertEquals(View.GONE, empty.findViewById(R.id.personal_btn_go_issue).getVisibility());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }
}
