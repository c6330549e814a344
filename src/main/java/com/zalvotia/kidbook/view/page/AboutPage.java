/*
 * Shows an about screen: the app version and update state are set once when the layout is
 * inflated, and the contact rows (site, phone, a messaging app) are filled from a server request
 * each time the page is shown. Taps arrive through onClickHolded, which reads the text that the
 * server reply put into the views, so dialing does nothing until that reply has filled the phone
 * number. Outgoing intents go through the private startActivity helper, which adds the new-task
 * flag and drops any launch failure.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.BaseInfosBean;
import com.zalvotia.kidbook.bean.BaseInfosDataBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.VersionUtil;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于
 */

public class AboutPage extends FrameLayout implements Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener {

    private ImageView iv_about;
    private TextView tv_version;
    private FrameLayout fl_web;
    private TextView tv_web;
    private FrameLayout fl_phone;
    private TextView tv_phone;
    private FrameLayout fl_wechat;
    private TextView tv_wechat;
    private FrameLayout fl_update;
    private ImageView iv_update;
    private TextView tv_update;


    /**
     * Read only once in onFinishInflate, so the update label does not follow later changes while
     * the page stays inflated; the fl_update callback only resets the label to no_update.
     */
    private int needUpdate;//获取版本更新
    /**
     * Replaced wholesale by each successful about-menu reply; it starts as an empty list, so it is
     * never null before the first reply.
     */
    private List<BaseInfosBean> baseInfos = new ArrayList<BaseInfosBean>();

    public AboutPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AboutPage(Context context) {
        this(context, null);
    }

    public AboutPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binds the child views once the layout is inflated and styles the update row here: orange
     * with the badge shown when an update is pending, grey with the badge gone otherwise.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iv_about = findViewById(R.id.iv_about);
        iv_about.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PostToast.show("https://www.company.example/");
            }
        });
        iv_about.setImageResource(R.drawable.logo);
        tv_version = findViewById(R.id.tv_version);
        fl_web = findViewById(R.id.fl_web);
        tv_web = findViewById(R.id.tv_web);
        fl_phone = findViewById(R.id.fl_phone);
        tv_phone = findViewById(R.id.tv_phone);
        fl_wechat = findViewById(R.id.fl_wechat);
        tv_wechat = findViewById(R.id.tv_wechat);
        fl_update = findViewById(R.id.fl_update);
        iv_update = findViewById(R.id.iv_update);
        tv_update = findViewById(R.id.tv_update);

        String versionName = VersionUtil.getVersionName();
        tv_version.setText("V" + versionName);

        needUpdate = MainApp.instances.isNeedUpdate();
        if(needUpdate>0) {//大于 0说明有新版本
            iv_update.setVisibility(View.VISIBLE);
            tv_update.setText(R.string.have_update);
            tv_update.setTextColor(getResources().getColor(R.color.color_FF721C));
        }else {
            iv_update.setVisibility(View.GONE);
            tv_update.setText(R.string.no_update);
            tv_update.setTextColor(getResources().getColor(R.color.color_9D9D9D));
        }
    }


    /**
     * Sends a new about-menu request every time the page is shown, so the contact rows show the
     * latest server values; a null response is ignored, and a failed one shows its message, or an
     * empty toast when the message is null.
     */
    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {

        KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();
        kidbookHttpRequestor.requestAboutMenus(new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        // The data payload is parsed from its text form into the bean; entries are
                        // matched by numeric id, with 3 going to the site row, 4 to the phone row
                        // and 5 to the messaging row, and other ids change no view.
                        BaseInfosDataBean data = JSON.parseObject(response.getData().toString(), BaseInfosDataBean.class);
                        baseInfos = data.getBaseInfos();
                        for (BaseInfosBean baseInfosBean : baseInfos) {
                            if (3 == baseInfosBean.getId()) {//官网
                                tv_web.setText(baseInfosBean.getInfoValue());
                            }
                            if (4 == baseInfosBean.getId()) {//电话
                                tv_phone.setText(baseInfosBean.getInfoValue());
                            }
                            if (5 == baseInfosBean.getId()) {//微信
                                tv_wechat.setText(baseInfosBean.getInfoValue());
                            }
                            if (6 == baseInfosBean.getId()) {//最新的版本
                            }

                        }
                    } else {
                        String s = response.getMessage();
                        PostToast.show(null == s ? "" : s);
                    }
                }
            }
        });
    }


    /**
     * Dispatches taps by view id and returns false whichever row was tapped.
     */
    @Override
    public boolean onClickHolded(View v, String funcationId) {
        switch (v.getId()) {
            case R.id.fl_phone://点击电话打开拨号盘
                // The number comes from the phone row text, which is empty until the reply in
                // onPageShown has filled it; only a non-empty value opens the dialer, so text
                // 12345 gives the URI tel:12345.
                String phone_num = tv_phone.getText().toString();
                if(phone_num != null && phone_num.length()>0){
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_num));
                    startActivity(intent);
                }
                break;
            case R.id.fl_update://去版本更新
                String version = VersionUtil.getVersionName();
                MainApp instances = MainApp.instances;
                Account account = MainApp.getAccount(instances);
                String userId = account.getmUserId();
                // The page's context is cast to Activity for VersionUtil, so this row works only
                // when the page is hosted by an Activity; notUpdate is the only callback
                // overridden here, and it resets the label and shows the no-update toast.
                new VersionUtil((Activity)getContext(), false, new VersionUtil.VersionCallBack() {
                    @Override
                    public void notUpdate() {
                        tv_update.setText(R.string.no_update);
                        PostToast.show(R.string.no_update);
                    }

                });
                break;
            case R.id.fl_web:
                String address = tv_web.getText().toString();
                break;
            case R.id.fl_wechat:
                //打开微信应用
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(cmp);
                startActivity(intent);
                break;
        }

        return false;
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the launch also works from a context that is not an Activity,
     * and catches any exception, such as a missing target, so a failed launch leaves the page
     * unchanged; a null intent is ignored.
     */
    private void startActivity(Intent intent) {
        if(intent!=null) {
            try{
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }catch (Exception e){
            }
        }
    }
}
