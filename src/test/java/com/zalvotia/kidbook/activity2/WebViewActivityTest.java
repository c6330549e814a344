/*
 * Drives the general web host screen by calling doWebCallback with the same action names and JSON
 * strings the page's bridge sends. It then checks what each action leaves behind: dialogs, orders
 * on the server, uploads, JavaScript evaluated in the WebView, permission requests, started
 * screens and EventBus posts. Each test opens the screen on one shop page whose address also
 * serves as the base for relative page paths. A phone is signed in on a fresh server before each
 * test, and that server is stopped afterwards.
 */
package com.zalvotia.kidbook.activity2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.Picked;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.SignIn;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.City;
import com.zalvotia.kidbook.server.KidbookServer;
import com.zalvotia.kidbook.server.WebApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.webkit.WebView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The general web host's page actions, called as the page's bridge calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String PHONE = "13800000021";
    private KidbookServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        SignIn.as(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The page's url and title are sent as intent extras. Relative paths handed in later, such as
     * circle/inner.html?id=3, resolve against this url's host.
     */
    private static WebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://h5.app.example/shop.html").putExtra("title", "商城");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }


    private static WebView web(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }

    @Test
    public void vipPayAsksFirstThenPlacesAnOrderThatStaysUnpaid() {
        WebViewActivity activity = open();
        // doWebCallback returns true when the action is handled. vipPay first shows a pay guide
        // dialog, and no order exists before it is confirmed.
        assertTrue(activity.doWebCallback("vipPay", "{\"id\":\"5\",\"type\":1}"));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertTrue(WebApi.ordersOf(server, PHONE).isEmpty());

        guide.findViewById(R.id.wx_pay_confirm).performClick();
        // The order is placed asynchronously after confirming, so the test polls until the list is
        // non-empty.
        AppRun.waitFor(() -> !WebApi.ordersOf(server, PHONE).isEmpty());
        JsonObject order = WebApi.ordersOf(server, PHONE).get(0);
        assertEquals(5, order.get("goodsId").getAsInt());
        // Nothing completes the payment, so the placed order stays in the not-paid trade state.
        assertEquals("NOTPAY", order.get("tradeState").getAsString());

        // goods whose id is no number get no pay guide
        activity.doWebCallback("vipPay", "{\"id\":\"vip\",\"type\":1}");
        // Comparing by reference shows no newer dialog was created for the non-numeric id.
        assertTrue(ShadowDialog.getLatestDialog() == guide);
    }

    @Test
    public void uploadImgSendsThePickedPictureAndHandsItsAddressToThePage() {
        WebViewActivity activity = open();
        // a picture the gallery no longer has is passed over
        activity.doWebCallback("uploadImg", "{}");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Picked.gone()));
        assertTrue(activity.doWebCallback("uploadImg", "{}"));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Picked.picture()));
        // The upload and its reply to the page happen asynchronously; the page gets its answer as
        // a script that calls deviceAction.
        AppRun.waitFor(() -> String.valueOf(shadowOf(web(activity)).getLastEvaluatedJavascript()).contains("deviceAction"));
        String script = shadowOf(web(activity)).getLastEvaluatedJavascript();
        // The JSON argument is everything between the first opening and the last closing
        // parenthesis of the evaluated script.
        JSONObject sent = JSON.parseObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        assertEquals("imageUrl", sent.getString("ID"));
        String url = sent.getString("data");
        // The object key is what follows /oss/file/ in the address. It must look like
        // images/<digits>/icon/<hex and dashes>.jpg, and the key is printed if the match fails.
        String key = url.substring(url.indexOf("/oss/file/") + "/oss/file/".length());
        assertTrue(key, key.matches("images/\\d+/icon/[0-9a-f-]+\\.jpg"));
        assertNotNull(WebApi.uploaded(server, key));
    }

    @Test
    public void aFailedUploadIsToldToTheUser() {
        WebViewActivity activity = open();
        activity.doWebCallback("uploadImg", "{}");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Stopping the server after the pick starts but before its result arrives makes the upload
        // fail.
        server.stop();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Picked.picture()));
        AppRun.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("图片处理失败", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // On failure the page is sent no script at all, only the toast is shown.
        assertNull(shadowOf(web(activity)).getLastEvaluatedJavascript());
    }

    @Test
    public void callPhoneDialsOnlyCheckedNumbersAndAsksForThePermissionFirst() {
        WebViewActivity activity = open();
        // The five-digit number is rejected before any permission is asked, so nothing is started
        // or requested.
        activity.doWebCallback("callPhone", "{\"storePhone\":\"12345\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // A number that passes the check first triggers a CALL_PHONE permission request rather
        // than a call.
        activity.doWebCallback("callPhone", "{\"storePhone\":\"13800001111\"}");
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Earlier started intents are cleared so that the intent read next can only come from this
        // callback. A landline with an area code and dash is accepted once the permission is
        // granted.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.doWebCallback("callPhone", "{\"storePhone\":\"010-62345678\"}");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-62345678", call.getDataString());
    }

    /**
     * Records the name of the last City posted on the default EventBus. Its handler is public
     * because EventBus only finds public subscriber methods.
     */
    public static class CityWatcher {
        String name;

        @Subscribe
        public void onCity(City city) {
            name = city.getName();
        }
    }

    @Test
    public void cityTitleBarShareButtonAndCirclePages() {
        WebViewActivity activity = open();
        CityWatcher watcher = new CityWatcher();
        // The watcher is registered only around the callback. With the default posting thread
        // mode, the handler runs during the post, so the name is already set when it is
        // unregistered.
        EventBus.getDefault().register(watcher);
        activity.doWebCallback("userCityName", "杭州");
        EventBus.getDefault().unregister(watcher);
        assertEquals("杭州", watcher.name);

        activity.doWebCallback("update_title_bar_visible", "{\"visible\":false}");
        // Visibility changes are polled rather than asserted at once, so the title bar update may
        // happen after the callback returns.
        AppRun.waitFor(() -> activity.findViewById(R.id.title_action_bar).getVisibility() == View.GONE);
        activity.doWebCallback("update_title_bar_visible", "{\"visible\":true}");
        AppRun.waitFor(() -> activity.findViewById(R.id.title_action_bar).getVisibility() == View.VISIBLE);

        // The right-hand icon of the title bar asks the page to run its share handler.
        activity.findViewById(R.id.title_action_bar).findViewById(R.id.iv_right).performClick();
        AppRun.waitFor(() -> "window.clickShareBtn()".equals(shadowOf(web(activity)).getLastEvaluatedJavascript()));

        // The inner circle page opens a new host screen with a layer bridge that is not dark. The
        // expression page, by contrast, gets a dark bridge.
        activity.doWebCallback("tobkCircleInner", "circle/inner.html?id=3");
        Intent inner = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), inner.getComponent().getClassName());
        assertEquals("https://h5.app.example/circle/inner.html?id=3", inner.getStringExtra("url"));
        Bridge bridge = (Bridge) inner.getSerializableExtra("BRIDGE");
        assertTrue(bridge.isLayer);
        assertFalse(bridge.isDark);

        activity.doWebCallback("toExpression", "expression/index.html");
        Intent expression = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://h5.app.example/expression/index.html", expression.getStringExtra("url"));
        assertTrue(((Bridge) expression.getSerializableExtra("BRIDGE")).isDark);
    }
}
