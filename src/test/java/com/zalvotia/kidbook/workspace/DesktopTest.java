/*
 * Robolectric tests of the Desktop inside MainActivity, the stack of page layouts of which one is
 * shown at a time. Each test starts a KidbookServer and signs a phone in, then opens a page with
 * open and drives it with taps, show and the back key. They check how show, onBackPressed and
 * cleanSave change the stack, that clicks and permission results reach the page shown, and that an
 * expired token answered through NewStringCallback leads to a single sign-out.
 */
package com.zalvotia.kidbook.workspace;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.SignIn;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.LoginActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.server.KidbookServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zalvotia.kidbook.Pages.open;
import static com.zalvotia.kidbook.Pages.showing;
import static com.zalvotia.kidbook.Pages.signIn;
import static com.zalvotia.kidbook.Pages.tap;
import static com.zalvotia.kidbook.Pages.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Desktop in MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopTest {
    private KidbookServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        SignIn.as(server, "13800000071");   // the home page logs a stranger out
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesStackOverHomeAndTheBackKeyWalksDown() {
        // Opened with false, the wizard sits over page_home, which the later show(page_home) finds
        // already in the stack.
        MainActivity activity = open(R.layout.page_babyinfoadd1, false, null);
        Desktop desktop = activity.getDesktop();
        View wizard = desktop.getShowing();
        assertEquals(R.layout.page_babyinfoadd1, showing(activity));
        // a tap on the page reaches its onClickHolded: a gender goes on to step 2
        tap(activity, R.id.iv_girl);
        assertEquals(R.layout.page_babyinfoadd2, showing(activity));
        // The page left behind stays in the stack, only hidden.
        assertEquals(View.GONE, wizard.getVisibility());

        activity.onBackPressed();
        assertEquals(R.layout.page_babyinfoadd1, showing(activity));
        // Back brings back the same view object, not a newly built one.
        assertSame(wizard, desktop.getShowing());
        // showing a page already in the stack returns to it: the pages above it leave
        desktop.show(R.layout.page_home, null);
        // Only home is left once the wizard above it is dropped, so the next back finishes the
        // activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCalledPageStandsAloneAndCleanSaveForgetsThePagesShown() {
        // Opened with true, the page stands alone with no home page below it.
        MainActivity activity = open(R.layout.page_babyinfoadd1, true, null);
        Desktop desktop = activity.getDesktop();
        assertNull(desktop.getPage(R.layout.page_home));
        desktop.show(R.layout.page_about, null);
        View about = desktop.getPage(R.layout.page_about);
        desktop.show(R.layout.page_registe_account, null);
        // cleanSave comes before the next show; that show drops the earlier pages, keeps the
        // registration page and detaches the about view from its parent.
        desktop.cleanSave();
        desktop.show(R.layout.page_new_login, null);
        // the registration page asks to be kept; the others are dropped
        assertNull(desktop.getPage(R.layout.page_about));
        assertNull(desktop.getPage(R.layout.page_babyinfoadd1));
        assertTrue(desktop.getPage(R.layout.page_registe_account) != null);
        assertNull(about.getParent());
        // The kept registration page is not walked back to: back from login finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disabledViewsAndThePagesOwnListenersKeepTheirClicks() {
        MainActivity activity = open(R.layout.page_new_login, true, null);
        View login = activity.findViewById(R.id.tv_login);
        // A click on a disabled view does nothing, so no toast appears even after
        // AppRun.advance(10).
        login.setEnabled(false);
        login.performClick();
        AppRun.advance(10);
        assertNull(toast());
        // A listener set directly on the view replaces the desktop's handling; it still fires
        // after another page is shown and backed out of, once the view is enabled again.
        View.OnClickListener own = v -> v.setTag("own");
        login.setOnClickListener(own);
        activity.getDesktop().show(R.layout.page_about, null);
        activity.onBackPressed();
        login.setEnabled(true);
        login.performClick();
        assertEquals("own", login.getTag());
    }

    @Test
    public void permissionResultsReachThePageShown() {
        MainActivity activity = open(R.layout.page_babyinfoadd3, true, null);
        // Tapping the photo icon asks for write access to external storage.
        tap(activity, R.id.iv_babyaddinfo_icon);
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertTrue(Arrays.equals(perms, shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // The denial goes back with the request's own code, and the page shown toasts the refusal.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, perms,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("由于您没有同意权限申请，无法正常上传照片。", toast());
        // a page no longer shown hears nothing
        activity.getDesktop().show(R.layout.page_about, null);
        ShadowToast.reset();
        // With another page now shown, a further denial brings no toast.
        activity.onRequestPermissionsResult(0x83, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(toast());
    }

    @Test
    public void anExpiredTokenSignsOutToTheLoginScreen() throws Exception {
        signIn(server, "13800000010");
        MainActivity activity = open(R.layout.page_about, true, null);
        // two requests answer the expiry: one sign-out, one toast, one login screen
        ShadowToast.reset();
        // An array holds the count so the anonymous callbacks can change it.
        int[] answered = {0};
        for (int i = 0; i < 2; i++) {
            // Both requests carry an expired token; each callback counts only after
            // NewStringCallback has handled the reply, so a count of two means both were handled.
            OkGo.<String>get(server.baseUrl() + "/user/fetchUserInfo").headers("USER_TOKEN", "expired")
                    .execute(new NewStringCallback(activity) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            answered[0]++;
                        }
                    });
        }
        AppRun.waitFor(() -> answered[0] == 2);
        // The two expired replies start LoginActivity once, toast once and clear the token.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(MainApp.getInfo4Account("token"));
        // a reply that is no JSON object, such as a gateway's error page, is passed over
        new NewStringCallback(activity) {}.onSuccess(Response.success("<html>Bad Gateway</html>", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
