/*
 * Robolectric tests that drive the registration, password-reset and WeChat phone-binding pages
 * through the Pages helpers against a fresh KidbookServer started before each test. Codes are read
 * back from the server by newCode, which taps a send button and waits until the server holds a new
 * code for that phone. wrong derives a code that differs from the real one, and register runs a
 * whole successful registration for the test that needs an existing account. Each test first feeds
 * bad input and checks the toast it brings, then gives the good input and checks the page reached.
 */
package com.zalvotia.kidbook.view.page;

import android.widget.TextView;

import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.server.KidbookServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.zalvotia.kidbook.Pages.dialog;
import static com.zalvotia.kidbook.Pages.open;
import static com.zalvotia.kidbook.Pages.showing;
import static com.zalvotia.kidbook.Pages.tap;
import static com.zalvotia.kidbook.Pages.toast;
import static com.zalvotia.kidbook.Pages.type;
import static com.zalvotia.kidbook.Pages.waitForPage;
import static com.zalvotia.kidbook.Pages.waitForToast;
import static com.zalvotia.kidbook.Pages.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Registration, password reset and WeChat phone binding.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpPagesTest {
    /**
     * The mainland number that the tests register, reset and bind; numbers ending 31 to 33 are
     * used where a phone the server has not seen is wanted.
     */
    private static final String PHONE = "13800000030";
    /**
     * Set in setUp and stopped in tearDown, so each test talks to its own server.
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

    /**
     * Taps button and returns the code the server then holds for phone. The code held before the
     * tap is read first, and the wait ends only on a non-null code unlike it, so asking again for
     * the same phone returns the new code, never the one already used.
     */
    private String newCode(MainActivity activity, int button, String phone) {
        String old = server.lastCode(phone);
        tap(activity, button);
        // lastCode is null before the first request for a phone, so null is checked before equals
        // is called on it.
        AppRun.waitFor(() -> server.lastCode(phone) != null && !server.lastCode(phone).equals(old));
        return server.lastCode(phone);
    }

    /**
     * Changes only the first digit, so the length stays and the result always differs from code: a
     * leading 0 becomes 1 and anything else becomes 0, e.g. 4821 gives 0821 and 0375 gives 1375;
     * code must not be empty or substring(1) throws.
     */
    private static String wrong(String code) {
        return code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1);
    }

    /** Registers PHONE with the password on the registration page; ends on the baby wizard. */
    private MainActivity register(String password) {
        MainActivity activity = open(R.layout.page_registe_account, true, null);
        type(activity, R.id.registeAccountPage_phoneET, PHONE);
        String code = newCode(activity, R.id.registeAccountPage_checkcodeCountDownCHTV, PHONE);
        // The code request brings up a dialog; typing waits until it has appeared.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        type(activity, R.id.passwordLayoutPasswordET, password);
        type(activity, R.id.registeAccountPage_checkCodeET, code);
        tap(activity, R.id.registeAccountPage_registeBT);
        // Landing on the first baby-info page is the sign that registration went through.
        waitForPage(activity, R.layout.page_babyinfoadd1);
        return activity;
    }

    @Test
    public void registrationRefusesWhatIsWrongThenLogsInToTheWizard() {
        MainActivity activity = open(R.layout.page_registe_account, true, null);
        // An empty phone is refused before any code is asked for, then a seven-digit number fails
        // the format check.
        tap(activity, R.id.registeAccountPage_checkcodeCountDownCHTV);
        waitForToast(activity, R.string.inputNotBeEmpty);
        type(activity, R.id.registeAccountPage_phoneET, "2380000");
        tap(activity, R.id.registeAccountPage_checkcodeCountDownCHTV);
        waitForToast(activity, R.string.inputNotValid);

        type(activity, R.id.registeAccountPage_phoneET, PHONE);
        String code = newCode(activity, R.id.registeAccountPage_checkcodeCountDownCHTV, PHONE);
        // The code is right here, so the three-character password alone is refused, and its toast
        // is read straight after the tap without waiting.
        type(activity, R.id.passwordLayoutPasswordET, "123");
        type(activity, R.id.registeAccountPage_checkCodeET, code);
        tap(activity, R.id.registeAccountPage_registeBT);
        assertEquals("密码长度太短了", toast());
        type(activity, R.id.passwordLayoutPasswordET, "secret1");
        // With a long enough password, only the altered code is now wrong.
        type(activity, R.id.registeAccountPage_checkCodeET, wrong(code));
        tap(activity, R.id.registeAccountPage_registeBT);
        waitForToast(activity, R.string.checkCodeInvalidRegetAgain);

        // The real code lets registration through and signs in, which leaves a token in the
        // account info.
        type(activity, R.id.registeAccountPage_checkCodeET, code);
        tap(activity, R.id.registeAccountPage_registeBT);
        waitForPage(activity, R.layout.page_babyinfoadd1);
        // Checks the text of the success string resource itself.
        assertEquals(activity.getString(R.string.registeSucceed), "注册成功");
        assertNotNull(MainApp.getInfo4Account("token"));
        // the password is not kept on the device
        assertEquals("", new SH(activity).getString("passwordHJ", ""));

        // the same phone again: the user exists
        MainActivity again = open(R.layout.page_registe_account, true, null);
        // newCode waits past the code already used above, so this is a fresh one for the same
        // phone.
        type(again, R.id.registeAccountPage_phoneET, PHONE);
        code = newCode(again, R.id.registeAccountPage_checkcodeCountDownCHTV, PHONE);
        type(again, R.id.passwordLayoutPasswordET, "secret2");
        type(again, R.id.registeAccountPage_checkCodeET, code);
        tap(again, R.id.registeAccountPage_registeBT);
        waitForToast(again, R.string.userExisted);
        // After the user-exists toast the phone field has been emptied.
        assertEquals("", ((TextView) again.findViewById(R.id.registeAccountPage_phoneET)).getText().toString());
    }

    @Test
    public void passwordResetWalksPhoneCodeAndPasswordTwice() {
        // The account has to exist before its password can be reset.
        register("secret1");
        MainActivity activity = open(R.layout.page_retrieve_password, true, Boolean.TRUE);
        // The neighbouring number was never registered, so the first step stops here.
        type(activity, R.id.retrievePassword_accountET, "13800000031");
        tap(activity, R.id.retrievePassword_nextBT);
        waitForToast(activity, R.string.userNotExist);
        type(activity, R.id.retrievePassword_accountET, PHONE);
        tap(activity, R.id.retrievePassword_nextBT);
        // The phone check-code section shows once the account is found.
        AppRun.waitFor(() -> activity.findViewById(R.id.retrievePassword_requestPhoneCheckCodeRL).isShown());

        String code = newCode(activity, R.id.retrievePassword_requestPhoneCheckCodeCHTV, PHONE);
        type(activity, R.id.retrievePassword_phoneCheckCodeET, wrong(code));
        tap(activity, R.id.retrievePassword_nextBT);
        waitForToast(activity, R.string.checkCodeError);
        type(activity, R.id.retrievePassword_phoneCheckCodeET, code);
        tap(activity, R.id.retrievePassword_nextBT);
        AppRun.waitFor(() -> activity.findViewById(R.id.retrievePassword_inputPasswordLL).isShown());

        // Two different passwords are refused, then two equal ones that are too short.
        type(activity, R.id.retrievePassword_newPassword1ET, "newpass");
        type(activity, R.id.retrievePassword_newPassword2ET, "newpasz");
        tap(activity, R.id.retrievePassword_nextBT);
        waitForToast(activity, R.string.doubleInputNotEquals);
        type(activity, R.id.retrievePassword_newPassword1ET, "abc");
        type(activity, R.id.retrievePassword_newPassword2ET, "abc");
        tap(activity, R.id.retrievePassword_nextBT);
        waitForToast(activity, R.string.pwdtooshort);
        type(activity, R.id.retrievePassword_newPassword1ET, "newpass");
        type(activity, R.id.retrievePassword_newPassword2ET, "newpass");
        // no reply from the server: the failure is told
        System.setProperty("kidbook.server", "http://127.0.0.1:1");
        // The server property has just been pointed at a local port where nothing listens, so this
        // request fails; it is set back to the test server before the retry.
        tap(activity, R.id.retrievePassword_nextBT);
        waitForToast(activity, R.string.failed);
        System.setProperty("kidbook.server", server.baseUrl());
        tap(activity, R.id.retrievePassword_nextBT);
        // A saved password returns to the login page and toasts the modify-success string.
        waitForPage(activity, R.layout.page_new_login);
        assertEquals(activity.getString(R.string.modifySucceed), toast());
        // going back leaves: the reset steps are forgotten
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatBindingPicksAPrefixBindsAndRefusesABoundWechat() {
        // A unionId is stored before the binding page opens.
        SH sh = new SH(org.robolectric.RuntimeEnvironment.getApplication());
        sh.put("unionId", "union-1");
        MainActivity activity = open(R.layout.wechat_phone_binding, true, null);
        // The prefix line opens the prefix chooser; picking the Hong Kong entry goes back to the
        // binding page.
        tap(activity, R.id.tv_phone_address);
        assertEquals(R.layout.page_choice_phone_address, showing(activity));
        withText(activity.getDesktop().getShowing(), "中国香港 +852").performClick();
        assertEquals(R.layout.wechat_phone_binding, showing(activity));
        TextView getCode = activity.findViewById(R.id.tv_get_code);
        // Under +852 the 11-digit mainland number leaves the get-code button disabled, while the
        // 8-digit number enables it.
        type(activity, R.id.et_phone, PHONE);
        assertFalse(getCode.isEnabled());
        type(activity, R.id.et_phone, "51234567");
        assertTrue(getCode.isEnabled());
        tap(activity, R.id.tv_phone_address);
        // The mainland +86 prefix is picked again before the real binding.
        withText(activity.getDesktop().getShowing(), "中国大陆 +86").performClick();

        type(activity, R.id.et_phone, PHONE);
        String code = newCode(activity, R.id.tv_get_code, PHONE);
        // Binding codes are four characters long.
        assertEquals(4, code.length());
        type(activity, R.id.et_code, wrong(code));
        tap(activity, R.id.tv_binding);
        waitForToast(activity, R.string.code_error);
        type(activity, R.id.et_code, code);
        tap(activity, R.id.tv_binding);
        waitForPage(activity, R.layout.page_home);
        // Binding stores the phone and a bound flag in the same preferences.
        assertEquals(PHONE, sh.getString("mobileHJ", ""));
        assertTrue(sh.getBoolean("bindWx", false));

        // the same WeChat with another phone: already bound, the dialog leads to the login page
        MainActivity other = open(R.layout.wechat_phone_binding, true, null);
        // Same stored unionId with another phone: the server reports it already bound and a dialog
        // offers to log in, which opens the login page with this phone filled in.
        type(other, R.id.et_phone, "13800000032");
        String code2 = newCode(other, R.id.tv_get_code, "13800000032");
        type(other, R.id.et_code, code2);
        tap(other, R.id.tv_binding);
        AppRun.waitFor(() -> withText(dialog(), "立即登录") != null);
        withText(dialog(), "立即登录").performClick();
        assertEquals(R.layout.page_new_login, showing(other));
        assertEquals("13800000032", ((TextView) other.findViewById(R.id.et_phone)).getText().toString());

        // no reply from the server: no code was sent, and the button stays for another try
        MainActivity third = open(R.layout.wechat_phone_binding, true, null);
        type(third, R.id.et_phone, "13800000033");
        // Pointing the server property at a port with no listener makes the code request fail: the
        // fail toast shows and the get-code button stays enabled.
        System.setProperty("kidbook.server", "http://127.0.0.1:1");
        tap(third, R.id.tv_get_code);
        waitForToast(third, R.string.get_code_fail);
        assertTrue(third.findViewById(R.id.tv_get_code).isEnabled());
    }
}
