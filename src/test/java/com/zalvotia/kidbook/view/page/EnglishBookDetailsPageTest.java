/*
 * Opens EnglishDetailsActivity with a teaching passed as a JSON string extra and checks what it
 * loads from a KidbookServer started per test. The first test covers the teaching detail, the
 * other-teachings list with its alternating tag colours, the switch between introduction and
 * catalogue, opening a book, and loading another teaching into the second pane. The second test
 * drives the filter panel, where choosing all ages reloads this screen and a specific age finishes
 * it and starts BookFilterActivity. Nav helpers wait for rows, read row text and tap items.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.BookFilterActivity;
import com.zalvotia.kidbook.activity2.EnglishDetailsActivity;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.server.KidbookServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zalvotia.kidbook.Nav.started;
import static com.zalvotia.kidbook.Nav.tapItem;
import static com.zalvotia.kidbook.Nav.text;
import static com.zalvotia.kidbook.Nav.waitForRows;
import static com.zalvotia.kidbook.Pages.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The English details screen showing EnglishBookDetailsPage.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishBookDetailsPageTest {
    private KidbookServer server;
    private EnglishDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        signIn(server, "13800000073");
        // as ARouter sends it from the English tab: the teaching as JSON
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishDetailsActivity.class)
                .putExtra("teachingBean", "{\"categoryName\":\"牛津树\",\"logo\":\"\",\"teachingId\":1}");
        // The teachingBean extra is the screen's only input; its teachingId 1 is the teaching
        // loaded from the server.
        activity = Robolectric.buildActivity(EnglishDetailsActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void detailCatalogueTabsOtherTeachingsAndBooks() {
        RecyclerView others = activity.findViewById(R.id.rv_about_englishbooks);
        RecyclerView catalogue = activity.findViewById(R.id.rv_ebook_catalog);
        AppRun.waitFor(() -> "牛津树".equals(shown(R.id.tv_title_englishdetails)));
        assertEquals("作者：Roderick Hunt", shown(R.id.tv_ebook_writer));
        assertEquals("国家：英国", shown(R.id.tv_ebook_country));
        // The first teaching's detail goes in fl_pane, with fl_pane1 hidden.
        assertTrue(visible(R.id.fl_pane) && !visible(R.id.fl_pane1));
        waitForRows(others, 2);
        // Row backgrounds alternate by position: red for the first row, green for the second.
        assertEquals(R.drawable.shape_otherteaching_red,
                shadowOf(others.getChildAt(0).findViewById(R.id.tv_other_teachingname).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_otherteaching_green,
                shadowOf(others.getChildAt(1).findViewById(R.id.tv_other_teachingname).getBackground()).getCreatedFromResId());
        assertTrue(visible(R.id.rv_introduce) && !visible(R.id.rv_ebook_catalog));

        // The right button shows the catalogue and its indicator and hides the introduction.
        activity.findViewById(R.id.rl_rightbutton).performClick();
        assertTrue(visible(R.id.rv_ebook_catalog) && visible(R.id.view_right) && !visible(R.id.rv_introduce));
        waitForRows(catalogue, 4);
        // names of 20 characters or more are cut to 10 and "..."; 19 show whole
        assertEquals("Floppy's Bath Night", text(catalogue, 0, R.id.tv_englist_book));
        // Here the first 10 characters are "The Magic " with its trailing space, followed by
        // "...".
        assertEquals("The Magic ...", text(catalogue, 1, R.id.tv_englist_book));
        // Tapping the second catalogue row opens the picture book with that row's bookId, 202.
        tapItem(catalogue, 1, 0);
        assertEquals(202, started(PictureBookDetailsActivity.class).getIntExtra("bookId", 0));
        // The left button restores the introduction and moves the indicator to view_left.
        activity.findViewById(R.id.rl_leftbutton).performClick();
        assertTrue(visible(R.id.rv_introduce) && visible(R.id.view_left) && !visible(R.id.rv_ebook_catalog));

        // another teaching, which names no others: its detail in the second pane and its books
        tapItem(others, 1, 0);
        // Choosing another teaching reloads this same activity with the new title instead of
        // leaving it.
        AppRun.waitFor(() -> "RAZ分级".equals(shown(R.id.tv_title_englishdetails)));
        assertEquals("出版社：学乐", shown(R.id.tv_ebook_company1));
        // A teaching that names no others uses the second pane, so the two panes swap.
        assertTrue(visible(R.id.fl_pane1) && !visible(R.id.fl_pane));
        waitForRows(catalogue, 3);
        assertEquals("Big and Small", text(catalogue, 0, R.id.tv_englist_book));

        // The back icon finishes the activity.
        activity.findViewById(R.id.iv_englishdetail_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filterAllAgesStaysOnTheDetailsAnAgeOpensTheFilterScreen() {
        View filter = activity.findViewById(R.id.fb_filter_ebookdetails);
        RecyclerView categories = activity.findViewById(R.id.rv_filter_category);
        RecyclerView ages = activity.findViewById(R.id.rv_filter_age);
        filter.performClick();
        // The filter button opens the panel inside this same activity.
        assertTrue(visible(R.id.ll_filter_panel));
        // all teachings first, then the six; the teaching shown and all ages are chosen
        waitForRows(categories, 7);
        waitForRows(ages, 4);
        // Index 1 is selected because index 0 is the all-teachings entry and the teaching shown is
        // the first of the six.
        assertTrue(categories.getChildAt(1).findViewById(R.id.tv_filter_tag).isSelected());
        // Age index 0 is the all-ages entry.
        assertTrue(ages.getChildAt(0).findViewById(R.id.tv_filter_tag).isSelected());

        // Choosing the second of the six teachings reloads the ages; that teaching has three, with
        // 2-3岁 at index 1.
        tapItem(categories, 2, 0);
        AppRun.waitFor(() -> "2-3岁".equals(text(ages, 1, R.id.tv_filter_tag)) && ages.getAdapter().getItemCount() == 3);
        // All ages together with a teaching stays here: the panel closes, the page loads that
        // teaching and the activity is not finished.
        tapItem(ages, 0, 0);
        assertFalse(visible(R.id.ll_filter_panel));
        AppRun.waitFor(() -> "海尼曼".equals(shown(R.id.tv_title_englishdetails)));
        assertFalse(activity.isFinishing());
        RecyclerView catalogue = activity.findViewById(R.id.rv_ebook_catalog);
        AppRun.waitFor(() -> "Go Away Cat".equals(text(catalogue, 0, R.id.tv_englist_book)));

        filter.performClick();
        // Back on the teaching shown, its four age entries reload; picking index 2 leaves the
        // screen.
        tapItem(categories, 1, 0);
        waitForRows(ages, 4);
        tapItem(ages, 2, 0);
        // A specific age finishes the activity and hands off to BookFilterActivity.
        assertTrue(activity.isFinishing());
        Intent books = started(BookFilterActivity.class);
        assertEquals(1, books.getIntExtra("teachingId", 0));
        assertEquals(2, books.getIntExtra("ageId", 0));
        // A missing return_home extra would read as the -1 default and fail, so 0 has to be sent
        // explicitly.
        assertEquals(0, books.getIntExtra("return_home", -1));
        assertEquals("牛津树", books.getStringExtra("teachingName"));
    }
}
