/*
 * Exercises the home page's book tab for one signed-in account: setUp starts the server, opens the
 * home page and keeps the book page's view for each test. Every test waits for the tab's loads
 * before tapping, and Home.opened checks the class of the screen each tap starts. The sign-in
 * popup is found among Robolectric's recorded dialogs by its look button. The private page lists
 * inside the two banner pagers are read through reflection, and refreshing is done by calling
 * onRefresh directly as the refresh layout would.
 */
package com.zalvotia.kidbook.view;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.Home;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.CalendarActivity;
import com.zalvotia.kidbook.activity.CategoryActivity;
import com.zalvotia.kidbook.activity.CourseDetailActivity;
import com.zalvotia.kidbook.activity.CourseListActivity;
import com.zalvotia.kidbook.activity.MemberActivity;
import com.zalvotia.kidbook.activity.MemberOneActivity;
import com.zalvotia.kidbook.activity2.BookNewListActivity;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.activity2.WebViewActivity;
import com.zalvotia.kidbook.adapter.StoreAdapter;
import com.zalvotia.kidbook.bean.City;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.server.KidbookServer;
import com.zalvotia.kidbook.view.GameBanner.GameBannerViewPager;
import com.zalvotia.kidbook.view.widget.BannerViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The book tab: sign-in popup, banner, categories, courses, series rows, stores by city and
 * the game banner and pulling to refresh, as a user meets them on the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureBookViewTest {
    private static final String PHONE = "13800000062";
    private KidbookServer server;
    private MainActivity activity;
    /**
     * The book page view, cast to PictureBookView where a test calls onRefresh on it.
     */
    private View book;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        activity = Home.open(server, PHONE);
        book = Home.page(activity, R.id.home_fl_tab_book);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInPopupOpensTheCalendarOnce() {
        // The popup appears only after the tab's load, so the test waits for it before reading its
        // title.
        AppRun.waitFor(() -> signDialog() != null);
        Dialog dialog = signDialog();
        assertEquals("阅读打卡", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        Home.tap(dialog.findViewById(R.id.look_btn));
        Intent calendar = Home.opened(CalendarActivity.class);
        // The calendar URL ends with the account's token followed by gameType=1 and open=1.
        assertTrue(calendar.getStringExtra("url").endsWith("token=" + MainApp.getInfo4Account("token") + "&gameType=1&open=1"));
        assertTrue(!dialog.isShowing());
        AppRun.advance(500);
        // the popup was read: a new book tab asks again and shows nothing
        ShadowDialog.reset();
        new PictureBookView(activity);
        AppRun.advance(1500);
        assertTrue(signDialog() == null);
    }

    @Test
    public void bannerCategoriesAndCoursesOpenTheirScreens() throws Exception {
        BannerViewPager bvp = book.findViewById(R.id.bvp);
        AppRun.waitFor(() -> list(bvp, "viewList") != null);
        List<View> banner = list(bvp, "viewList");
        // Index 0 is a copy of picture 4 and index 5 a copy of picture 1, so indexes 1 to 4 are
        // the real pictures.
        assertEquals(6, banner.size());   // 4 pictures padded with the last before and the first after
        Home.tap(banner.get(1));
        assertEquals(101, Home.opened(PictureBookDetailsActivity.class).getIntExtra("bookId", 0));
        Home.tap(banner.get(2));
        assertTrue(Home.opened(WebViewActivity.class).getStringExtra("url").endsWith("/yyh5/banner2/"));
        Home.tap(banner.get(3));
        assertTrue(Home.opened(MemberOneActivity.class).getStringExtra("url")
                .endsWith("single.html?shareBtnShow=1&token=" + MainApp.getInfo4Account("token")));
        // Being the copy of picture 4, index 0 opens what picture 4 opens, MemberActivity.
        Home.tap(banner.get(0));
        assertTrue(Home.opened(MemberActivity.class).getStringExtra("url").endsWith("memberCenter/index.html"));

        // a pull down (the refresh layout calls its listener) loads the banner again
        ((PictureBookView) book).onRefresh((SmartRefreshLayout) book.findViewById(R.id.refresh_layout));
        // Compares by reference, waiting until the refresh has put a new list in place, which
        // still has 6 pages.
        AppRun.waitFor(() -> list(bvp, "viewList") != banner);
        assertEquals(6, list(bvp, "viewList").size());

        RecyclerView categories = book.findViewById(R.id.rv_category);
        // Waits until all five category views are laid out; the opens array gives, in the same
        // order, the screen each tap must start.
        AppRun.waitFor(() -> categories.getChildCount() == 5);
        Class<?>[] opens = {WebViewActivity.class, MemberActivity.class, CourseListActivity.class, WebViewActivity.class, CategoryActivity.class};
        for (int i = 0; i < 5; i++) {
            Home.tap(categories.getChildAt(i));
            Home.opened(opens[i]);
        }
        RecyclerView courses = book.findViewById(R.id.rv_introduce);
        // Both conditions are needed: the adapter must hold 2 courses and at least one item must
        // be laid out before getChildAt(0) is read.
        AppRun.waitFor(() -> courses.getAdapter().getItemCount() == 2 && courses.getChildCount() > 0);
        assertEquals("12讲/￥0", ((TextView) courses.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        Home.tap(courses.getChildAt(0));
        // The course id goes through the intent as the string "1", not as an int.
        assertEquals("1", Home.opened(CourseDetailActivity.class).getStringExtra("courseId"));
    }

    @Test
    public void seriesRowsShowTheirBooksAndOpenTheirScreens() {
        RecyclerView series = book.findViewById(R.id.rv_series);
        // Two series rows: the first has 3 new books, and the second is the ranking with 4 books
        // and its more link hidden.
        AppRun.waitFor(() -> series.getChildCount() == 2);
        RecyclerView fresh = series.getChildAt(0).findViewById(R.id.rv_book);
        RecyclerView ranked = series.getChildAt(1).findViewById(R.id.rv_book);
        assertEquals("新书上架", text(series.getChildAt(0), R.id.tv_theme_name));
        assertEquals(View.GONE, series.getChildAt(1).findViewById(R.id.tv_theme_more).getVisibility());
        assertEquals(3, fresh.getChildCount());
        assertEquals(4, ranked.getChildCount());
        // only the ranking's first three books wear a badge
        for (int i = 0; i < 4; i++) {
            // Ranks 0 to 2 show the badge and rank 3 does not, while every book in the new-books
            // row has it hidden.
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, ranked.getChildAt(i).findViewById(R.id.iv_champion).getVisibility());
        }
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, fresh.getChildAt(i).findViewById(R.id.iv_champion).getVisibility());
        }
        assertEquals("大卫不可以", text(ranked.getChildAt(1), R.id.tv_book));
        Home.tap(series.getChildAt(0).findViewById(R.id.tv_theme_more));
        Home.opened(BookNewListActivity.class);
        Home.tap(ranked.getChildAt(1));
        // Ranking row 1 opens book 105.
        assertEquals(105, Home.opened(PictureBookDetailsActivity.class).getIntExtra("bookId", 0));
    }

    @Test
    public void storesFollowTheCityAndGameBannerShowsEachState() throws Exception {
        RecyclerView stores = book.findViewById(R.id.book_rv_store);
        // Before a city is chosen the tab lists 2 stores; posting a City on the default EventBus
        // makes it list 1 store and put the city's name in the title.
        AppRun.waitFor(() -> stores.getAdapter().getItemCount() == 2);
        City city = new City();
        city.setName("上海");
        EventBus.getDefault().post(city);
        AppRun.waitFor(() -> stores.getAdapter().getItemCount() == 1);
        assertEquals("上海 · 附近书店", ((TextView) book.findViewById(R.id.book_store_title)).getText().toString());
        List<?> shown = ((StoreAdapter) stores.getAdapter()).getData();
        ((PictureBookView) book).onRefresh((SmartRefreshLayout) book.findViewById(R.id.refresh_layout));
        // Waits for the refresh to swap in a new list by reference, then checks that it still
        // holds the city's single store.
        AppRun.waitFor(() -> ((StoreAdapter) stores.getAdapter()).getData() != shown);
        assertEquals(1, stores.getAdapter().getItemCount());   // a refresh keeps the city

        GameBannerViewPager games = book.findViewById(R.id.game_category);
        AppRun.waitFor(() -> list(games, "mViewList") != null);
        List<View> pages = list(games, "mViewList");
        // Page 0 is a game in progress with a sign-in button and day count, page 1 offers to open
        // a game, and page 2 hides its calendar icon.
        assertEquals("立即打卡", text(pages.get(0), R.id.btn_game_sign));
        assertEquals("阅读第 12 天", text(pages.get(0), R.id.tv_game_hint));
        assertEquals("开通游戏", text(pages.get(1), R.id.btn_game_sign));
        assertEquals("千图马拉松", text(pages.get(2), R.id.tv_game_hint));
        assertEquals(View.GONE, pages.get(2).findViewById(R.id.game_iv_calendar).getVisibility());

        // The hint on page 0 opens the calendar with gameType=1 at the end of its URL, and page
        // 1's button opens MemberActivity with the game page URL.
        Home.tap(pages.get(0).findViewById(R.id.tv_game_hint));
        assertTrue(Home.opened(CalendarActivity.class).getStringExtra("url").endsWith("&gameType=1"));
        Home.tap(pages.get(1).findViewById(R.id.btn_game_sign));
        assertEquals("https://h5.app.example/template/html/game/two.html", Home.opened(MemberActivity.class).getStringExtra("url"));
        // signing in to a game in progress goes to the read tab
        Home.tap(pages.get(0).findViewById(R.id.btn_game_sign));
        // The read tab's page becomes visible and the book page is hidden.
        assertEquals(View.VISIBLE, Home.page(activity, R.id.home_fl_tab_read).getVisibility());
        assertEquals(View.GONE, book.getVisibility());
    }

    /**
     * Returns the first dialog that is still showing and has the look button, or null; the showing
     * check matters because recorded dialogs include those already dismissed.
     */
    private static Dialog signDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.look_btn) != null) {
                return d;
            }
        }
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * getDeclaredField only sees fields declared on the object's own class, not its parents; any
     * reflection failure becomes an AssertionError so the test fails with the cause attached.
     */
    @SuppressWarnings("unchecked")
    private static List<View> list(Object owner, String field) {
        try {
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (List<View>) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
