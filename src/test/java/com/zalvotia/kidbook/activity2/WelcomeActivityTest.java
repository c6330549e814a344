/*
 * Runs the splash screen against a local server whose behaviour is steered by system properties,
 * seed files and stored preferences. The screen shows the policy dialog until consent is stored.
 * After that it loads the configuration, then either shows a startup image for about two seconds
 * or moves on at once. It chooses the login or main screen from the stored tokens, the refresh
 * login result and the network state. The nextScreen helper advances the clock in steps until the
 * splash finishes, then reads which screen it started.
 */
package com.zalvotia.kidbook.activity2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.server.KidbookServer;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash screen as the app runs it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private KidbookServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        // Static configuration and debug mode are reset before each test, so a value set by an
        // earlier launch cannot make a config or debug assertion pass.
        Common.configuration = null;
        LogManager.IS_DEBUG_MODE = false;
    }

    @After
    public void tearDown() {
        server.stop();
        // The seed file property set by one test is cleared so later servers start from their
        // default data.
        System.clearProperty("kidbook.seed");
    }

    private static WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /**
     * "1" is the stored value that marks consent as given, as the accept test confirms.
     */
    private static void agree() {
        SharedPreUtil.getInstance(RuntimeEnvironment.getApplication()).setAgree("1");
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the splash has gone on, and tells where. */
    private static String nextScreen(WelcomeActivity activity) {
        AppRun.waitFor(() -> {
            AppRun.advance(2100);
            return activity.isFinishing();
        });
        return started(activity).getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsPolicyWhoseLinksOpenTheAgreements() {
        WelcomeActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView hint = dialog.findViewById(R.id.dialog_hintbabyinfo_tv_hint_1);
        ClickableSpan[] links = ((Spanned) hint.getText()).getSpans(0, hint.getText().length(), ClickableSpan.class);
        // The policy text carries exactly two links: the first opens the user agreement and the
        // second the children's privacy policy.
        assertEquals(2, links.length);

        links[0].onClick(hint);
        Intent intent = started(activity);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.app.example/agreement.html", intent.getStringExtra("url"));
        assertEquals(activity.getString(R.string.user_agreement_login), intent.getStringExtra("title"));

        links[1].onClick(hint);
        intent = started(activity);
        assertEquals("http://www.app.example/privacyAgreement.html", intent.getStringExtra("url"));
        assertEquals("儿童隐私保护政策", intent.getStringExtra("title"));
    }

    @Test
    public void decliningClosesAndAsksAgainNextLaunch() {
        WelcomeActivity activity = launch();
        // Declining finishes the splash without starting any screen and leaves consent empty, so
        // the next launch shows the dialog again.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm_not).performClick();
        assertTrue(activity.isFinishing());
        assertNull(started(activity));
        assertEquals("", SharedPreUtil.getInstance(activity).getAgree());

        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void acceptingStoresConsentLoadsConfigAndGoesToLoginAfterTheStartupImage() {
        WelcomeActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        assertEquals("1", SharedPreUtil.getInstance(activity).getAgree());
        // The configuration arrives asynchronously after consent; the default server data leaves
        // debug mode off.
        AppRun.waitFor(() -> Common.configuration != null);
        assertFalse(LogManager.IS_DEBUG_MODE);
        // the startup image stays about two seconds
        AppRun.advance(1500);
        assertFalse(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void adSwitchOffWithPermissionsAsksTheAdSdkAndGoesOnWhenThereIsNoAd() throws Exception {
        // The server is restarted so it reads the seed file named by the property. The seed turns
        // debug on, sets the ad switch to the string "false" and gives an empty startup page.
        server.stop();
        File seed = File.createTempFile("seed", ".json");
        Files.write(seed.toPath(), ("{\"config\":{\"debug\":true,\"adSwitch\":\"false\"},"
                + "\"appConfig\":{\"startupPage\":\"\"}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("kidbook.seed", seed.getPath());
        server = AppRun.startServer();
        // Every permission the splash asks for is granted up front, so it goes on to ask the ad
        // SDK instead of requesting permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WelcomeActivity.PERMISSIONS);
        agree();

        WelcomeActivity activity = launch();
        // no ad: the splash goes on at once, without the two-second wait
        AppRun.waitFor(activity::isFinishing);
        assertTrue(LogManager.IS_DEBUG_MODE);
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void liveTokenGoesStraightToMain() {
        agree();
        // A stored refresh token together with an account that already holds a token is enough to
        // go to the main screen.
        new SH(RuntimeEnvironment.getApplication()).put("refreshToken", "r1");
        Account account = MainApp.getAccount(RuntimeEnvironment.getApplication());
        assertNull(account.getmToken());
        MainApp.setAccount(RuntimeEnvironment.getApplication(), new com.google.gson.Gson()
                .fromJson("{\"mToken\":\"t1\"}", Account.class));
        assertEquals(MainActivity.class.getName(), nextScreen(launch()));
    }

    @Test
    public void refreshLoginSavesTheAccountAndGoesToMain() throws Exception {
        agree();
        // A real refresh token is obtained from the server first, so the splash's refresh login
        // succeeds.
        String refreshToken = loginOnServer("13800000001");
        SH sh = new SH(RuntimeEnvironment.getApplication());
        sh.put("refreshToken", refreshToken);

        assertEquals(MainActivity.class.getName(), nextScreen(launch()));
        assertNotNull(MainApp.getInfo4Account("token"));
        assertEquals("13800000001", MainApp.getInfo4Account("USER_NAME"));
        assertEquals(refreshToken, sh.getString("refreshToken", ""));
        // A fresh account has no baby info, which is stored as "no" and false.
        assertEquals("no", sh.getString("hasaddbabyinfo", ""));
        assertFalse(sh.getBoolean("hasbabyinfo", true));
    }

    @Test
    public void refusedRefreshLoginGoesToLogin() {
        agree();
        // The server refuses an unknown refresh token, so the splash goes to login and no token is
        // saved.
        new SH(RuntimeEnvironment.getApplication()).put("refreshToken", "unknown");
        assertEquals(LoginActivity.class.getName(), nextScreen(launch()));
        assertNull(MainApp.getInfo4Account("token"));
    }

    @Test
    public void unreachableServerGoesToLoginAtOnce() {
        agree();
        // With the server down, the config request fails, the splash goes to login without waiting
        // and the configuration stays null.
        server.stop();
        WelcomeActivity activity = launch();
        AppRun.waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        assertNull(Common.configuration);
    }

    @Test
    public void refusedConfigGoesToLoginAtOnce() throws Exception {
        agree();
        // This server listens on a free local port and answers every path with code 0 and a busy
        // message. The app is pointed at it through the kidbook.server property.
        com.sun.net.httpserver.HttpServer busy = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", ex -> {
            byte[] body = "{\"code\":0,\"msg\":\"busy\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        busy.start();
        System.setProperty("kidbook.server", "http://127.0.0.1:" + busy.getAddress().getPort());
        try {
            WelcomeActivity activity = launch();
            AppRun.waitFor(activity::isFinishing);
            assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        } finally {
            busy.stop(0);
        }
    }

    @Test
    public void offlineGoesToLoginAtOnce() {
        agree();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the splash decides during setup itself, so isFinishing is already
        // true without polling.
        shadowOf(cm).setActiveNetworkInfo(null);
        WelcomeActivity activity = launch();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void deepLinkParametersAreKept() {
        agree();
        // The deep link's JumpType and libId query values are kept as strings in static fields for
        // later screens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kidbook://open?JumpType=2&libId=37"));
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        assertEquals("2", Common.jumpType);
        assertEquals("37", Common.libId);
    }

    /** Signs a phone in on the server, as an earlier session of the app did; returns the refresh token. */
    private String loginOnServer(String phone) throws Exception {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        client.newCall(new okhttp3.Request.Builder()
                .url(server.baseUrl() + "/user/getVerificationCode?phone=" + phone).build()).execute().close();
        String body = "{\"userName\":\"" + phone + "\",\"verificationCode\":\"" + server.lastCode(phone) + "\"}";
        try (okhttp3.Response r = client.newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "/user/login")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), body)).build()).execute()) {
            return new com.google.gson.JsonParser().parse(r.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("tokenDTO").get("refreshToken").getAsString();
        }
    }
}
