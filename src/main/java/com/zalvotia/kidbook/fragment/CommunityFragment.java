/*
 * Hosts a web page in a WebView and turns messages sent by that page through a JavaScript bridge
 * into native screens. init sets up the WebView and loads the page with the account token as a
 * query parameter; lazyLoad does nothing. The page calls AndroidJs.JsAction with JSON. Four
 * recognised IDs make toWeb open BukeCircleWebActivity with a URL built from the message data.
 */
package com.zalvotia.kidbook.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.BukeCircleWebActivity;
import com.zalvotia.kidbook.bean.JsTo;
import com.zalvotia.kidbook.common.MainApp;

public class CommunityFragment extends BaseFragment {

    private String TAG="CommunityFragment";
    WebView webView;
    @Override
    protected void init() {
        initWebView();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_community;
    }


    @Override
    protected String setPageName() {
        return "CommunityPage";
    }

    private void initWebView() {
        // getView must already return the inflated layout; without the WebView id the method
        // returns and nothing loads.
        webView = getView().findViewById(R.id.community_webView);
        if (webView==null)return;
        WebSettings webSetting = webView.getSettings();

        webSetting.setJavaScriptEnabled(true);//支持js
        webSetting.setDefaultTextEncodingName("UTF-8");
        /*使用JavaScript可以打开窗口*/
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // setMediaPlaybackRequiresUserGesture is only called on API 17 and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        webSetting.setAppCacheEnabled(false);
        // With no cache, every open fetches the page afresh from the network.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSetting.setSupportZoom(true);//支持缩放
        webSetting.setUseWideViewPort(true);//双击缩放，如果webView大于屏幕则缩小webView 大小，反之补充空白
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDisplayZoomControls(false);
        // A fixed text zoom of 100 keeps the page's font size independent of the system font
        // scale.
        webSetting.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //适配5.0不允许http和https混合使用情况
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSetting.setDomStorageEnabled(true);
        CWebClient webViewClient = new CWebClient();
        webView.setWebViewClient(webViewClient);
        // The page reaches JsAction through a global object named AndroidJs.
        webView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        String myUrl ="https://h5.readingapp.example/template/html/bkRingIndex/bkRingIndex.html";
        if (!TextUtils.isEmpty(myUrl)) {
            // The token is appended with "?", so the base address must carry no query string of
            // its own.
            String url = myUrl + "?token=" + MainApp.getInfo4Account("token");
            webView.loadUrl(url);
        }

    }


    /**
     * Each override defers to WebViewClient. Setting a client at all keeps link navigation inside
     * this WebView.
     */
    private final class CWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    //web协议处理
    public final class AndroidJs{
        @JavascriptInterface
        public void JsAction(String jsonData){
            Log.d(TAG, "json:"+ jsonData);
            if (TextUtils.isEmpty(jsonData)) return;
            JsTo<String> jsTo = JSON.parseObject(jsonData,new TypeReference<JsTo<String>>() {});

            if (jsTo!=null&& !TextUtils.isEmpty(jsTo.getID())){
                // IDs containing "to" are checked against four exact names that set type 0 to 3.
                // Any other ID leaves type at -1, and nothing opens.
                if (jsTo.getID().contains("to")){
                    //判断返回是直接跳转接口，还是网址
                    int type=-1;
                    switch(jsTo.getID()){
                        case "tobkCircleInner":
                            type=3;
                            break;
                        case "toActionChallenge":
                            type=2;
                            break;
                        case "toHundredActionList":
                            type=0;
                            break;
                        case "toHundredActionPlan":
                            type=1;
                            break;
                    }
                    if (type==0||type==1||type==2||type==3){
                        // The message data is taken as a path on the web host. For example, data
                        // "x/page.html?id=7" leads toWeb to set courseId "7".
                        String urlString="https://h5.readingapp.example/"+ jsTo.getData();
                        toWeb(mContext,urlString);
                    }
                }
            }
        }
    }

    public void toWeb(Context context, String url){
        Intent intentWeb = new Intent(context, BukeCircleWebActivity.class);
        Bundle data = new Bundle();
        data.putString("url",url);

        // Example: a URL ending in "?id=12&tab=2" gives courseId "12"; a "#" also ends the value.
        if(url.contains("id="))
        {
            // the whole value of the first "id=" parameter
            data.putString("courseId",url.substring(url.indexOf("id=") + 3).split("[&#]")[0]);

        }
        intentWeb.putExtras(data);
        // NEW_TASK lets startActivity succeed even when the given context is not an Activity.
        intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentWeb);
    }
}
