/*
 * Runs the login page in LoginActivity against a KidbookServer started per test, reading each sent
 * code back through server.lastCode. The first test logs in with a fresh phone and checks the
 * stored account, the refresh token and the baby-wizard flag. The second checks the toasts for an
 * empty phone, an invalid phone, an empty code and a wrong code, and that no token is stored.
 */
package com.zalvotia.kidbook.view.page;

import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.LoginActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.server.KidbookServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zalvotia.kidbook.Pages.showing;
import static com.zalvotia.kidbook.Pages.tap;
import static com.zalvotia.kidbook.Pages.type;
import static com.zalvotia.kidbook.Pages.waitForPage;
import static com.zalvotia.kidbook.Pages.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The login page in LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
    private static final String PHONE = "13800000002";
    private KidbookServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void codeThenLoginSavesTheAccountAndOpensTheBabyWizard() {
        assertEquals(R.layout.page_new_login, showing(activity));
        type(activity, R.id.et_phone, PHONE);
        tap(activity, R.id.tv_get_code);
        // The code is requested asynchronously, so the test waits until the server has recorded
        // one for this phone.
        AppRun.waitFor(() -> server.lastCode(PHONE) != null);
        type(activity, R.id.et_code, server.lastCode(PHONE));
        tap(activity, R.id.tv_login);

        waitForPage(activity, R.layout.page_babyinfoadd1);
        SH sh = new SH(activity);
        assertNotNull(MainApp.getInfo4Account("token"));
        assertEquals(PHONE, MainApp.getInfo4Account("USER_NAME"));
        assertNotNull(sh.getString("refreshToken", null));
        // A new account starts with hasaddbabyinfo set to no, and the baby wizard opens.
        assertEquals("no", sh.getString("hasaddbabyinfo", ""));
        // the login page is gone: back leaves the wizard's host
        activity.onBackPressed();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void emptyOrInvalidPhoneAndWrongCodeAreRefused() {
        tap(activity, R.id.tv_get_code);
        waitForToast(activity, R.string.inputNotBeEmpty);
        type(activity, R.id.et_phone, "12345");
        tap(activity, R.id.tv_get_code);
        waitForToast(activity, R.string.inputNotValid);
        // The invalid phone is refused before any request, so the server holds no code for it.
        assertNull(server.lastCode("12345"));

        type(activity, R.id.et_phone, PHONE);
        tap(activity, R.id.tv_get_code);
        AppRun.waitFor(() -> server.lastCode(PHONE) != null);
        // Tapping login with the code field still empty gives the empty-input toast.
        tap(activity, R.id.tv_login);
        waitForToast(activity, R.string.inputNotBeEmpty);
        // Types whichever of the two fixed codes differs from the real one, so the code is wrong
        // in every case.
        type(activity, R.id.et_code, "000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
        tap(activity, R.id.tv_login);
        waitForToast(activity, R.string.code_error);
        assertEquals(R.layout.page_new_login, showing(activity));
        // No token is stored after the failed attempts.
        assertNull(MainApp.getInfo4Account("token"));
    }
}
