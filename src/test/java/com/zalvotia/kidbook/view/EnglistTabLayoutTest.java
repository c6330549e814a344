package com.zalvotia.kidbook.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.BookFilterActivity;
import com.zalvotia.kidbook.activity2.CustomBuyingComboActivity;
import com.zalvotia.kidbook.activity2.EnglishDetailsActivity;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.activity2.EnglishGradeTestActivity;
import com.zalvotia.kidbook.activity2.EnglishStoriesActivity;
import com.zalvotia.kidbook.bean.TeachingList;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.server.KidbookServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.zalvotia.kidbook.Nav.started;
import static com.zalvotia.kidbook.Nav.tapItem;
import static com.zalvotia.kidbook.Nav.text;
import static com.zalvotia.kidbook.Nav.waitForRows;
import static com.zalvotia.kidbook.Pages.open;
import static com.zalvotia.kidbook.Pages.signIn;
import static org.junit.Assert.assertEquals;

/**
 * The English tab, a screen of its own through MainActivity's layout extra.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglistTabLayoutTest {
    private KidbookServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("kidbook.seed");
    }

    private EnglistTabLayout openTab() throws Exception {
        signIn(server, "13800000071");
        MainActivity activity = open(R.layout.page_english_tab, true, null);
        return (EnglistTabLayout) activity.getDesktop().getShowing();
    }

    private static int teachingId(Intent details) {
        return JSON.parseObject(details.getStringExtra("teachingBean"), TeachingList.class).getTeachingId();
    }

    @Test
    public void babyScoreFiveCategoriesWithMoreAndBooksByAgeOpenTheirScreens() throws Exception {
        EnglistTabLayout tab = openTab();
        RecyclerView categories = tab.findViewById(R.id.rv_teaching_category);
        RecyclerView books = tab.findViewById(R.id.rv_teaching_books);
        waitForRows(categories, 6);
        // three series (2-3, 3-5, 5-7) with their 6, 3 and 2 books, each under its header
        waitForRows(books, 14);
        AppRun.waitFor(() -> "92".equals(((TextView) tab.findViewById(R.id.tv_baby_score)).getText().toString()));
        assertEquals("128", ((TextView) tab.findViewById(R.id.tv_baby_word)).getText().toString());
        assertEquals("+3", ((TextView) tab.findViewById(R.id.tv_baby_change)).getText().toString());
        // a baby with no nickname yet
        assertEquals("宝贝", ((TextView) tab.findViewById(R.id.tv_english_nickname)).getText().toString());
        assertEquals("丽声拼读", text(categories, 4, R.id.tv_item_englishedu));
        assertEquals("查看更多", text(categories, 5, R.id.tv_item_englishedu));
        assertEquals("3-5岁 进阶绘本", text(books, 7, R.id.tv_englishbook_title));
        assertEquals("The Magic Key Goes Home Again", text(books, 8, R.id.tv_englist_book));

        tapItem(categories, 1, 0);
        assertEquals(2, teachingId(started(EnglishDetailsActivity.class)));
        tapItem(categories, 5, 0);
        started(EnglishStoriesActivity.class);
        tapItem(books, 8, 0);
        assertEquals(202, started(PictureBookDetailsActivity.class).getIntExtra("bookId", 0));
        // the header's "more": all teachings of that age group
        tapItem(books, 7, R.id.ll_englishbook_more);
        Intent filter = started(BookFilterActivity.class);
        assertEquals(0, filter.getIntExtra("teachingId", -1));
        assertEquals(2, filter.getIntExtra("ageId", 0));
        assertEquals(0, filter.getIntExtra("return_home", -1));
        assertEquals("全部教材", filter.getStringExtra("teachingName"));
        tab.findViewById(R.id.rl_study_result).performClick();
        started(EnglishGradeTestActivity.class);
        tab.findViewById(R.id.iv_english_person).performClick();
        assertEquals(0, started(CustomBuyingComboActivity.class).getIntExtra("type", -1));
    }

    /** The whole way: a teaching's details, filtered by an age, a book. */
    @Test
    public void fromATeachingsDetailsByAgeToABook() throws Exception {
        RecyclerView categories = openTab().findViewById(R.id.rv_teaching_category);
        waitForRows(categories, 6);
        tapItem(categories, 0, 0);
        EnglishDetailsActivity details = Robolectric.buildActivity(EnglishDetailsActivity.class,
                started(EnglishDetailsActivity.class)).setup().get();
        AppRun.waitFor(() -> "牛津树".equals(((TextView) details.findViewById(R.id.tv_title_englishdetails)).getText().toString()));
        details.findViewById(R.id.fb_filter_ebookdetails).performClick();
        RecyclerView ages = details.findViewById(R.id.rv_filter_age);
        waitForRows(ages, 4);
        tapItem(ages, 1, 0);
        BookFilterActivity filter = Robolectric.buildActivity(BookFilterActivity.class,
                started(BookFilterActivity.class)).setup().get();
        RecyclerView books = filter.findViewById(R.id.rv_filter);
        // the 2-3 books of that teaching
        waitForRows(books, 2);
        assertEquals("Kipper's Kite", text(books, 1, R.id.tv_englist_book));
        tapItem(books, 1, 0);
        assertEquals(203, started(PictureBookDetailsActivity.class).getIntExtra("bookId", 0));
    }

    @Test
    public void fewerThanFiveCategoriesAllShowWithMoreLast() throws Exception {
        server.stop();
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray teachings = seed.getAsJsonObject("english").getAsJsonArray("teachings");
        while (teachings.size() > 3) {
            teachings.remove(3);
        }
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("kidbook.seed", file.getPath());
        server = AppRun.startServer();

        RecyclerView categories = openTab().findViewById(R.id.rv_teaching_category);
        waitForRows(categories, 4);
        assertEquals("查看更多", text(categories, 3, R.id.tv_item_englishedu));
        tapItem(categories, 2, 0);
        assertEquals(3, teachingId(started(EnglishDetailsActivity.class)));
        tapItem(categories, 3, 0);
        started(EnglishStoriesActivity.class);
    }
}
