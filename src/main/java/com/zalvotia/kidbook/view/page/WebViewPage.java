/*
 * A Desktop page that opens a web address: when the Desktop shows it with a WebViewBean, it writes
 * the bean's title into the app status bar and loads the bean's URL in its WebView.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.WebViewBean;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

/**
 * A web page inside the Desktop (page_web_view): shows the WebViewBean handed to it, its title
 * in the status bar.
 */
public class WebViewPage extends FrameLayout implements Desktop.OnPageShownListener {

    public WebViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {
        // Any other parm, including the null handed on when the Desktop goes back to this page,
        // leaves the title and the loaded page as they were.
        if (parm instanceof WebViewBean) {
            WebViewBean bean = (WebViewBean) parm;
            ((TextView) desktop.getAppStatusBar().findViewById(R.id.statusTitle)).setText(bean.getTitle());
            WebView web = findViewById(R.id.page_web_view_web);
            // A plain WebViewClient keeps the links the page follows inside this WebView.
            web.setWebViewClient(new WebViewClient());
            web.loadUrl(bean.getUrl());
        }
    }
}
