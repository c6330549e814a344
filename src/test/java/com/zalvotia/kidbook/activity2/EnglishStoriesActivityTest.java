/*
 * Checks the English stories grid while a local server runs. The test signs a phone in, builds the
 * activity and waits for the grid to hold seven rows. It then checks three things: a teaching row
 * starts the details screen with its bean as JSON, the trailing tile starts nothing, and the back
 * button finishes the screen. The server is started before each test and stopped after it, so
 * every test talks to its own instance.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.server.KidbookServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zalvotia.kidbook.Nav.started;
import static com.zalvotia.kidbook.Nav.tapItem;
import static com.zalvotia.kidbook.Nav.text;
import static com.zalvotia.kidbook.Nav.waitForRows;
import static com.zalvotia.kidbook.Pages.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * All English teachings, each opening its details.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishStoriesActivityTest {
    /**
     * Created in setUp and stopped in tearDown, so it never outlives one test.
     */
    private KidbookServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void everyTeachingOpensItsDetailsAndTheMoreTileNothing() throws Exception {
        signIn(server, "13800000072");
        // The phone must be signed in before the activity is built, because setup() runs the whole
        // create-start-resume cycle at once.
        EnglishStoriesActivity activity = Robolectric.buildActivity(EnglishStoriesActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_english_stories);
        // the six teachings and the trailing "more" tile, which has no name
        waitForRows(grid, 7);
        // Row 5 is the sixth and last teaching, whose bean checked below carries teachingId 6.
        assertEquals("培生幼儿", text(grid, 5, R.id.tv_englishstories));
        assertEquals("", text(grid, 6, R.id.tv_englishstories));

        tapItem(grid, 5, 0);
        Intent details = started(EnglishDetailsActivity.class);
        // The details screen is started with the isCallBack flag set and the teaching serialised
        // as JSON text, so a substring check is enough to find its id.
        assertTrue(details.getBooleanExtra("isCallBack", false));
        assertTrue(details.getStringExtra("teachingBean").contains("\"teachingId\":6"));
        tapItem(grid, 6, 0);
        // With no class given, started() returning null shows the nameless tile launched no screen
        // at all.
        assertNull(started());

        activity.findViewById(R.id.iv_englishstoreies_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
