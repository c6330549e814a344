package com.zalvotia.kidbook.msgcenter;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.SignIn;
import com.zalvotia.kidbook.activity2.MsgActivity;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.ayyfxactivity.WebActionActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.greendao.CustomContentDao;
import com.zalvotia.kidbook.server.KidbookServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre as the mine tab opens it: stored messages, the notification banner,
 * a message's route, and ShowMsgDialogUtil's dialogs with their counts.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {
    private KidbookServer server;
    private String userId;
    private CustomContentDao dao;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        // Rows are stored under this id. Rows stored under any other id are expected to stay out
        // of the list.
        userId = SignIn.as(server, "13900000021").getmUserId();
        dao = MainApp.instances.getDaoSession().getCustomContentDao();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every routing field is set explicitly. Title, content and template URL are built from the
     * time so that assertions can tell rows apart; for example, time 4000 gives "内容4000" and
     * ".../msg/4000.html". The row is inserted at once, so an activity opened afterwards can query
     * it.
     */
    private CustomContent store(String user, int msgType, int showType, int jumpType, int indoorType, int id, long time) {
        CustomContent c = new CustomContent();
        c.setLocalUserId(user);
        c.setMsgType(msgType);
        c.setShowType(showType);
        c.setJumpType(jumpType);
        c.setIndoorType(indoorType);
        c.setId(id);
        c.setReceiveTime(time);
        c.setTitle("标题" + time);
        c.setContent("内容" + time);
        c.setTemplateUrl("https://h5.readingapp.example/msg/" + time + ".html");
        dao.insert(c);
        return c;
    }

    /** The count as stored (not the cached entity). */
    private int stored(CustomContent c) {
        // detachAll clears greenDAO's identity scope. Without it, load could return the cached
        // object the test already holds instead of reading the count back from the table.
        dao.detachAll();
        return dao.load(c.get_id()).getCount();
    }

    private static MsgActivity open() {
        // The MsgType extra "1" matches the msgType used for listed rows; rows stored with msgType
        // 2 are expected to be left out. setup() drives the activity through create, start and
        // resume.
        return Robolectric.buildActivity(MsgActivity.class, new Intent().putExtra("MsgType", "1")).setup().get();
    }

    private static View row(MsgActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_msg);
        // The list is measured and laid out by hand so that view holders are bound; otherwise
        // findViewHolderForAdapterPosition finds none. The height of 8000 leaves room for all four
        // rows, and the layout is redone on each call so a row reflects clicks made since.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent next() {
        Intent[] got = new Intent[1];
        // The one-element array carries the result out of the lambda, because locals captured by a
        // lambda must be effectively final. getNextStartedActivity removes the intent it returns,
        // so each started screen is seen once.
        AppRun.waitFor(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return got[0];
    }

    private static String hint(MsgActivity a) {
        TextView t = a.findViewById(R.id.msg_center_tv_hint);
        // A hidden hint reads as the empty string, which is what the test expects once nothing is
        // unread.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    @Test
    public void storedMessagesShowNewestFirstAndOpenTheirRoutes() {
        // Only four of these six rows belong to this user with msgType 1. Sorted by receive time,
        // newest first, they are 4000, 3000, 2000 and 1000, which become positions 0 to 3.
        store(userId, 1, 1, 0, 0, 0, 1000);
        store(userId, 1, 2, 1, 0, 0, 4000);
        store(userId, 1, 2, 2, 1, 55, 3000);
        store(userId, 1, 2, 2, 2, 56, 2000);
        store(userId, 2, 1, 0, 0, 0, 5000);
        store("other", 1, 1, 0, 0, 0, 6000);
        MsgActivity a = open();
        RecyclerView rv = a.findViewById(R.id.rv_msg);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("4条未读", hint(a));
        // Row 0 has show type 2 and uses the small frame; row 3 has show type 1 and uses the big
        // frame.
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.s_fl_small).getVisibility());
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.b_fl_big).getVisibility());
        assertEquals("内容4000", ((TextView) row(a, 0).findViewById(R.id.s_tv_content)).getText().toString());
        assertEquals(View.VISIBLE, row(a, 3).findViewById(R.id.b_fl_big).getVisibility());
        assertEquals("标题1000", ((TextView) row(a, 3).findViewById(R.id.b_tv_title)).getText().toString());

        // Jump type 1 opens the web screen with the row's template URL. The click also marks the
        // row read: the hint drops from 4 to 3 and the row's marker is hidden.
        row(a, 0).performClick();
        Intent web = next();
        assertEquals(WebActionActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.readingapp.example/msg/4000.html", web.getStringExtra("templateUrl"));
        assertEquals("3条未读", hint(a));
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.s_iv_hint).getVisibility());

        // The clock is moved on 1500 ms before each later click, keeping it apart in time from the
        // previous one.
        AppRun.advance(1500);
        // Row 1 is time 3000, with jump type 2 and in-app type 1. Its id 55 is passed as bookId to
        // the picture book details screen.
        row(a, 1).performClick();
        Intent book = next();
        assertEquals(PictureBookDetailsActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(55, book.getIntExtra("bookId", 0));

        AppRun.advance(1500);
        row(a, 2).performClick();                 // in-app type 2 has no route
        // Half a second passes before the check, so a late start would still show up. Even without
        // a route, the row is marked read and the hint falls to 1.
        AppRun.advance(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("1条未读", hint(a));

        AppRun.advance(1500);
        // Row 3 has jump type 0 and still opens its template URL. This clears the last unread row,
        // so the hint is hidden.
        row(a, 3).performClick();
        assertEquals("https://h5.readingapp.example/msg/1000.html", next().getStringExtra("templateUrl"));
        assertEquals("", hint(a));
        // Exactly this user's four rows are read. The other user's row and the msgType 2 row stay
        // unread.
        List<CustomContent> stored = dao.queryBuilder().where(CustomContentDao.Properties.Read.eq(true)).list();
        assertEquals(4, stored.size());
    }

    @Test
    public void noMessagesShowTheEmptyHint() {
        // Only another user's row exists. The list container is hidden and the no-data frame is
        // shown.
        store("other", 1, 1, 0, 0, 0, 1000);
        MsgActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_no_data).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_msg).getVisibility());
    }

    @Test
    public void notificationBannerOpensSettingsAndStaysClosedOnceClosed() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The banner shows only while notifications are off.
        shadowOf(nm).setNotificationsEnabled(false);
        MsgActivity a = open();
        View note = a.findViewById(R.id.ll_note);
        assertEquals(View.VISIBLE, note.getVisibility());
        // The open button starts the app details settings page for this app's package.
        a.findViewById(R.id.iv_open).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());

        // Closing hides the banner and stores NOTIFYGONE as true. A freshly opened screen then
        // keeps the banner hidden.
        a.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, note.getVisibility());
        assertTrue(new SH(a).getBoolean("NOTIFYGONE", false));
        assertEquals(View.GONE, open().findViewById(R.id.ll_note).getVisibility());

        // With the flag cleared but notifications enabled, the banner still stays hidden.
        new SH(a).put("NOTIFYGONE", false);
        shadowOf(nm).setNotificationsEnabled(true);
        assertEquals(View.GONE, open().findViewById(R.id.ll_note).getVisibility());
    }

    @Test
    public void messageDialogsCountShowsAndConfirms() {
        // The activity is opened before the row is stored, and it serves as the context for the
        // dialogs.
        MsgActivity a = open();
        CustomContent full = store(userId, 1, 1, 0, 0, 0, 1000);
        // Push type 1 gives a dialog with no theme content view, and showing it makes the stored
        // count 1.
        full.setActivityPushType(1);
        ShowMsgDialogUtil.showActionDialog(a, full);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(dialog.findViewById(R.id.tv_theme_content));
        assertEquals(1, stored(full));
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        assertEquals("标题1000", confirm.getText().toString());
        // Confirm dismisses the dialog and opens the template URL. It also takes the stored count
        // from 1 to 3.
        confirm.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("https://h5.readingapp.example/msg/1000.html", next().getStringExtra("templateUrl"));
        assertEquals(3, stored(full));

        CustomContent half = store(userId, 1, 1, 0, 0, 0, 2000);
        // Push type 2 shows the content text. Cancel dismisses the dialog and leaves the count at
        // 1.
        half.setActivityPushType(2);
        ShowMsgDialogUtil.showActionDialog(a, half);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("内容2000", ((TextView) dialog.findViewById(R.id.tv_theme_content)).getText().toString());
        dialog.findViewById(R.id.iv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, stored(half));

        // Once ISLOGIN is false, no new dialog appears (the latest dialog is still the old one)
        // and the count stays unchanged.
        new SH(a).put("ISLOGIN", false);
        ShowMsgDialogUtil.showActionDialog(a, half);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, stored(half));
    }
}
