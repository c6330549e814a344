package com.zalvotia.kidbook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.server.KidbookServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowToast;

/**
 * Test support for the pages: typing and tapping as a user would, and what the screen shows.
 */
public final class Pages {
    private Pages() {
    }

    /** Opens a page through MainActivity's extras, the way a caller does; with isCallBack the page alone. */
    public static MainActivity open(int layoutId, boolean isCallBack, Object parm) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("layout", layoutId).putExtra("isCallBack", isCallBack);
        if (parm instanceof Integer) {
            intent.putExtra("id", (Integer) parm);
        } else if (parm instanceof Boolean) {
            intent.putExtra("type", (Boolean) parm);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Signs the phone in on the server and keeps the account, as an earlier session of the app did. */
    public static void signIn(KidbookServer server, String phone) throws Exception {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        client.newCall(new okhttp3.Request.Builder()
                .url(server.baseUrl() + "/user/getVerificationCode?phone=" + phone).build()).execute().close();
        String body = "{\"userName\":\"" + phone + "\",\"verificationCode\":\"" + server.lastCode(phone) + "\"}";
        try (okhttp3.Response r = client.newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "/user/login")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), body)).build()).execute()) {
            JSONObject data = new JSONObject(r.body().string()).getJSONObject("data");
            data.put("token", data.getJSONObject("tokenDTO").getString("token"));
            MainApp.setAccount(RuntimeEnvironment.getApplication(), Account.applay(data));
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view shown on the page on top (a view of another page may share the id). */
    public static void tap(MainActivity activity, int id) {
        View page = activity.getDesktop().getShowing();
        View v = page.findViewById(id);
        if (v == null) {
            v = activity.findViewById(id);
        }
        v.performClick();
        AppRun.advance(10);
    }

    public static int showing(MainActivity activity) {
        return activity.getDesktop().getShowingId();
    }

    /** Waits until the page of layoutId is on top. */
    public static void waitForPage(MainActivity activity, int layoutId) {
        AppRun.waitFor(() -> showing(activity) == layoutId);
    }

    /** The text of the latest toast (a plain one, or one with a picture). */
    public static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && ShadowToast.getLatestToast() != null
                && ShadowToast.getLatestToast().getView() instanceof TextView) {
            text = ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
        }
        return text;
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(Activity activity, int stringId) {
        String text = activity.getString(stringId);
        AppRun.waitFor(() -> text.equals(toast()));
    }
}
