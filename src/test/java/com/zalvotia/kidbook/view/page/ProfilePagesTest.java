/*
 * Opens each profile page on MainActivity after signing in and seeding a baby and a user profile
 * through direct server calls, then edits the page and reads the saved values back from the
 * server. The baby and account pages each come in a newer and an older layout; each test covers
 * both, so the older page shows what the newer one saved. text reads from the page the desktop is
 * showing, and pick confirms the single-wheel picker dialog. The last two tests check the about
 * page's contacts and update check, and the shelf's paging, selection and delete.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.Nav;
import com.zalvotia.kidbook.Picked;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.lzy.okgo.OkGo;
import com.zalvotia.kidbook.server.HomeSeen;
import com.zalvotia.kidbook.server.KidbookServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zalvotia.kidbook.Pages.call;
import static com.zalvotia.kidbook.Pages.dialog;
import static com.zalvotia.kidbook.Pages.open;
import static com.zalvotia.kidbook.Pages.showing;
import static com.zalvotia.kidbook.Pages.signIn;
import static com.zalvotia.kidbook.Pages.spin;
import static com.zalvotia.kidbook.Pages.tap;
import static com.zalvotia.kidbook.Pages.toast;
import static com.zalvotia.kidbook.Pages.type;
import static com.zalvotia.kidbook.Pages.waitForPage;
import static com.zalvotia.kidbook.Pages.waitForToast;
import static com.zalvotia.kidbook.Pages.wheels;
import static com.zalvotia.kidbook.Pages.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The baby profile, account settings, about and shelf pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePagesTest {
    private KidbookServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
        signIn(server, "13800000040");
        // Seeded before any page opens so the pages have values to show: gender 0, birthday
        // 2018-05-06 and a relationship.
        call(server, "/user/updateBabyInfo", "babyNickName=乐乐&babyGender=0&babyBirthday=2018-05-06&relationship=爸爸");
        call(server, "/user/updateUserInfo", "nickName=大乐&appellativeName=爸爸");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(MainActivity activity, int id) {
        // Reads from the page on top of the desktop, since earlier pages may still hold views with
        // the same id.
        return ((TextView) activity.getDesktop().getShowing().findViewById(id)).getText().toString();
    }

    /** Turns the picker's only wheel to index and confirms. */
    private static void pick(MainActivity activity, int index) {
        View picker = dialog();
        spin(wheels(picker).get(0), index);
        // Confirms by finding the dialog button whose text matches the sure string.
        withText(picker, activity.getString(R.string.sure)).performClick();
    }

    @Test
    public void babyProfileShowsChangesAndSaves() throws Exception {
        MainActivity activity = open(R.layout.page_babyinfo_new, false, null);
        AppRun.waitFor(() -> "乐乐".equals(text(activity, R.id.et_nickname)));
        // Gender 0 shows as 小王子, and the stored 2018-05-06 is shown as 2018.05.06.
        assertEquals("小王子", text(activity, R.id.tv_sex));
        assertEquals("2018.05.06", text(activity, R.id.tv_birth));
        // Save stays disabled until something changes.
        assertFalse(activity.findViewById(R.id.btn_complete).isEnabled());

        tap(activity, R.id.tv_sex);
        // Index 1 on the gender wheel is the other gender, which is saved as 1.
        pick(activity, 1);
        assertEquals("小公主", text(activity, R.id.tv_sex));
        type(activity, R.id.et_nickname, "乐乐宝");
        // a picture the gallery no longer has is passed over
        activity.findViewById(R.id.iv_baby).performClick();
        Picked.pickFor(activity, Picked.gone());
        // The second pick returns a real image, which is uploaded before save is enabled.
        activity.findViewById(R.id.iv_baby).performClick();
        Picked.pickFor(activity);
        // Waits for the toast from the missing picture to clear and for save to become enabled.
        AppRun.waitFor(() -> toast() == null && activity.findViewById(R.id.btn_complete).isEnabled());
        AppRun.advance(500);
        tap(activity, R.id.btn_complete);
        waitForPage(activity, R.layout.page_home);
        // The success toast is read after the page has already returned home.
        assertEquals("修改成功", toast());
        JSONObject baby = call(server, "/user/fetchBabyInfo", null).getJSONObject("baby");
        assertEquals("1", baby.getString("babyGender"));
        assertEquals("乐乐宝", baby.getString("babyNickName"));
        // The birthday was not touched, so it is saved unchanged.
        assertEquals("2018-05-06", baby.getString("babyBirthday"));
        // Kept to show that the older page uploads a different avatar.
        String avatar = baby.optString("babyImageUrl");

        // the older page: edit, change, a new avatar, save
        MainActivity old = open(R.layout.page_babyinfo, true, null);
        AppRun.waitFor(() -> "乐乐宝".equals(text(old, R.id.et_nickname)));
        // The older page starts read-only; the first btn_edit tap enables the fields and the
        // second saves.
        assertFalse(old.findViewById(R.id.et_nickname).isEnabled());
        tap(old, R.id.btn_edit);
        type(old, R.id.et_nickname, "小乐");
        // Counts uploads before the pick so the wait can see this one arrive.
        int uploads = HomeSeen.uploads(server);
        tap(old, R.id.iv_baby);
        Picked.pickFor(old);
        // Also waits until OkGo has no running calls, so the upload has finished before the save
        // tap.
        AppRun.waitFor(() -> HomeSeen.uploads(server) > uploads
                && OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        AppRun.advance(10);
        // Clears earlier toasts so the wait below matches only this save's message.
        ShadowToast.reset();
        tap(old, R.id.btn_edit);
        AppRun.waitFor(() -> "修改成功".equals(toast()));
        baby = call(server, "/user/fetchBabyInfo", null).getJSONObject("baby");
        assertEquals("小乐", baby.getString("babyNickName"));
        assertTrue(baby.optString("babyImageUrl").contains("/upload/"));
        assertFalse(avatar.equals(baby.getString("babyImageUrl")));
    }

    @Test
    public void accountSettingsShowAndSaveNicknameAndIdentity() throws Exception {
        MainActivity activity = open(R.layout.page_account_manage_new, false, null);
        AppRun.waitFor(() -> "大乐".equals(text(activity, R.id.et_nickname)));
        AppRun.waitFor(() -> "爸爸".equals(text(activity, R.id.tv_identity)));
        tap(activity, R.id.tv_identity);
        pick(activity, 1);
        assertEquals("妈妈", text(activity, R.id.tv_identity));
        type(activity, R.id.et_nickname, "乐妈");
        tap(activity, R.id.btn_complete);
        waitForPage(activity, R.layout.page_home);
        JSONObject user = call(server, "/user/fetchUserInfo", null).getJSONObject("user");
        assertEquals("乐妈", user.getString("nickName"));
        assertEquals("妈妈", user.getString("appellativeName"));

        // the older page shows the same and saves on leaving edit mode
        MainActivity old = open(R.layout.page_account_manage, true, null);
        // The older account page shows the nickname the newer one saved.
        AppRun.waitFor(() -> "乐妈".equals(text(old, R.id.pageAccount_nicknameTV)));
        tap(old, R.id.tv_edit);
        type(old, R.id.pageAccount_nicknameTV, "乐乐妈");
        ShadowToast.reset();
        // The second tv_edit tap leaves edit mode and saves.
        tap(old, R.id.tv_edit);
        AppRun.waitFor(() -> "数据保存成功!".equals(toast()));
        assertEquals("乐乐妈", call(server, "/user/fetchUserInfo", null).getJSONObject("user").getString("nickName"));

        // a picture the gallery no longer has is passed over
        tap(old, R.id.accountManage_accountIconCHIV);
        Picked.pickFor(old, Picked.gone());
        // the password block: the new password is saved with the rest
        tap(old, R.id.tv_modify_pwd);
        type(old, R.id.et_newpwd, "newpass1");
        ShadowToast.reset();
        tap(old, R.id.tv_edit);
        AppRun.waitFor(() -> "数据保存成功!".equals(toast()));
        // A non-null reply to a login with the new password shows the password was saved.
        assertNotNull(call(server, "/user/login", "userName=13800000040&password=newpass1"));
    }

    @Test
    public void aboutShowsVersionAndContactsAndDialsAndChecksForUpdates() {
        MainActivity activity = open(R.layout.page_about, true, null);
        // Version and update text are set locally; the phone number comes from the server and is
        // waited for.
        assertEquals("V1.0", text(activity, R.id.tv_version));
        assertEquals(activity.getString(R.string.no_update), text(activity, R.id.tv_update));
        AppRun.waitFor(() -> "4000000000".equals(text(activity, R.id.tv_phone)));
        assertEquals("www.kidbook.example", text(activity, R.id.tv_web));
        assertEquals("kidbook_service", text(activity, R.id.tv_wechat));

        tap(activity, R.id.fl_phone);
        Intent dial = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // fl_phone starts a dial intent with the number shown rather than placing a call.
        assertEquals("tel:4000000000", dial.getDataString());
        tap(activity, R.id.fl_wechat);
        // Only the package of the started intent is checked.
        assertEquals("com.tencent.mm", shadowOf(activity.getApplication()).getNextStartedActivity()
                .getComponent().getPackageName());
        tap(activity, R.id.fl_update);
        // The update check also reports no update as a toast.
        waitForToast(activity, R.string.no_update);
        // the logo keeps its own listener
        activity.findViewById(R.id.iv_about).performClick();
        // The logo's click shows the site address as a toast.
        assertEquals("https://www.company.example/", toast());
    }

    @Test
    public void shelfLoadsPagesOfTwelveDeletesTheSelectedAndTheBackKeyLeaves() {
        MainActivity activity = open(R.layout.page_baby_shelf, true, null);
        RecyclerView shelf = activity.findViewById(R.id.rv_baby_shelf);
        // The first page holds 12 books.
        AppRun.waitFor(() -> shelf.getAdapter().getItemCount() >= 12);
        // scrolled to the end, the next page comes: 14 books and the end footer
        shelf.scrollToPosition(shelf.getAdapter().getItemCount() - 1);
        // The first wait passes once the end footer shows or the count reaches 15; the second then
        // requires 15, which is 14 books plus the footer.
        AppRun.waitFor(() -> withText(shelf, activity.getString(R.string.load_more_end)) != null
                || shelf.getAdapter().getItemCount() == 15);
        AppRun.waitFor(() -> shelf.getAdapter().getItemCount() == 15);
        // the bar's button selects books and deletes them; the shelf reloads from page 1
        TextView edit = activity.findViewById(R.id.statusRight);
        // statusRight is the bar's button, and its label switches from the select text to the
        // delete text.
        assertTrue(edit.getVisibility() == View.VISIBLE && edit.isEnabled());
        assertEquals("选择", edit.getText().toString());
        edit.performClick();
        assertEquals("删除", edit.getText().toString());
        // In select mode a row tap marks the book instead of opening it.
        Nav.tapItem(shelf, 0, 0);
        edit.performClick();
        // Deleting asks for confirmation in a dialog first.
        dialog().findViewById(R.id.btn_confirm).performClick();
        // The reload from page 1 gives 12 of the 13 remaining books plus a load-more footer, 13
        // items.
        AppRun.waitFor(() -> shelf.getAdapter().getItemCount() == 13);
        // The deleted first book is gone, so another title now heads the list.
        assertEquals("月亮的味道", Nav.text(shelf, 0, R.id.tv_book_name));
        shelf.scrollToPosition(12);
        // Scrolling to the footer loads the last book: 13 books and the end footer, 14 items.
        AppRun.waitFor(() -> shelf.getAdapter().getItemCount() >= 14);
        assertEquals(14, shelf.getAdapter().getItemCount());
        // The back key finishes the activity from the shelf.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
