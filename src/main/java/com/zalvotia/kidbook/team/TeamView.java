/*
 * Shows a web page inside a tab, loads it with the account token in its query string, and passes
 * calls both ways between the app and that page. init runs once after inflation: it sets up the
 * WebView, exposes AndroidJs to page scripts, attaches both clients and loads the page. CWebClient
 * sets isFinish as each page starts and finishes loading. The tab host sets selected through
 * setTabSelected, and onVisibilityChanged reads both flags to ask the page, through deviceAction,
 * to refresh when the tab becomes visible before loading has finished. Calls from the page arrive
 * in AndroidJs.JsAction, which opens a shared web screen for two known IDs.
 */
package com.zalvotia.kidbook.team;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.JsTo;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.view.ITab;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.HashMap;
import java.util.Map;

public class TeamView extends WebView implements ITab, Desktop.OnPageShownListener {

    private static final String TAG = TeamView.class.getSimpleName();

    public TeamView(Context context) {
        super(context);
    }

    public TeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TeamView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Setup happens here and not in the constructors, so only an instance inflated from a
        // layout gets its settings, bridge and page load. One made with new TeamView(context) gets
        // none of these from this class.
        init();
    }

    private void init(){
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");// 设置编码格式
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过js打开新窗口
        // The autoplay call is made only on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //允许网页的视频自动播放
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // The app cache and the HTTP cache are both off, so every load fetches the page again.
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        // Text zoom is fixed at 100 percent, so the system font size does not scale the page text.
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the HTTPS page load some HTTP subresources; the call is made
            // only on API 21 and above.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true);
        // Page scripts reach the bridge as window.AndroidJs and can call only its methods marked
        // with @JavascriptInterface.
        addJavascriptInterface(new AndroidJs(), "AndroidJs");
        setWebChromeClient(new BrowserClient());
        setWebViewClient(new CWebClient());
        loadUrl(initUrl());
    }

    private String initUrl(){
        // The token is read from the account info on every call, so the refresh request in
        // onVisibilityChanged carries the current token and not the one used at first load.
        return "https://h5.storybox.example/template/html/LegionsOfthinking/LegionsOfthinking.html?token="+MainApp.getInfo4Account("token");
    }

    // 去掉查询参数，避免token写入日志
    private static String stripQuery(String url) {
        // For example, "a.html?token=x" becomes "a.html", a URL with no '?' comes back whole, and
        // null stays null.
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    private final class BrowserClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    private final class CWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The default handling is kept, so the WebView loads every link itself.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogManager.d(TAG, "onPageStarted url:" + stripQuery(url));
            // Every navigation, including one started from inside the page, resets the flag until
            // its own onPageFinished fires.
            isFinish = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogManager.d(TAG, "onPageFinished url:" + stripQuery(url));
            isFinish = true;
        }
    }

    private boolean selected;
    private boolean isFinish;


    @Override
    public void onPageShown(Desktop desktop, int index, View view, Object param, StatusbarAttrs statusbarAttrs) {

    }

    @Override
    public boolean isTabSelected() {
        return selected;
    }

    @Override
    public void setTabSelected(boolean selected, Object data) {
        this.selected = selected;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A refresh is sent only when this tab is selected, has just become VISIBLE and its last
        // load has not finished. The light status bar call casts the context to Activity, so this
        // view must sit in an Activity or the cast throws ClassCastException.
        if(selected && visibility == VISIBLE && !isFinish){
            Map<String, String> params = new HashMap<>();
            params.put("ID", "refresh");
            params.put("data", initUrl());
            // The map becomes {"ID":"refresh","data":"<page url>"} and is passed as a string
            // parameter, so the page receives one JavaScript string that it can parse.
            deviceAction("deviceAction", JSON.toJSONString(params), true);
            StatusBarUtil.setLightMode((Activity) getContext());
        }
    }

    /**
     * Builds "window.<route>(...)" and runs it in the page. With isStringParam true, backslashes
     * are escaped before quotes so that the backslashes added for quotes are not doubled. For
     * example, {"ID":"refresh"} becomes window.deviceAction("{\"ID\":\"refresh\"}"), and
     * String.valueOf turns null into "null". With isStringParam false, the parameter is inserted
     * as is and must be a valid JavaScript expression.
     */
    protected void deviceAction(String route, String param, boolean isStringParam) {
        String script = "window." + route;
        if (isStringParam) {
            // 转义引号，保证参数是一个完整的js字符串
            String escaped = String.valueOf(param).replace("\\", "\\\\").replace("\"", "\\\"");
            script = script + "(\"" + escaped + "\")";
        }else {
            script = script + "(" + param + ")";
        }
        // Below API 19 nothing runs, and the callback throws away whatever the script returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }
    }

    /**
     * The page calls JsAction with JSON such as {"ID":"...","data":"..."}, which fastjson parses
     * into JsTo<String>.
     */
    public final class AndroidJs {
        @JavascriptInterface
        public void JsAction(String value) {
            if (TextUtils.isEmpty(value)) {
                return;
            }
            JsTo<String> js = JSON.parseObject(value,
                    new TypeReference<JsTo<String>>() {
                    });
            // An empty value, a null parse result or a missing ID all return without doing
            // anything, and an ID matching neither branch below is also ignored.
            if (js == null || TextUtils.isEmpty(js.getID())) {
                return;
            }

            if("tobkCircleInner".equals(js.getID())){
                // The two IDs differ only in the Bridge flags they pass; in both, data is a path
                // appended to the site root.
                Bridge bridge = new Bridge(true, false, false, false, true);
                String url = "https://h5.storybox.example/" + js.getData();
                MainApp.instances.toCommonWeb(getContext(), url, bridge,"");
            }else if("toExpression".equals(js.getID())){
                Bridge bridge = new Bridge(false, true, false, true, false);
                String url = "https://h5.storybox.example/" + js.getData();
                MainApp.instances.toCommonWeb(getContext(), url, bridge,"");
            }
        }

    }

    @Override
    public boolean onIntercept(int tabId, IIntercept intercept) {
        return false;
    }

    @Override
    public void onTabLogout() {

    }
}
