/*
 * Checks the My tab for one account: the baby's details are changed on the server through a direct
 * form POST carrying the account's token, then the tab is opened and its cards must show the new
 * details. A table pairs each clickable view id with the activity class it should start, and one
 * loop taps every entry, with extra checks on the intents of three rows. Activities started on
 * their own when the tab opens are drained first, so each Home.opened call sees only the latest
 * tap's screen.
 */
package com.zalvotia.kidbook.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.Home;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.AudioListActivity;
import com.zalvotia.kidbook.activity.CourseListActivity;
import com.zalvotia.kidbook.activity.FeedBackActivity;
import com.zalvotia.kidbook.activity.MemberActivity;
import com.zalvotia.kidbook.activity2.AboutActivity;
import com.zalvotia.kidbook.activity2.BabyInfoActivity;
import com.zalvotia.kidbook.activity2.BabyShelfActivity;
import com.zalvotia.kidbook.activity2.KidbookActivity;
import com.zalvotia.kidbook.activity2.MsgActivity;
import com.zalvotia.kidbook.activity2.PersonalInfoActivity;
import com.zalvotia.kidbook.activity2.SearchActivity;
import com.zalvotia.kidbook.activity2.WebViewActivity;
import com.zalvotia.kidbook.ayyfxactivity.SettingActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.server.KidbookServer;
import com.zalvotia.kidbook.statistics.ReportWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * The My tab: the account and baby cards from the server, and every row's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyViewTest {
    /**
     * The phone card shows this number masked to its first 3 and last 4 digits: 13800000061
     * becomes 138****0061.
     */
    private static final String PHONE = "13800000061";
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
    public void cardsShowTheAccountAndBabyAndEveryRowOpensItsScreen() throws Exception {
        MainActivity activity = Home.open(server, PHONE);
        // Posts the baby's nickname, gender and birthday with the signed-in account's token in the
        // USER_TOKEN header; try-with-resources closes the response once its status has been
        // checked.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/user/updateBabyInfo")
                .header("USER_TOKEN", MainApp.getInfo4Account("token"))
                .post(new FormBody.Builder().add("babyNickName", "Lele").add("babyGender", "1").add("babyBirthday", "2020-01-01").build()).build()).execute()) {
            assertTrue(r.isSuccessful());
        }
        // The tab is opened only after the update has succeeded, and the test then waits for the
        // nickname Lele from the server.
        Home.tab(activity, R.id.home_fl_tab_mine);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the home page opened on its own (its permission request)
        }
        View mine = Home.page(activity, R.id.home_fl_tab_mine);
        assertEquals(View.VISIBLE, mine.getVisibility());
        TextView baby = mine.findViewById(R.id.my_iv_add_baby_name);
        AppRun.waitFor(() -> "Lele".contentEquals(baby.getText()));
        // The age depends on today's date against the 2020-01-01 birthday, so only the suffix is
        // checked.
        assertTrue(((TextView) mine.findViewById(R.id.my_iv_add_baby_age)).getText().toString().endsWith("岁"));
        assertEquals("138****0061", ((TextView) mine.findViewById(R.id.my_iv_user_phone)).getText().toString());
        assertEquals("取个名字", ((TextView) mine.findViewById(R.id.my_tv_user_name)).getHint().toString());

        // Several classes repeat, such as WebViewActivity for five rows, so each tap is checked
        // right away before the next one.
        Object[][] rows = {
                {R.id.listen_layout_search, SearchActivity.class}, {R.id.my_view_user_info, PersonalInfoActivity.class},
                {R.id.my_iv_user_vip, MemberActivity.class}, {R.id.my_iv_listen_vip, MemberActivity.class},
                {R.id.my_iv_message, MsgActivity.class}, {R.id.my_sl_baby, BabyInfoActivity.class},
                {R.id.my_rl_picture_book, KidbookActivity.class}, {R.id.my_rl_wallet, WebViewActivity.class},
                {R.id.my_rl_course, CourseListActivity.class}, {R.id.my_rl_book_report, ReportWebActivity.class},
                {R.id.my_rl_about, AboutActivity.class}, {R.id.my_rl_opinion, FeedBackActivity.class},
                {R.id.my_rl_setting, SettingActivity.class}, {R.id.my_rl_order, WebViewActivity.class},
                {R.id.my_rl_baby_bookshelf, BabyShelfActivity.class}, {R.id.my_rl_address, WebViewActivity.class},
                {R.id.my_rl_baby_voice, AudioListActivity.class}, {R.id.my_rl_pay, WebViewActivity.class},
                {R.id.my_iv_user_badge, WebViewActivity.class}};
        for (Object[] row : rows) {
            Home.tap(mine.findViewById((Integer) row[0]));
            Intent intent = Home.opened((Class<?>) row[1]);
            // Three rows need more than the class: the listen VIP icon passes type 2, the badge
            // URL ends with the account's token, and the book report sets share to true.
            if ((Integer) row[0] == R.id.my_iv_listen_vip) {
                assertEquals(2, intent.getIntExtra("type", 0));
            } else if ((Integer) row[0] == R.id.my_iv_user_badge) {
                assertTrue(intent.getStringExtra("url").endsWith("badge.html?token=" + MainApp.getInfo4Account("token")));
            } else if ((Integer) row[0] == R.id.my_rl_book_report) {
                assertTrue(intent.getBooleanExtra("share", false));
            }
        }
        // the read VIP icon is bound to both handlers; onViewClicked opens the member page
        Home.tap(mine.findViewById(R.id.my_iv_read_vip));
        Home.opened(MemberActivity.class);
    }
}
