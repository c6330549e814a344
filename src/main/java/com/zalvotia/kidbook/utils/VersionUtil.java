/*
 * All the work starts in the constructor. It sends the account's userID and the installed
 * versionName, and the object keeps no fields. The response handler reads the data object of a
 * successful reply. It sets MainApp's need-update flag to 1 or 0 from isUpdate, then either opens
 * the update dialog on the given activity or calls notUpdate.
 */
package com.zalvotia.kidbook.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;

import org.json.JSONObject;

/**
 * The app's version, and the update check: asks the server (pub/queryVersion) whether a newer
 * version is out; if so MainApp records it and a dialog offers the download, otherwise the
 * callback hears notUpdate. auto: the check at start, which stays silent when it fails.
 */
public class VersionUtil {

    public interface VersionCallBack {
        void notUpdate();
    }

    public static String getVersionName() {
        try {
            return MainApp.instances.getPackageManager()
                    .getPackageInfo(MainApp.instances.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty string when the package manager cannot find this app's own package.
            return "";
        }
    }

    public VersionUtil(final Activity activity, final boolean auto, final VersionCallBack callBack) {
        new KidbookHttpRequestor().checkVersionUpdate(MainApp.getInfo4Account("userID"), getVersionName(),
                new BaseHttpRequestor.KidbookHttpTextResponse() {
                    @Override
                    public void onKidbookHttpTextResponsed(int code, BaseHttpRequestor.Response resp) {
                        // Null data covers a missing response, a non-success reply, or a reply
                        // whose getDataJson gives null.
                        JSONObject data = resp != null && resp.isSuccess() ? resp.getDataJson() : null;
                        if (data == null) {
                            if (!auto) {
                                // Uses the server's message, or the fixed text when the reply or
                                // its message is missing.
                                PostToast.show(resp != null && !TextUtils.isEmpty(resp.getMessage())
                                        ? resp.getMessage() : "检查更新失败");
                            }
                            return;
                        }
                        // optInt gives 0 when isUpdate is absent or not a number, so such a reply
                        // counts as no update.
                        if (data.optInt("isUpdate") > 0) {
                            MainApp.instances.setNeedUpdate(1);
                            JSONObject version = data.optJSONObject("version");
                            // A missing version object gives an empty URL; the dialog still shows,
                            // but its update button then does nothing.
                            showUpdate(activity, version == null ? "" : version.optString("downloadUrl"));
                        } else {
                            MainApp.instances.setNeedUpdate(0);
                            if (callBack != null) {
                                callBack.notUpdate();
                            }
                        }
                    }
                });
    }

    private static void showUpdate(final Activity activity, final String url) {
        // A finishing activity cannot host the dialog, so the prompt is skipped while the flag
        // stays 1.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("有新版本可以更新")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                // Catches failures such as ActivityNotFoundException, when no
                                // activity can open the URL.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (RuntimeException e) {
                                PostToast.show("无法打开下载地址");
                            }
                        }
                    }
                })
                .show();
    }
}
