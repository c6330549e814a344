/*
 * Drives the home page's hear tab under Robolectric against a KidbookServer started fresh for each
 * test, checking what its reading-space fragment loads and where each tap leads. setUp starts the
 * server and tearDown stops it. Each test signs in and then calls show, which builds MainActivity,
 * switches to the tab, waits for the fragment's view and lays the window out at 1080 by 1920 so
 * RecyclerView rows exist to be tapped. Every helper reads views, adapters, reflected fields and
 * started intents from the activity that show stores, so none of them works before show has run.
 * The last test feeds game lists straight into the fragment to pin down how Common.game_status is
 * chosen.
 */
package com.zalvotia.kidbook.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.Home;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.SignIn;
import com.zalvotia.kidbook.activity.CategoryActivity;
import com.zalvotia.kidbook.activity.CourseDetailActivity;
import com.zalvotia.kidbook.activity.CourseListActivity;
import com.zalvotia.kidbook.activity.MemberOneActivity;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.activity.MemberActivity;
import com.zalvotia.kidbook.activity2.ListenActivity;
import com.zalvotia.kidbook.activity2.StoryListActivity;
import com.zalvotia.kidbook.activity2.WebViewActivity;
import com.zalvotia.kidbook.bean.City;
import com.zalvotia.kidbook.bean.Resource;
import com.zalvotia.kidbook.bean.ThemeGame;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.fragment.ReadingSpaceFragment;
import com.zalvotia.kidbook.server.KidbookServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's hear tab (StoreView with the reading space) against the server
 * stand-in, and the game status ranking it sets for the read tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreViewTest {
    /**
     * The second test replaces this server after stopping the first, so tearDown stops whichever
     * server is current.
     */
    private KidbookServer server;
    /**
     * Set by show; every helper looks its views up here.
     */
    private MainActivity activity;
    /**
     * The hear tab's fragment, kept so tests can call its listener methods and reach its player
     * directly.
     */
    private ReadingSpaceFragment space;

    @Before
    public void setUp() {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home page after login, on the hear tab. */
    private void open(String phone) {
        // The sign-in has to come before show, because the activity is built there and loads with
        // the account stored at that moment.
        SignIn.as(server, phone);
        show();
    }

    private void show() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the home page view exists, because the tab switch below looks it up.
        AppRun.waitFor(() -> activity.findViewById(R.id.homePage) != null);
        Home.tab(activity, R.id.home_fl_tab_hear);
        StoreView tab = (StoreView) Home.page(activity, R.id.home_fl_tab_hear);
        assertEquals(View.VISIBLE, tab.getVisibility());
        // The fragment is attached after the tab becomes visible, so both the fragment and its
        // view are polled before the fragment is stored.
        AppRun.waitFor(() -> tab.getFragment() != null && tab.getFragment().getView() != null);
        space = tab.getFragment();
        View root = activity.getWindow().getDecorView();
        // Without an explicit measure and layout the window has no size, RecyclerViews bind no
        // rows and findViewHolderForAdapterPosition in tap would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Drains every intent the other tabs queued while starting, so later
        // getNextStartedActivity calls return only what a tap started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the other tabs opened on their own
        }
    }

    private RecyclerView list(int id) {
        RecyclerView rv = activity.findViewById(id);
        // AT_MOST 4000 lets the list grow to its content height up to that bound, so the rows at
        // the tapped positions are bound; layout then uses the measured height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    private int count(int id) {
        RecyclerView.Adapter a = ((RecyclerView) activity.findViewById(id)).getAdapter();
        // -1 marks a list whose adapter is not set yet, which keeps waitFor conditions such as
        // count(...) == 2 false instead of throwing.
        return a == null ? -1 : a.getItemCount();
    }

    private List<?> storeRows() {
        // Returns the adapter's data list itself; the refresh step compares it by reference to see
        // that new data replaced it.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.reading_space_rv_store)).getAdapter()).getData();
    }

    private Intent tap(int listId, int position) {
        // Lays the list out first so the view holder exists, clicks its row, then returns the
        // intent it started, or null if none was.
        list(listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private List<View> gamePages() {
        // Reads the game category view's private page list by reflection; it is null until the
        // games have loaded.
        return ReflectionHelpers.getField(activity.findViewById(R.id.reading_space_game_category), "mViewList");
    }

    /** A tap on a bound view (ButterKnife drops a tap that comes before the last one is handled). */
    private void click(int id) {
        // advance(0) runs the tasks already due, so the previous tap has been handled before this
        // one is made.
        AppRun.advance(0);
        activity.findViewById(id).performClick();
    }

    private Intent tapBanner(int position) {
        // Banner pages come from the banner's private viewList; positions count in the padded
        // list, so position 1 is the first real banner.
        List<View> pages = ReflectionHelpers.getField(activity.findViewById(R.id.reading_space_banner), "viewList");
        pages.get(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private int icon(int id) {
        // Resource id the ImageView's drawable was created from, which tells the play and pause
        // icons apart.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void readingSpaceShowsGamesStudyListsAndStores() {
        // Every MediaPlayer source reports a 90000 ms duration, which the test later reads back as
        // the seek bar maximum and as 01:30.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, 0));
        open("13900000031");
        String token = MainApp.getInfo4Account("token");
        // The sections load independently, so the test waits for all of them together instead of
        // assuming an order.
        AppRun.waitFor(() -> gamePages() != null && count(R.id.reading_space_rv_store) == 2 && count(R.id.reading_space_rv_listen) == 6
                && count(R.id.reading_space_rv_book) == 4 && ((TextView) activity.findViewById(R.id.reading_space_tv_learn_title)).length() > 0);
        assertEquals(3, gamePages().size());
        assertEquals("共阅读12本", ((TextView) activity.findViewById(R.id.reading_space_tv_read_number)).getText().toString());
        assertEquals(1, Common.game_status);   // games 1, 2, 3: the one in progress

        // Selects the other game category; its pager then holds a single page.
        click(R.id.reading_space_rl_qiantu);
        AppRun.waitFor(() -> gamePages().size() == 1);
        assertEquals(1, Common.game_status);   // an ended game (3) ranks below it
        assertEquals(activity.getResources().getColor(R.color.color_333333), ((TextView) activity.findViewById(R.id.reading_space_tv_qiantu_title)).getCurrentTextColor());
        click(R.id.reading_space_rl_my_game);
        assertEquals(3, gamePages().size());   // the cached list, at once

        // picture banner (seed sortNums 1, 3, 4, 5, padded for the loop as 5, 1, 3, 4, 5, 1)
        AppRun.waitFor(() -> ReflectionHelpers.getField(activity.findViewById(R.id.reading_space_banner), "viewList") != null);
        // Padded indices 1 to 4 map to sortNums 1, 3, 4 and 5, so each real banner is tapped once
        // and the loop copies at 0 and 5 are skipped.
        Intent book = tapBanner(1);
        assertEquals(PictureBookDetailsActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(101, book.getIntExtra("bookId", 0));
        assertEquals("邀请返现", tapBanner(2).getStringExtra("title"));
        Intent share = tapBanner(3);
        assertEquals(MemberOneActivity.class.getName(), share.getComponent().getClassName());
        // The member page URL carries the signed-in token, so the expected value is built from the
        // token read after sign-in.
        assertEquals("https://h5.readingapp.example/template/html/member/single.html?shareBtnShow=1&token=" + token, share.getStringExtra("url"));
        assertEquals(MemberActivity.class.getName(), tapBanner(4).getComponent().getClassName());

        // courses: a course, then all of them
        AppRun.waitFor(() -> count(R.id.reading_space_rv_introduce) == 2);
        // Position 1 is the second course, whose detail URL ends with the token and then
        // courseId=2.
        Intent course = tap(R.id.reading_space_rv_introduce, 1);
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertTrue(course.getStringExtra("url").endsWith("?token=" + token + "&courseId=2"));
        click(R.id.reading_space_tv_introduce_more);
        assertEquals(CourseListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // daily study: play, seek, pause
        click(R.id.reading_space_iv_play);
        // The seek bar takes the player's duration once playback has started, so its max reaching
        // 90000 shows the tap played the study audio.
        AppRun.waitFor(() -> ((SeekBar) activity.findViewById(R.id.reading_space_seekbar)).getMax() == 90000);
        assertEquals(R.mipmap.ic_play_text_stop, icon(R.id.reading_space_iv_play));
        // 90000 ms is 90 seconds, which the total-time label shows as 01:30.
        assertEquals("01:30", ((TextView) activity.findViewById(R.id.reading_space_tv_total_time)).getText().toString());
        // Calls the fragment's SeekBar listener directly with fromUser true, as a drag to 30000 ms
        // would.
        space.onProgressChanged(activity.findViewById(R.id.reading_space_seekbar), 30000, true);
        // Reaches the platform MediaPlayer through two private fields to confirm the seek took
        // effect.
        android.media.MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(space, "kidbookPlayer"), "mPlayer");
        AppRun.waitFor(() -> player.getCurrentPosition() >= 30000);
        // A second tap pauses, and the icon goes back to the play image.
        click(R.id.reading_space_iv_play);
        assertEquals(R.mipmap.ic_play_text, icon(R.id.reading_space_iv_play));

        // categories, free listening
        assertEquals(4, count(R.id.reading_space_rv_category));
        // Category positions 0 to 3 each open a different screen; position 2 opens the web view on
        // a ranking route.
        assertEquals(MemberActivity.class.getName(), tap(R.id.reading_space_rv_category, 0).getComponent().getClassName());
        assertEquals(ListenActivity.class.getName(), tap(R.id.reading_space_rv_category, 1).getComponent().getClassName());
        Intent ranking = tap(R.id.reading_space_rv_category, 2);
        assertEquals(WebViewActivity.class.getName(), ranking.getComponent().getClassName());
        assertTrue(ranking.getStringExtra("url").endsWith("#/readRankingList?corps=1"));
        assertEquals(CategoryActivity.class.getName(), tap(R.id.reading_space_rv_category, 3).getComponent().getClassName());
        // Position 2 in the free-listening list opens the story list with that Resource as a
        // serializable extra.
        Intent story = tap(R.id.reading_space_rv_listen, 2);
        assertEquals(StoryListActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("安徒生童话", ((Resource) story.getSerializableExtra("Resource")).getName());

        // stores of a city, more stores of that city, a refresh keeps the city
        City city = new City();
        city.setName("上海");
        // The fragment receives the City through EventBus and reloads its stores for that city,
        // which has one store here.
        EventBus.getDefault().post(city);
        AppRun.waitFor(() -> count(R.id.reading_space_rv_store) == 1);
        click(R.id.reading_space_tv_store_more);
        // Read from the application's shadow rather than the activity's, and the start carries
        // FLAG_ACTIVITY_NEW_TASK, which the next assertion checks.
        Intent more = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertTrue(more.getStringExtra("url").endsWith("#/storeList?city=上海"));
        assertTrue((more.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Keeps the current data list so the wait below can tell by reference that the refresh
        // delivered a new one.
        List<?> shown = storeRows();
        space.onRefresh(activity.findViewById(R.id.reading_space_refreshLayout));
        AppRun.waitFor(() -> storeRows() != shown);
        // Still one row after the refresh, so the refresh asked for the chosen city again rather
        // than the default two stores.
        assertEquals(1, count(R.id.reading_space_rv_store));
    }

    @Test
    public void withAnExpiredTokenTheStudyCardStaysEmptyAndPlayResets() {
        // Signs in against the first server, then replaces it; the token stored at sign-in is
        // unknown to the second.
        SignIn.as(server, "13900000032");
        server.stop();
        server = AppRun.startServer();   // the new server knows no token
        show();
        // The store list still loads its two rows without a valid token.
        AppRun.waitFor(() -> count(R.id.reading_space_rv_store) == 2);
        // Gives the study request a second to fail before checking that the card stayed empty.
        AppRun.advance(1000);
        assertEquals(0, ((TextView) activity.findViewById(R.id.reading_space_tv_learn_title)).length());
        click(R.id.reading_space_iv_play);
        // With nothing loaded to play, the tap leaves the play icon in place.
        assertEquals(R.mipmap.ic_play_text, icon(R.id.reading_space_iv_play));
    }

    @Test
    public void gameStatusKeepsTheBestRankedState() {
        open("13900000033");
        // Each row of lists is one set of game states, and best holds the status setGameData must
        // leave. For example {0, 1, 3} gives 1, {3, 0, 3} gives 0 and {3, 2} gives 3, so the
        // preference is 1, then 0, then 3, then 2, not the largest value.
        int[][] lists = {{3, 2}, {2, 2}, {3, 0, 3}, {0, 1, 3}, {2, 3, 0}};
        int[] best = {3, 2, 0, 1, 0};
        for (int i = 0; i < lists.length; i++) {
            List<ThemeGame> games = new ArrayList<>();
            for (int state : lists[i]) {
                ThemeGame g = new ThemeGame();
                g.setGame(state);
                games.add(g);
            }
            // Reset before each case so a value left by the previous case cannot carry over into
            // the next result.
            Common.game_status = 2;
            // setGameData is private, so it is called by reflection with its List parameter type.
            ReflectionHelpers.callInstanceMethod(space, "setGameData", ClassParameter.from(List.class, games));
            assertEquals(best[i], Common.game_status);
        }
    }
}
