/*
 * Shows a token-authenticated web report whose title bar switches between a transparent style with
 * light icons and a white style with dark icons as the page scrolls. The page's JavaScript calls
 * back through doWebCallback to open share dialogs, share natively or open a book's detail screen.
 * The share icon in the title bar forwards its tap to the page, which then answers through those
 * callbacks.
 */
package com.zalvotia.kidbook.statistics;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.bean.ShareBean;
import com.zalvotia.kidbook.common.WebBaseActivity;

public class ReportWebActivity extends WebBaseActivity {

    private static final int MODE_TRANSPARENT = 1;
    private static final int MODE_WHITE = 2;

    /**
     * Last style applied; the scroll listener compares against it so the bar is restyled only when
     * the style changes.
     */
    private int mode = MODE_TRANSPARENT;

    @Override
    protected void initData(Context mContext) {

    }

    @Override
    protected void initListener() {
        super.initListener();
        if (webView == null) {
            return;
        }

        // The view scroll listener needs API 23, so older devices keep the style applied after
        // loading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // Below 240 px of scroll the bar is transparent and above it white; the early
                    // returns skip the many scroll events that keep the same style.
                    if (scrollY < 240) {
                        if (mode == MODE_TRANSPARENT) {
                            return;
                        }
                        mode = MODE_TRANSPARENT;
                        updateTitleBar(mode);
                    } else {
                        if (mode == MODE_WHITE) {
                            return;
                        }
                        mode = MODE_WHITE;
                        updateTitleBar(mode);
                    }

                }
            });
        }


    }

    @Override
    protected void initView(View viewRoot) {
        super.initView(viewRoot);
        // Starts in MODE_WHITE until the page loads. onUrlLoadFinish then applies the current mode,
        // which is MODE_TRANSPARENT unless already scrolled.
        updateTitleBar(MODE_WHITE);
    }

    @Override
    protected String loadUrl() {
        // The token and two fixed flags are appended as a query string that starts with "?".
        return url + "?token=" + token + "&notShare=true&weekTab=2";
    }

    @Override
    protected void onUrlLoadFinish() {
        super.onUrlLoadFinish();
        // Applies the style that matches the current scroll once the page has loaded.
        updateTitleBar(mode);
    }


    @Override
    protected int bindLayout() {
        return R.layout.activity_layer_common_webview;
    }


    @Override
    public void onViewClicked(View v) {
        super.onViewClicked(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_right:
                // The tap goes to the page's clickShareBtn function, which answers through a
                // callback.
                javaCallJS("clickShareBtn", "", false, false);
                break;
        }
    }


    @Override
    protected boolean doWebCallback(String cmd, String data) {
        boolean handled = super.doWebCallback(cmd, data);
        // Commands the base class handled are not processed again here.
        if (handled) return false;


        // Every command below needs a payload, so an empty one is rejected.
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        switch (cmd) {

            case "showShareComponent":// 分享对话框
                analyzeShareType(data);
                handled = true;
                break;

            case "returnShareData":// h5分享回调
                diShareMessage(data);
                handled = true;
                break;

            case "share"://原生分享
                startImgMold(JSON.parseObject(data, ShareBean.class));
                handled = true;
                break;

            case "1012": // 绘本详情
                routeBookDetails(data);
                handled = true;
                break;

        }

        return handled;
    }

    /**
     * Each mode sets the back icon, share icon, background, title color and status bar style
     * together; only the two mode constants are passed in.
     */
    private void updateTitleBar(int mode) {
        if (titleBar == null) {
            return;
        }
        int img = 0;
        int share = 0;
        int bg = 0;
        int colorId = 0;

        switch (mode) {
            case MODE_TRANSPARENT:
                img = R.drawable.back_light;
                share = R.mipmap.ic_share_light;
                bg = R.color.transparent;
                colorId = R.color.color_FFFFFF;
                StatusBarUtil.setDarkMode(this);
                break;
            case MODE_WHITE:
                img = R.drawable.back_dark;
                share = R.mipmap.ic_share_dark;
                bg = R.color.color_FFFFFF;
                colorId = R.color.color_black;
                StatusBarUtil.setLightMode(this);
                break;
        }

        titleBar.setLeftIcon(img);
        titleBar.setRightIcon(share);
        ColorStateList csl = getBaseContext().getResources().getColorStateList(colorId);
        titleBar.setTitleColor(csl);

        titleBar.setBackgroundResource(bg);
    }


    /**
     * A payload such as {"bookID":42} opens the detail screen with the extra "bookId" set to 42.
     */
    private void routeBookDetails(String data) {
        Bean bean = JSON.parseObject(data, Bean.class);
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(this, PictureBookDetailsActivity.class);
        intent.putExtra("bookId", bean.getBookID());
        startActivity(intent);
    }

    /**
     * Holds the JSON payload of the book detail command.
     */
    public static class Bean {

        private int bookID;

        public int getBookID() {
            return bookID;
        }

        public void setBookID(int bookID) {
            this.bookID = bookID;
        }
    }


}
