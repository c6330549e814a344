/*
 * Hosts the app's pages in a Desktop built from the main layout's desktop and status bar views,
 * and passes activity events on to it and to registered listeners. Resume, pause and destroy go to
 * every IActivite. Back presses and activity results go to the Desktop. Permission results pass
 * through EasyPermissions to the one PagePermissionCallbacks a page has set. A logout tells every
 * ILogout, clears the stored account and refresh token, and opens the login screen.
 */
package com.zalvotia.kidbook.common;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ILogout;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.LoginActivity;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The host of the app's pages (a Desktop). Shows the home page, or first the page named by the
 * int extra "layout"; with "isCallBack" that page alone, so going back from it returns to the
 * caller. The extra "id" (else "type"), as the caller put it, is handed to that page as its parm.
 */
@Route(path = "/activity/main_activity")
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /** The permissions the home page asks for. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Created in onCreate, and every later callback here uses it without a null check.
     */
    protected Desktop desktop;
    private final List<IActivite> activites = new ArrayList<>();
    private final List<ILogout> logouts = new ArrayList<>();
    private PagePermissionCallbacks pagePermissionCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        desktop = new Desktop(this, findViewById(R.id.main_desktop),
                findViewById(R.id.main_statusbar));
        Intent intent = getIntent();
        int layout = intent.getIntExtra("layout", 0);
        boolean isCallBack = intent.getBooleanExtra("isCallBack", false);
        // With layout 0 only the home page shows. With layout X and no isCallBack, home shows and
        // then X goes on top, so back from X returns home. With isCallBack true, X is shown alone,
        // so back from X leaves the activity.
        if (layout == 0 || !isCallBack) {
            desktop.show(getFirstPage(), null);
        }
        if (layout != 0) {
            Object parm = null;
            // id wins over type when both are present, and the value is handed on as whatever
            // object the caller put, unconverted.
            if (intent.hasExtra("id")) {
                parm = intent.getExtras().get("id");
            } else if (intent.hasExtra("type")) {
                parm = intent.getExtras().get("type");
            }
            desktop.show(layout, parm);
        }
    }

    /** The page shown first. */
    protected int getFirstPage() {
        return R.layout.page_home;
    }

    public Desktop getDesktop() {
        return desktop;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Another screen can bring this activity back with isLogout true to sign the user out
        // here.
        if (intent.getBooleanExtra("isLogout", false)) {
            onLogout();
        }
    }

    /**
     * Signs the user out (the token expired) and goes to the login screen.
     */
    public void onLogout() {
        // Runs over a copy so a listener may add to the list while being told without breaking the
        // loop.
        for (ILogout l : new ArrayList<>(logouts)) {
            l.onUserLogout();
        }
        // Clears both the in-memory and the stored account, so getInfo4Account("token") afterwards
        // gives null from a fresh empty Account.
        MainApp.setAccount(this, null);
        // Emptying the refresh token means the next start cannot sign the user in again without
        // the login screen.
        new SH(this).put("refreshToken", "");
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing the host means back from the login screen does not return to the signed-out
        // pages.
        finish();
    }

    public void addIActivite(IActivite activite) {
        if (activite != null && !activites.contains(activite)) {
            activites.add(activite);
        }
    }

    public void addILogout(ILogout logout) {
        if (logout != null && !logouts.contains(logout)) {
            logouts.add(logout);
        }
    }

    /** The page or tab that gets the next permission results (null: none). */
    public void setPagePermissionCallbacks(PagePermissionCallbacks callbacks) {
        pagePermissionCallbacks = callbacks;
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (IActivite a : new ArrayList<>(activites)) {
            a.onHostResume();
        }
    }

    @Override
    protected void onPause() {
        // Listeners are told before the framework's own pause, and on destroy before the
        // framework's own destroy.
        for (IActivite a : new ArrayList<>(activites)) {
            a.onHostPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (IActivite a : new ArrayList<>(activites)) {
            a.onHostDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The Desktop takes the back press when it can go back itself; only when it returns false
        // does the activity handle it.
        if (!desktop.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result on, so the page that started the request can receive it.
        desktop.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the results into granted and denied lists and calls the two
        // methods below on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // When no page has set callbacks, the results are dropped.
        if (pagePermissionCallbacks != null) {
            pagePermissionCallbacks.onPageViewPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (pagePermissionCallbacks != null) {
            pagePermissionCallbacks.onPageViewPermissionsDenied(requestCode, perms);
        }
    }
}
