/*
 * Walks the five-page baby wizard in MainActivity, signed in against a KidbookServer started per
 * test, through gender, birthday, avatar and nickname, relationship and interest tags. The first
 * test completes every page, then reads the saved baby back from the server and the stored flag
 * from SH. The second goes back and forth to check that each page keeps its input and that the
 * skip button on page one reaches home. Static helpers from Pages do the taps, typing and waits,
 * with each page identified by its layout resource.
 */
package com.zalvotia.kidbook.view.page;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.Picked;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.server.KidbookServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.zalvotia.kidbook.Pages.call;
import static com.zalvotia.kidbook.Pages.open;
import static com.zalvotia.kidbook.Pages.showing;
import static com.zalvotia.kidbook.Pages.signIn;
import static com.zalvotia.kidbook.Pages.spin;
import static com.zalvotia.kidbook.Pages.tap;
import static com.zalvotia.kidbook.Pages.type;
import static com.zalvotia.kidbook.Pages.waitForPage;
import static com.zalvotia.kidbook.Pages.waitForToast;
import static com.zalvotia.kidbook.Pages.wheels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The baby wizard BabyInfoAdd1..5.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyWizardTest {
    private KidbookServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        signIn(server, "13800000020");
        activity = open(R.layout.page_babyinfoadd1, true, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void genderBirthdayNameAvatarRelationAndTagsGoUpThenHome() throws Exception {
        tap(activity, R.id.iv_girl);
        View next = activity.findViewById(R.id.bt_babyinfoadd2);
        // Picking a gender has already moved to the birthday page, whose continue button stays
        // disabled until the birthday wheel is turned.
        assertFalse(next.isEnabled());
        List<NumberPicker> wheels = wheels(activity.findViewById(R.id.fl_timepickerview));
        // Turning the first wheel to 2019 sets the year, which enables the button.
        spin(wheels.get(0), 2019);
        assertTrue(next.isEnabled());
        tap(activity, R.id.bt_babyinfoadd2);

        assertEquals(R.layout.page_babyinfoadd3, showing(activity));
        // Granted before the avatar tap so the tap is not stopped by a storage permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(activity, R.id.iv_babyaddinfo_icon);
        // Picked answers the pending pick with an image; the hint view goes GONE once the picture
        // is shown.
        Picked.pickFor(activity);
        View hint = activity.findViewById(R.id.iv_babyaddinfo_photo);
        AppRun.waitFor(() -> hint.getVisibility() == View.GONE);
        type(activity, R.id.et_babynickname, "小米");
        tap(activity, R.id.btn_babyinfoadd3);

        tap(activity, R.id.rb_babyinfo_father);
        tap(activity, R.id.rb_babyinfo_mother);
        // Father and mother act as one choice: checking mother unchecks father, and mother's value
        // is what the server stores at the end.
        assertFalse(((CheckBox) activity.findViewById(R.id.rb_babyinfo_father)).isChecked());
        tap(activity, R.id.btn_babyinfoadd4);

        assertEquals(R.layout.page_babyinfoadd5, showing(activity));
        RecyclerView tags = activity.findViewById(R.id.recycleview);
        AppRun.waitFor(() -> tags.getChildCount() >= 6);
        // Clicks six tags in a row; only five are accepted, so the sixth click brings the refusal
        // toast.
        for (int i = 0; i < 6; i++) {
            tags.getChildAt(i).performClick();
        }
        // a sixth tag is refused
        waitForToast(activity, R.string.custom_buying_combo_baby_question_choice);
        assertFalse(((CheckBox) tags.getChildAt(5)).isChecked());
        // Clicking the first tag again unchecks it, leaving four tags, which babyQuestion lists
        // each followed by a comma.
        tags.getChildAt(0).performClick();
        tap(activity, R.id.bt_confirm);

        waitForPage(activity, R.layout.page_home);
        // The wizard records that baby info exists in SH as well as on the server.
        assertTrue(new SH(activity).getBoolean("hasbabyinfo", false));
        JSONObject baby = call(server, "/user/fetchBabyInfo", null).getJSONObject("baby");
        // Gender 1 is what the girl image records.
        assertEquals("1", baby.getString("babyGender"));
        assertTrue(baby.getString("babyBirthday").startsWith("2019-"));
        assertEquals("小米", baby.getString("babyNickName"));
        assertEquals("妈妈", baby.getString("relationship"));
        // The picked avatar was uploaded, so its URL points under /upload/.
        assertTrue(baby.getString("babyImageUrl").contains("/upload/"));
        assertEquals("英语启蒙,数学思维,音乐律动,科学探索,", baby.getString("babyQuestion"));
    }

    @Test
    public void goingBackKeepsWhatWasChosenAndSkipGoesHome() {
        tap(activity, R.id.iv_boy);
        // the birthday must be turned before going on
        tap(activity, R.id.bt_babyinfoadd2);
        // The unturned birthday keeps the wizard on page 2, where the gender tap had already moved
        // it.
        assertEquals(R.layout.page_babyinfoadd2, showing(activity));
        // Turning the second wheel, not the year, also counts as choosing a birthday.
        spin(wheels(activity.findViewById(R.id.fl_timepickerview)).get(1), 3);
        tap(activity, R.id.bt_babyinfoadd2);
        type(activity, R.id.et_babynickname, "豆豆");
        tap(activity, R.id.btn_babyinfoadd3);
        // Back from page 4 returns to page 3 with the typed nickname still in its field.
        tap(activity, R.id.iv_back);
        assertEquals(R.layout.page_babyinfoadd3, showing(activity));
        // Reads from the page the desktop is showing, since earlier wizard pages may still hold
        // views with this id.
        assertEquals("豆豆", ((android.widget.TextView) activity.getDesktop().getShowing()
                .findViewById(R.id.et_babynickname)).getText().toString());
        tap(activity, R.id.iv_back);
        assertEquals(R.layout.page_babyinfoadd2, showing(activity));
        // page 3 is no longer above: the back key goes on down
        activity.onBackPressed();
        assertEquals(R.layout.page_babyinfoadd1, showing(activity));
        // tv_right on page 1 skips the wizard and goes home.
        tap(activity, R.id.tv_right);
        assertEquals(R.layout.page_home, showing(activity));
        // Skipping stores hasaddbabyinfo as yes, where a fresh login leaves it no.
        assertEquals("yes", new SH(activity).getString("hasaddbabyinfo", ""));
    }
}
