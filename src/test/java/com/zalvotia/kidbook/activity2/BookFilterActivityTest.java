/*
 * Tests for BookFilterActivity, opened as the English tab opens it: all teachings (teachingId 0),
 * age group id 1 and the title 全部教材. setUp starts the server, signs in, builds the screen and
 * keeps its book list. Paging is driven by pull, which calls the refresh layout's private
 * listeners by reflection instead of performing a drag. The filter panel's category and age lists
 * decide whether the screen reloads in place or hands over to a teaching's details screen.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.server.KidbookServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static com.zalvotia.kidbook.Nav.started;
import static com.zalvotia.kidbook.Nav.tapItem;
import static com.zalvotia.kidbook.Nav.text;
import static com.zalvotia.kidbook.Nav.waitForRows;
import static com.zalvotia.kidbook.Pages.signIn;
import static com.zalvotia.kidbook.Pages.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The English books by teaching and age, page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class BookFilterActivityTest {
    private KidbookServer server;
    private BookFilterActivity activity;
    private RecyclerView books;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        signIn(server, "13800000074");
        // as the English tab opens it from the "more" of the 2-3 age group
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookFilterActivity.class)
                .putExtra("teachingId", 0).putExtra("ageId", 1).putExtra("return_home", 0)
                .putExtra("teachingName", "全部教材");
        activity = Robolectric.buildActivity(BookFilterActivity.class, intent).setup().get();
        books = activity.findViewById(R.id.rv_filter);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    /** What the refresh layout does when a user pulls the list down (refresh) or up past its end. */
    private void pull(boolean down) {
        SmartRefreshLayout layout = activity.findViewById(R.id.refresh_layout);
        if (down) {
            // SmartRefreshLayout keeps its listeners in these private fields. Calling them
            // directly skips the gesture, but it breaks if the library renames the fields.
            ReflectionHelpers.<OnRefreshListener>getField(layout, "mRefreshListener").onRefresh(layout);
        } else {
            ReflectionHelpers.<OnLoadMoreListener>getField(layout, "mLoadMoreListener").onLoadMore(layout);
        }
    }

    @Test
    public void pagesOfTheAgeGroupRefreshAndOpenABook() {
        assertEquals("全部教材", title());
        // 13 books of ages 2-3 in pages of 12
        waitForRows(books, 12);
        // With 13 books and pages of 12, loading more adds exactly one row. That row is index 12,
        // Red Ball.
        pull(false);
        waitForRows(books, 13);
        assertEquals("Red Ball", text(books, 12, R.id.tv_englist_book));
        // an empty page adds nothing
        pull(false);
        // The reply to the next, empty page gets 1000 ms to arrive; the count must stay at 13.
        AppRun.advance(1000);
        assertEquals(13, books.getAdapter().getItemCount());
        // A refresh goes back to the first page only, which is 12 rows.
        pull(true);
        waitForRows(books, 12);

        tapItem(books, 1, 0);
        assertEquals(203, started(PictureBookDetailsActivity.class).getIntExtra("bookId", 0));
        // With the server stopped, the next refresh fails and shows network_error. tearDown then
        // stops the server a second time.
        server.stop();
        pull(true);
        waitForToast(activity, R.string.network_error);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAgeFiltersHereAllAgesOfATeachingOpenItsDetails() {
        RecyclerView categories = activity.findViewById(R.id.rv_filter_category);
        RecyclerView ages = activity.findViewById(R.id.rv_filter_age);
        // fb_filter opens the panel; choosing an age later closes it.
        activity.findViewById(R.id.fb_filter).performClick();
        assertTrue(activity.findViewById(R.id.ll_filter_panel).isShown());
        // the choice it was opened with: all teachings, ages 2-3
        waitForRows(categories, 7);
        waitForRows(ages, 4);
        assertTrue(categories.getChildAt(0).findViewById(R.id.tv_filter_tag).isSelected());
        assertTrue(ages.getChildAt(1).findViewById(R.id.tv_filter_tag).isSelected());

        // Choosing the category in row 1 reloads the age list, which still has four rows. Age row
        // 2 then closes the panel, sets the title to 牛津树 and leaves a single matching book.
        tapItem(categories, 1, 0);
        waitForRows(ages, 4);
        tapItem(ages, 2, 0);
        assertFalse(activity.findViewById(R.id.ll_filter_panel).isShown());
        assertEquals("牛津树", title());
        AppRun.waitFor(() -> books.getAdapter().getItemCount() == 1
                && "The Magic Key Goes Home Again".equals(text(books, 0, R.id.tv_englist_book)));

        // all teachings and all ages stay here
        activity.findViewById(R.id.fb_filter).performClick();
        // Choosing all teachings and all ages keeps this screen, with the 全部教材 title and the first
        // page of 12.
        tapItem(categories, 0, 0);
        tapItem(ages, 0, 0);
        assertEquals("全部教材", title());
        waitForRows(books, 12);
        assertFalse(activity.isFinishing());

        // one teaching with all ages is its details screen
        activity.findViewById(R.id.fb_filter).performClick();
        // The category in row 6 has three ages. Choosing all ages (row 0) for a single teaching
        // finishes this screen and opens EnglishDetailsActivity with isCallBack, type 1 and the
        // teaching as JSON that contains teachingId 6.
        tapItem(categories, 6, 0);
        waitForRows(ages, 3);
        tapItem(ages, 0, 0);
        assertTrue(activity.isFinishing());
        Intent details = started(EnglishDetailsActivity.class);
        assertTrue(details.getBooleanExtra("isCallBack", false));
        assertEquals(1, details.getIntExtra("type", 0));
        assertTrue(details.getStringExtra("teachingBean").contains("\"teachingId\":6"));
    }
}
