package com.zalvotia.kidbook;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvotia.kidbook.common.WebBaseActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: what a web page does through the screen's bridge, window.AndroidJs.JsAction.
 */
public final class Page {
    private Page() {
    }

    /** The page calls JsAction('{"ID":id,"data":data}'); data that is JSON goes as an object. */
    public static void call(WebBaseActivity activity, String id, String data) {
        JSONObject action = new JSONObject();
        action.put("ID", id);
        action.put("data", data != null && data.startsWith("{") ? JSON.parseObject(data) : data);
        activity.new AndroidJs().JsAction(action.toJSONString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last script the screen ran in the page. */
    public static String lastScript(Activity activity) {
        WebView web = activity.findViewById(R.id.web_view);
        return shadowOf(web).getLastEvaluatedJavascript();
    }
}
