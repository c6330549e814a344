/*
 * Tests for EnglishGradeTestActivity, which switches between a grade view and a duration view
 * through a drop-down on its title. shows checks how many study fragments exist, requires exactly
 * one of them to be visible, waits for its value to arrive from the server and returns the value
 * and its detail joined by a space. pick opens the drop-down, checks that the title is marked
 * selected, taps a choice and checks that both the popup and the selection are cleared. The test
 * switches grade, duration, grade and duration again, checking the title and the values each time.
 */
package com.zalvotia.kidbook.activity2;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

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

import java.util.List;

import static com.zalvotia.kidbook.Pages.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The baby's study, switched between grade and duration.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishGradeTestActivityTest {
    private KidbookServer server;
    private EnglishGradeTestActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        signIn(server, "13800000075");
        activity = Robolectric.buildActivity(EnglishGradeTestActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TextView title() {
        return activity.findViewById(R.id.tv_title);
    }

    /** The study fragments, and the value the one shown shows once its reply is in. */
    private String shows(int fragments) {
        List<Fragment> list = activity.getSupportFragmentManager().getFragments();
        // Only the grade fragment exists at first. The duration fragment is added on the first
        // switch, and later switches hide fragments instead of removing them, so the count stays
        // at 2.
        assertEquals(fragments, list.size());
        View shown = null;
        for (Fragment f : list) {
            if (!f.isHidden()) {
                // Fails when a second fragment is also visible.
                assertTrue(shown == null);
                shown = f.getView();
            }
        }
        final TextView value = shown.findViewById(R.id.tv_grade_value);
        // The value stays empty until the reply arrives, so this polls for any text.
        AppRun.waitFor(() -> value.getText().length() > 0);
        // The duration detail is empty, which is why its result ends in a space: "45 分钟 ".
        return value.getText() + " " + ((TextView) shown.findViewById(R.id.tv_grade_detail)).getText();
    }

    /** Opens the title's drop-down and picks one. */
    private void pick(int id) {
        title().performClick();
        assertTrue(title().isSelected());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        // Ten milliseconds of looper time let the popup's dismissal run before it is checked.
        AppRun.advance(10);
        assertFalse(popup.isShowing());
        assertFalse(title().isSelected());
    }

    @Test
    public void gradeFirstThenDurationAndBack() {
        assertEquals("学习成绩", title().getText().toString());
        assertEquals("92 较上周 +3 · 已学单词 128", shows(1));
        pick(R.id.rb_duration);
        assertEquals("学习时长", title().getText().toString());
        assertEquals("45 分钟 ", shows(2));
        pick(R.id.rb_grade);
        assertEquals("学习成绩", title().getText().toString());
        assertEquals("92 较上周 +3 · 已学单词 128", shows(2));
        pick(R.id.rb_duration);
        assertEquals("45 分钟 ", shows(2));

        // The back arrow finishes the screen.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
