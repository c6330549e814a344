package com.zalvotia.kidbook;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.zalvotia.kidbook.common.MainActivity;

import com.zalvotia.kidbook.server.KidbookServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric is the Android host. Starts the server stand-in, points the
 * app at it, grants the manifest's permissions as a user would, starts the launcher activity
 * from the manifest (or the activity named by -Dkidbook.activity, with string extras from
 * -Dkidbook.extras=key=value,key=value), accepts the privacy dialog as a user would, follows
 * each activity the app starts, and saves a PNG of every screen and page to target/screens/.
 * On the login page it types a phone, asks for a code, types the code the server printed and
 * logs in. From the launcher it then starts the app a second time, as a user reopening it (the
 * application starts anew and finds the saved refresh token).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final File screens = new File("target/screens");
    private int shots;

    @Test
    public void start() throws Exception {
        KidbookServer server = AppRun.startServer();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent;
        String name = System.getProperty("kidbook.activity");
        if (name == null) {
            intent = pm.getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name);
            String extras = System.getProperty("kidbook.extras", "");
            for (String pair : extras.split(",")) {
                if (pair.contains("=")) {
                    String key = pair.substring(0, pair.indexOf('='));
                    String value = pair.substring(pair.indexOf('=') + 1);
                    if ("layout".equals(key)) {        // a page of the page host, by its layout name
                        intent.putExtra(key, app.getResources().getIdentifier(value, "layout", app.getPackageName()));
                    } else if ("true".equals(value) || "false".equals(value)) {
                        intent.putExtra(key, Boolean.parseBoolean(value));
                    } else {
                        intent.putExtra(key, value);
                    }
                }
            }
        }
        screens.mkdirs();
        run(intent, server);
        if (name == null) {
            System.out.println("[start] second start");
            app.onCreate();
            run(pm.getLaunchIntentForPackage(app.getPackageName()), server);
        }
        server.stop();
    }

    private void run(Intent intent, KidbookServer server) throws Exception {
        for (int i = 0; intent != null && i < 10; i++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("[start] screen: " + activity.getClass().getName());
            save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
            intent = settle(activity, server);
        }
    }

    /** Runs the app until it starts another activity, or nothing has happened for three seconds. */
    private Intent settle(Activity activity, KidbookServer server) throws Exception {
        long quiet = System.currentTimeMillis() + 3000;
        int page = 0;
        while (System.currentTimeMillis() < quiet) {
            if (activity instanceof MainActivity && ((MainActivity) activity).getDesktop().getShowingId() != page) {
                page = ((MainActivity) activity).getDesktop().getShowingId();
                AppRun.advance(100);
                save(activity.getWindow().getDecorView(), activity.getResources().getResourceEntryName(page));
                if (page == R.layout.page_new_login) {
                    logIn((MainActivity) activity, server);
                }
                quiet = System.currentTimeMillis() + 3000;
            }
            AppRun.advance(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View accept = dialog == null ? null : dialog.findViewById(R.id.dialog_btn_confirm);
            if (dialog instanceof com.zalvotia.kidbook.dialog.HintPrivacyPolicyDialog && dialog.isShowing() && accept != null) {
                save(dialog.getWindow().getDecorView(), "PrivacyDialog");
                accept.performClick();
                quiet = System.currentTimeMillis() + 3000;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-last");
                return next;
            }
            Thread.sleep(10);
        }
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-last");
        return null;
    }

    /** Types a phone, asks for a code, types the code the server printed, and logs in. */
    private void logIn(MainActivity activity, KidbookServer server) {
        String phone = "13800000000";
        ((TextView) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.tv_get_code).performClick();
        AppRun.waitFor(() -> server.lastCode(phone) != null);
        ((TextView) activity.findViewById(R.id.et_code)).setText(server.lastCode(phone));
        System.out.println("[start] typed " + phone + " and code " + server.lastCode(phone));
        activity.findViewById(R.id.tv_login).performClick();
    }

    private void save(View view, String name) throws Exception {
        if (view.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + file);
    }
}
