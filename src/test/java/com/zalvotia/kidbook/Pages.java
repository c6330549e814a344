package com.zalvotia.kidbook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
        SignIn.as(server, phone);
    }

    /** Turns a wheel to value as a finger would (the change is told to the picker's listener). */
    public static void spin(android.widget.NumberPicker wheel, int value) {
        try {
            java.lang.reflect.Method m = android.widget.NumberPicker.class
                    .getDeclaredMethod("setValueInternal", int.class, boolean.class);
            m.setAccessible(true);
            m.invoke(wheel, value, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The wheels under root, in order. */
    public static java.util.List<android.widget.NumberPicker> wheels(View root) {
        java.util.List<android.widget.NumberPicker> out = new java.util.ArrayList<>();
        if (root instanceof android.widget.NumberPicker) {
            out.add((android.widget.NumberPicker) root);
        } else if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(wheels(g.getChildAt(i)));
            }
        }
        return out;
    }

    /** The view under root showing this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The latest dialog's content. */
    public static View dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** A GET or POST on the server as an earlier session of the app did; returns the reply's data. */
    public static JSONObject call(KidbookServer server, String path, String formBody) throws Exception {
        String token = MainApp.getInfo4Account("token");
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(server.baseUrl() + path)
                .header("USER_TOKEN", token == null ? "" : token);
        if (formBody != null) {
            b.post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/x-www-form-urlencoded"), formBody));
        }
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(b.build()).execute()) {
            return new JSONObject(r.body().string()).optJSONObject("data");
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
