/*
 * Tests the personal info screen against a local server with one phone signed in before each test.
 * One test waits for the profile to load, types a nickname and picks an identity through the
 * picker dialog. It then saves and checks the result on the server, in the stored account and in
 * the toast. The other test picks album pictures until one is uploaded and the account's image
 * address points at the server's upload path. The find helper searches a view tree so the dialog's
 * views can be reached without their ids.
 */
package com.zalvotia.kidbook.activity2;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.Pages;
import com.zalvotia.kidbook.Picked;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.server.HomeSeen;
import com.zalvotia.kidbook.server.KidbookServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal info screen: the profile loads, the nickname and the identity picked are
 * saved to the server and the account; a picture picked from the album is uploaded as the avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
    /**
     * One phone is shared by setUp and the profile lookup on the server, so both must stay the
     * same.
     */
    private static final String PHONE = "13800000041";
    private KidbookServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        Pages.signIn(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void nicknameAndIdentityAreSaved() throws Exception {
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        EditText nick = activity.findViewById(R.id.personal_et_nickname);
        View complete = activity.findViewById(R.id.personal_btn_complete);
        // The hint changing to this text is the sign the profile request has come back and been
        // shown.
        AppRun.waitFor(() -> "取个名字".contentEquals(nick.getHint()));
        // The complete button stays disabled while the nickname field is empty and turns on once
        // text is typed.
        assertFalse(complete.isEnabled());

        // The padding is deliberate: the saved nickname is checked as "Mia", so the screen trims
        // it before sending.
        nick.setText(" Mia ");
        assertTrue(complete.isEnabled());
        activity.findViewById(R.id.personal_tv_identity).performClick();
        // Advancing the clock lets the picker dialog be shown before it is fetched as the latest
        // dialog.
        AppRun.advance(10);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class, null);
        // setValueInternal is private and is called through reflection with notify set to true.
        // This makes the picker fire its value change listener as a user scroll would; the public
        // setValue passes false and fires nothing. Index 1 comes out as the identity asserted
        // below.
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(wheel, 1, true);
        // The confirm button is found by its label, because the picker dialog's views are searched
        // without ids.
        find(picker.getWindow().getDecorView(), TextView.class, activity.getString(R.string.sure)).performClick();
        assertEquals("妈妈", ((TextView) activity.findViewById(R.id.personal_tv_identity)).getText().toString());

        complete.performClick();
        AppRun.waitFor(activity::isFinishing);
        assertEquals("数据保存成功!", Pages.toast());
        // The server keeps the profile as nickname and identity joined by a slash.
        assertEquals("Mia/妈妈", HomeSeen.profile(server, PHONE));
        assertEquals("Mia", MainApp.getAccount(activity).getNickName());
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        // Storage permission is granted before the activity is built, so tapping the icon goes
        // straight to the album pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // a picture the gallery no longer has is passed over
        activity.findViewById(R.id.personal_iv_icon).performClick();
        // The first pick names a picture the gallery no longer holds. A second tap then has to
        // work, which shows the failed pick left nothing stuck.
        Picked.pickFor(activity, Picked.gone());
        AppRun.advance(10);
        activity.findViewById(R.id.personal_iv_icon).performClick();
        Picked.pickFor(activity);
        // The upload is done once the account's image address starts with the server's upload
        // path.
        AppRun.waitFor(() -> String.valueOf(MainApp.getAccount(activity).getImageUrl()).startsWith(server.baseUrl() + "/upload/"));
    }

    /**
     * Depth-first, parent before children, returning the first view that is an instance of type
     * and, when text is not null, whose text equals it. A null text matches any view of the type.
     * A non-null text is only meaningful for TextView types, since the view is cast to TextView to
     * read it. Returns null when nothing in the tree matches.
     */
    private static <V extends View> V find(View v, Class<V> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
