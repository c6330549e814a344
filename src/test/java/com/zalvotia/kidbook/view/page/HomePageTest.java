/*
 * Checks MainActivity's home page after Home.open has signed in against a KidbookServer started
 * per test. assertShown checks, across the five tab ids in TABS, that only the chosen page is
 * VISIBLE and reports itself selected, while the rest are GONE and unselected. The tests switch
 * tabs and read the status bar flag and colour, hold the read tab with Common.isReading, answer
 * the first popup, post a CBundle event and log out.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.Home;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.AddBabyActivity1;
import com.zalvotia.kidbook.activity2.LoginActivity;
import com.zalvotia.kidbook.bean.CBundle;
import com.zalvotia.kidbook.bean3.PopupInfo;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.server.KidbookServer;
import com.zalvotia.kidbook.view.ITab;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home page: tab switching with the status bar per tab, the read tab holding the
 * user while a book is read, the member popup, the read event and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * Every tab id in the bottom bar; assertShown and the logout check both walk the whole array.
     */
    private static final int[] TABS = {R.id.home_fl_tab_book, R.id.home_fl_tab_read, R.id.home_fl_tab_team,
            R.id.home_fl_tab_hear, R.id.home_fl_tab_mine};
    private KidbookServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        activity = Home.open(server, "13800000063");
    }

    @After
    public void tearDown() {
        // Common.isReading is static and outlives the activity, so it is cleared for the next
        // test.
        Common.isReading = false;
        server.stop();
    }

    @Test
    public void tabsSwitchWithTheirStatusBarAndTheReadTabHoldsWhileReading() {
        assertShown(R.id.home_fl_tab_book);
        // The book tab starts with the light status-bar flag set and its label in the selected
        // colour.
        assertTrue(lightStatusBar());
        assertEquals(activity.getColor(R.color.color_4FAEFF), ((TextView) activity.findViewById(R.id.home_tv_tab_book)).getCurrentTextColor());
        for (int tab : new int[]{R.id.home_fl_tab_team, R.id.home_fl_tab_hear, R.id.home_fl_tab_mine, R.id.home_fl_tab_book}) {
            Home.tab(activity, tab);
            assertShown(tab);
            assertTrue(lightStatusBar());
            // These four tabs use a white status bar with the light flag; the read tab is the only
            // one that clears the flag.
            assertEquals(activity.getColor(R.color.color_FFFFFF), activity.getWindow().getStatusBarColor());
        }
        Home.tab(activity, R.id.home_fl_tab_read);
        assertShown(R.id.home_fl_tab_read);
        assertFalse(lightStatusBar());

        // while a book is read the read tab keeps the user; the home page switches when let go
        Common.isReading = true;
        Home.tab(activity, R.id.home_fl_tab_mine);
        // The switch is refused while reading.
        assertShown(R.id.home_fl_tab_read);
        ((HomePage) activity.findViewById(R.id.homePage)).onBanIntercept(R.id.home_fl_tab_mine);
        assertShown(R.id.home_fl_tab_mine);
        assertFalse(Common.isReading);
    }

    @Test
    public void memberPopupLeadsToTheBabyScreenAndReadEventAndLogoutReachTheTabs() {
        // The popup appears only after the server answers, so the wait needs both the dialog and
        // its confirm button.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("完善宝贝档案", ((TextView) popup.findViewById(R.id.dialog_tv_title)).getText().toString());
        Home.tap(popup.findViewById(R.id.dialog_btn_confirm));
        // The confirm button starts AddBabyActivity1 with the popup's data as a serializable
        // PopupInfo extra.
        PopupInfo info = (PopupInfo) Home.opened(AddBabyActivity1.class).getSerializableExtra("PopupInfo");
        assertEquals("完善宝贝档案", info.getTitle());
        assertFalse(popup.isShowing());

        EventBus.getDefault().post(new CBundle());
        // The event is handled through the main looper, so a short advance lets the home page
        // switch to the read tab.
        AppRun.advance(10);
        assertShown(R.id.home_fl_tab_read);

        Home.tab(activity, R.id.home_fl_tab_mine);
        // After logout no tab reports itself selected, and the login screen is started.
        activity.onLogout();
        for (int tab : TABS) {
            assertFalse(((ITab) Home.page(activity, tab)).isTabSelected());
        }
        Home.opened(LoginActivity.class);
    }

    private void assertShown(int tab) {
        for (int t : TABS) {
            assertEquals(t == tab ? View.VISIBLE : View.GONE, Home.page(activity, t).getVisibility());
            assertEquals(t == tab, ((ITab) Home.page(activity, t)).isTabSelected());
        }
    }

    private boolean lightStatusBar() {
        // The light flag means dark status-bar icons; it is read from the decor view's system UI
        // visibility bits.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }
}
