package com.zalvotia.kidbook.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.ShareBean;
import com.zalvotia.kidbook.bean.UrlMold;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.view.TitleActionBar;

import java.io.Serializable;

/**
 * Base of the web screens: a title bar and a WebView that loads loadUrl().
 * <p>
 * Extras: "url", "title", "share" (boolean: show the share icon) and "BRIDGE" (a Bridge: layout,
 * title bar style, share icon).
 * <p>
 * The page calls the app through window.AndroidJs.JsAction('{"ID":action,"data":data}'); each
 * call reaches doWebCallback(action, data) on the main thread, data being the text of the "data"
 * value (JSON text when it is an object). The base handles the share actions and returns false
 * for the others. The app calls the page through javaCallJS.
 * <p>
 * Sharing goes to WeChat (friends or moments, as the user picks); without WeChat it does nothing.
 */
public abstract class WebBaseActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "WebBaseActivity";
    /** The longer side of a WeChat share thumbnail, in pixels. */
    private static final int THUMB_SIZE = 150;

    protected Context context;
    protected String url;
    protected String title;
    protected boolean share;
    protected Bridge bridge;
    protected String courseId;
    protected WebView webView;
    protected TitleActionBar titleBar;

    private boolean pageFinished;
    /** A call waiting for the page to finish loading (see javaCallJS). */
    private String pendingScript;
    private IWXAPI wxApi;

    /**
     * A page's status bar style: {"darkMode":true}.
     */
    public static class Mode {
        public boolean darkMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initAuthorization();
        handleBondle(getIntent(), getIntent().getExtras());
        View contentView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(contentView);
        initStatusBar();
        initView(contentView);
        initListener();
        initData(this);
        String address = loadUrl();
        if (webView != null && !TextUtils.isEmpty(address))
            webView.loadUrl(address);
    }

    /**
     * The screen's layout. It holds a WebView with id web_view and a TitleActionBar with id
     * title_action_bar.
     */
    protected int bindLayout() {
        return R.layout.activity_linear_common_webview;
    }

    /**
     * Reads the extras: url, title, share and BRIDGE.
     */
    protected void handleBondle(Intent intent, Bundle bundle) {
        if (bundle == null)
            return;
        url = bundle.getString("url");
        title = bundle.getString("title");
        share = bundle.getBoolean("share", false);
        Serializable serializable = bundle.getSerializable("BRIDGE");
        if (serializable instanceof Bridge)
            bridge = (Bridge) serializable;
    }

    /**
     * Colours the status bar like the title bar: dark with light icons for a dark bar, otherwise
     * white with dark icons.
     */
    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        boolean dark = bridge != null && bridge.isDark;
        getWindow().setStatusBarColor(ContextCompat.getColor(this,
                dark ? R.color.web_title_bar_dark : R.color.web_title_bar_light));
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark)
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Finds the web view and the title bar, styles the bar from the extras and sets up the web
     * view.
     */
    protected void initView(View contentView) {
        webView = contentView.findViewById(R.id.web_view);
        titleBar = contentView.findViewById(R.id.title_action_bar);
        if (titleBar != null) {
            boolean dark = bridge != null && bridge.isDark;
            titleBar.setDisplayMode(dark);
            // A layer layout keeps its bar see-through; a linear one gets a dark bar in dark mode.
            if (dark && !bridge.isLayer)
                titleBar.setBackgroundResource(R.color.web_title_bar_dark);
            titleBar.setTitleText(title);
            titleBar.displayRight(share || (bridge != null && bridge.isShare));
        }
        if (webView != null)
            initWebView();
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebClient());
    }

    /**
     * Taps on the title bar's right icon reach onViewClicked.
     */
    protected void initListener() {
        if (titleBar != null)
            titleBar.setRightListener(this);
    }

    protected abstract void initData(Context context);

    /**
     * The address the web view loads when the screen opens.
     */
    protected abstract String loadUrl();

    @Override
    public void onClick(View v) {
        onViewClicked(v);
    }

    /**
     * Taps on the title bar's right icon (id iv_right). The back icon is handled by the bar.
     */
    public void onViewClicked(View view) {
    }

    /**
     * Called on the main thread when the page has finished loading. Without a title extra the
     * page's own title is shown.
     */
    protected void onUrlLoadFinish() {
        if (titleBar != null && TextUtils.isEmpty(title) && webView != null)
            titleBar.setTitleText(webView.getTitle());
    }

    /**
     * Handles a page's call. The base handles the share actions (showShareComponent,
     * returnShareData, share) when they carry data.
     *
     * @return true when the action was handled
     */
    protected boolean doWebCallback(String action, String data) {
        if (TextUtils.isEmpty(data))
            return false;
        switch (action == null ? "" : action) {
            case "showShareComponent":
                analyzeShareType(data);
                return true;
            case "returnShareData":
                diShareMessage(data);
                return true;
            case "share":
                startImgMold(JSON.parseObject(data, ShareBean.class));
                return true;
        }
        return false;
    }

    /**
     * Calls window.function(param) in the page, on the main thread.
     *
     * @param isStringParam param is passed as a quoted JS string; otherwise it is written as it
     *                      is (JSON or empty)
     * @param afterLoaded   if the page is still loading, the call is made once it has finished
     *                      (only the latest such call is kept)
     */
    protected void javaCallJS(String function, String param, boolean isStringParam, final boolean afterLoaded) {
        String argument;
        if (isStringParam) {
            String escaped = String.valueOf(param).replace("\\", "\\\\").replace("\"", "\\\"");
            argument = "\"" + escaped + "\"";
        } else {
            argument = param == null ? "" : param;
        }
        final String script = "window." + function + "(" + argument + ")";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView == null)
                    return;
                if (afterLoaded && !pageFinished) {
                    pendingScript = script;
                    return;
                }
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * The page's share data: a link when it has a url (UrlMold), otherwise an image (ShareBean).
     */
    protected void analyzeShareType(String json) {
        if (TextUtils.isEmpty(json))
            return;
        UrlMold urlMold = JSON.parseObject(json, UrlMold.class);
        if (urlMold != null && !TextUtils.isEmpty(urlMold.getUrl()))
            loadUrlShareDataFinish(urlMold);
        else
            startImgMold(JSON.parseObject(json, ShareBean.class));
    }

    /**
     * The page's reply with the link to share (UrlMold JSON).
     */
    protected void diShareMessage(String json) {
        if (TextUtils.isEmpty(json))
            return;
        loadUrlShareDataFinish(JSON.parseObject(json, UrlMold.class));
    }

    /**
     * Shares a link, with its thumbnail, to WeChat.
     */
    protected void loadUrlShareDataFinish(UrlMold urlMold) {
        if (urlMold == null || TextUtils.isEmpty(urlMold.getUrl()))
            return;
        chooseWeChatScene(urlMold.getTitle(), urlMold.getDescription(), urlMold.getUrl(), urlMold.getImgUrl());
    }

    /**
     * Shares an image to WeChat.
     */
    protected void startImgMold(ShareBean shareBean) {
        if (shareBean == null || TextUtils.isEmpty(shareBean.getImgUrl()))
            return;
        chooseWeChatScene(shareBean.getTitle(), shareBean.getDescription(), null, shareBean.getImgUrl());
    }

    /**
     * Lets the user pick WeChat friends or moments, then shares there. Does nothing without
     * WeChat.
     */
    private void chooseWeChatScene(final String shareTitle, final String description, final String link, final String imgUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final IWXAPI api = getWXApi();
                if (!api.isWXAppInstalled() || isFinishing())
                    return;
                String[] scenes = {getString(R.string.web_share_session), getString(R.string.web_share_timeline)};
                new AlertDialog.Builder(WebBaseActivity.this)
                        .setItems(scenes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int scene = which == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                                sendToWeChat(api, scene, shareTitle, description, link, imgUrl);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Loads the image (on a worker thread) and sends a link, or the image itself when there is
     * no link.
     */
    private void sendToWeChat(final IWXAPI api, final int scene, final String shareTitle, final String description,
                              final String link, final String imgUrl) {
        final Context appContext = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(imgUrl)) {
                    try {
                        bitmap = Glide.with(appContext).asBitmap().load(imgUrl).submit().get();
                    } catch (Exception e) {
                        LogManager.e(TAG, "share image not loaded: " + e);
                    }
                }
                WXMediaMessage message;
                if (!TextUtils.isEmpty(link)) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = link;
                    message = new WXMediaMessage(webpage);
                } else if (bitmap != null) {
                    message = new WXMediaMessage(new WXImageObject(bitmap));
                } else {
                    return;
                }
                message.title = shareTitle;
                message.description = description;
                if (bitmap != null) {
                    float scale = (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
                    message.setThumbImage(Bitmap.createScaledBitmap(bitmap,
                            Math.max(1, Math.round(bitmap.getWidth() * scale)),
                            Math.max(1, Math.round(bitmap.getHeight() * scale)), true));
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = message;
                req.scene = scene;
                api.sendReq(req);
            }
        }).start();
    }

    private IWXAPI getWXApi() {
        if (wxApi == null) {
            String appId = getString(R.string.wechat_app_id);
            wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), appId, true);
            wxApi.registerApp(appId);
        }
        return wxApi;
    }

    /**
     * Back goes back in the page history first, then closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            onBackFinish();
    }

    /**
     * Closes the screen, whatever the page history.
     */
    protected void onBackFinish() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null)
            webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }

    private final class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageFinished = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageFinished = true;
            if (pendingScript != null) {
                view.evaluateJavascript(pendingScript, null);
                pendingScript = null;
            }
            onUrlLoadFinish();
        }
    }

    /**
     * The object the page calls as window.AndroidJs.
     */
    public final class AndroidJs {
        /**
         * @param value {"ID": action, "data": data}. Called on a WebView thread; handled on the
         *              main thread. Malformed JSON or an empty ID is ignored.
         */
        @JavascriptInterface
        public void JsAction(final String value) {
            if (TextUtils.isEmpty(value))
                return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject js = JSON.parseObject(value);
                        String action = js == null ? null : js.getString("ID");
                        if (TextUtils.isEmpty(action))
                            return;
                        doWebCallback(action, js.getString("data"));
                    } catch (JSONException e) {
                        LogManager.e(TAG, "bad page call: " + e.getMessage());
                    }
                }
            });
        }
    }
}
