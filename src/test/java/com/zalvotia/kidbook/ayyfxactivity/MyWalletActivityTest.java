/*
 * Tests the wallet screen against a local server with one phone signed in and the router bound to
 * the application. The screen loads the cash totals, the friend summary and the first page of
 * transaction rows. pull invokes the refresh layout's private listeners to page the list forward
 * and back. Rows that offer a progress view open it with their transaction id, other rows open
 * nothing, and the withdraw button opens the draw screen with the available amount.
 */
package com.zalvotia.kidbook.ayyfxactivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;

import java.lang.reflect.Field;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.SignIn;
import com.zalvotia.kidbook.server.KidbookServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet: totals and paged details from the server, withdrawal and its progress.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
    private KidbookServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        SignIn.as(server, "13800000051");
        // The router is bound to the application before the activity is built, because rows and
        // buttons start their screens through routes.
        TestRoutes.useApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(MyWalletActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Started intents are read from the application's shadow, not the activity's, since routed
     * starts are checked here.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What the user's pull does: the layout calls its refresh or load-more listener. */
    private static void pull(SmartRefreshLayout layout, boolean refresh) throws ReflectiveOperationException {
        Field field = com.scwang.smart.refresh.layout.SmartRefreshLayout.class
                .getDeclaredField(refresh ? "mRefreshListener" : "mLoadMoreListener");
        field.setAccessible(true);
        if (refresh) {
            ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) field.get(layout)).onRefresh(layout);
        } else {
            ((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) field.get(layout)).onLoadMore(layout);
        }
    }

    @Test
    public void totalsAndDetailsLoadPageByPageAndRowsOpenTheirRoutes() throws Exception {
        MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_detail);
        // The first page holds 5 rows, and the cash text is also awaited because totals and
        // details come from separate requests.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 5 && text(activity, R.id.tv_can_draw_cash).length() > 0);
        assertEquals("￥12.50", text(activity, R.id.tv_can_draw_cash));
        assertEquals("累计收益￥42.50", text(activity, R.id.tv_total_get));
        assertEquals("您当前有\n2个好友注册，3次成功推荐购买", text(activity, R.id.tv_friend));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_friend).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_detail).getVisibility());

        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        // The first load-more adds 2 rows for 7 in all. A second one finds nothing more and ends
        // loading with 7 still shown, and a refresh goes back to the 5-row first page.
        pull(refresh, false);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 7);
        pull(refresh, false);
        AppRun.waitFor(() -> !refresh.isLoading());
        assertEquals(7, list.getAdapter().getItemCount());
        pull(refresh, true);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 5);

        // Raw ints used as measure specs have zero mode bits, so both are unspecified with sizes
        // 1000 and 3000. Laying out afterwards makes the RecyclerView create the row views read
        // below.
        list.measure(1000, 3000);
        list.layout(0, 0, 1000, 3000);
        // Only the first row shows its look link. Clicking the second row starts nothing, while
        // the first opens draw progress for transaction 7.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_look).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_look).getVisibility());
        list.getChildAt(1).performClick();
        assertNull(started());
        list.getChildAt(0).performClick();
        Intent progress = started();
        assertEquals(DrawProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals(7, progress.getIntExtra("transactionId", 0));

        assertTrue(activity.findViewById(R.id.tv_buy).isEnabled());
        activity.findViewById(R.id.tv_buy).performClick();
        Intent draw = started();
        assertEquals(DrawCashActivity.class.getName(), draw.getComponent().getClassName());
        // The amount passed is the available cash shown earlier as ￥12.50.
        assertEquals(12.5, draw.getDoubleExtra("money", 0), 0.001);
    }
}
