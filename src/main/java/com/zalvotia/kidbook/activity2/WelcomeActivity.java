/*
 * Runs the splash screen. It first gates on a stored privacy-agreement flag, showing a consent
 * dialog until the user accepts, then fetches the app configuration. That configuration decides
 * between a full-screen spread ad and a two-second wait while a server-supplied startup image
 * loads. Every route ends in gotoLogin, which picks the login screen, a refresh-token login, or
 * the main screen from the stored refresh token and the current account token. The ad manager, the
 * delayed switch runnable and the dialog are fields so that onDestroy can release them.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.kuaiyou.open.AdManager;
import com.kuaiyou.open.SpreadManager;
import com.kuaiyou.open.interfaces.AdViewSpreadListener;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.ConfigPair;
import com.zalvotia.kidbook.bean.Configuration;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.bean2.NewLoginBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.dialog.HintPrivacyPolicyDialog;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.ListUtils;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SharedPreUtil;
import com.zalvotia.kidbook.utils.StringUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "NewWelcomePage";

    /**
     * Milliseconds the splash stays up before mSwitchRunnable runs gotoLogin when no ad is shown.
     */
    private static final long LOGINDELAY = 2000;

    /**
     * Checked on Android M and above; without both grants the ad is skipped and the timed switch
     * is used instead.
     */
    public static final String[] PERMISSIONS = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"
    };
    /**
     * Stays null unless requestSpreadAd ran, so onDestroy only destroys a manager that was
     * created.
     */
    private SpreadManager spreadManager = null;

    /**
     * Assigned only in gotoLogin, which is the only caller path into onRefreshTokenLogin, so it is
     * set before it is used.
     */
    private NetUtil netUtil;
    private SH sh;
    private boolean hasbabyinfo;
    /**
     * Holds "yes" or "no" once onLoginSuccess runs and is written back to SH under the same key.
     */
    private String hasaddbabyinfo;
    /**
     * Read in gotoLogin with "-1" as the default, so the key being absent and the key holding "-1"
     * are treated the same.
     */
    private String refreshToken;
    private HintPrivacyPolicyDialog dialog;
    private ImageView iv_welcome_bg;

    /**
     * Kept as one instance so the same object that was posted can be removed in onDestroy.
     */
    private final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            gotoLogin();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        StatusBarUtil.setLightMode(this);
        iv_welcome_bg = findViewById(R.id.iv_welcome_bg);
        // Deep-link query parameters go into static fields on Common; when the launch has no data
        // URI, those fields keep whatever value they already had.
        Uri uri = getIntent().getData();
        if (uri!=null){
            Common.jumpType = uri.getQueryParameter("JumpType");
            Common.libId = uri.getQueryParameter("libId");
        }
        sh = new SH(mContext);
        // Only the stored value "1" counts as agreement; any other value shows the consent dialog,
        // and getConfig then runs from its confirm button.
        boolean isAgree=SharedPreUtil.getInstance(getApplicationContext()).getAgree().equals("1");
        if (isAgree){
            getConfig();
        }else{
            showHintPrivacyPolicyDialog();
        }

    }

    /**
     * 获取应用配置
     */
    private void getConfig() {
        // If doGet reports that nothing was sent, no callback will ever arrive, so navigation
        // starts here instead.
        boolean sent =
                NetUtil.doGet("https://api.app.example/device/app/config",new TextListener(MainApp.instances){
                    @Override
                    public void onSuccess(Response<String> response) {
                        // An invalid response or a body whose status is not a success goes
                        // straight to gotoLogin, skipping both the startup image and the delay.
                        if (ResponseUtil.isValidResponse(response)){
                                Log.d("newWelcome", " doUpdateConfiguration=" + response.body());
                                final MassBean<Configuration> massBean = new
                                        Gson().fromJson(response.body(),
                                        new TypeToken<MassBean<Configuration>>() {
                                        }.getType());
                                if (ResponseUtil.isSuccessResponse(massBean)) {
                                    Configuration configuration = massBean.getData();
                                    if (configuration != null) {
                                        // Stored globally for other screens, and the returned
                                        // debug flag switches LogManager logging on or off.
                                        Common.configuration = configuration;
                                        // 是否打开 log
                                        LogManager.IS_DEBUG_MODE = configuration.idDebug();
                                    }
                                    // The ad is requested only when adSwitch is exactly the string
                                    // "false"; a null configuration or any other value takes the
                                    // else branch, which loads the startup image and waits
                                    // LOGINDELAY.
                                    if(configuration != null && "false".equals(configuration.getAdSwitch())){//开启广告
                                        // Below Android M, permissions are granted at install
                                        // time, so no runtime check is needed before loading the
                                        // ad.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                            requestSpreadAd();
                                        } else {
                                            if (EasyPermissions.hasPermissions(mContext, PERMISSIONS)) {
                                                requestSpreadAd();
                                            } else {
                                                // Missing permissions fall back to the same
                                                // image-plus-delay path used when ads are off.
                                                getConfigration();
                                                AQUtility.postDelayed(mSwitchRunnable, LOGINDELAY);
                                            }
                                        }
                                    }
                                    else {
                                        getConfigration();
                                        AQUtility.postDelayed(mSwitchRunnable, LOGINDELAY);
                                    }
                                } else {
                                    // A refused config goes on at once, as a failed request does.
                                    gotoLogin();
                                }
                        } else {
                            gotoLogin();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        gotoLogin();
                    }
                });
        if (!sent) {
            gotoLogin();
        }
    }
    /**
     * 获取启动页配置
     */
    private void getConfigration() {
        // Sets only the splash background and never navigates, so its failure or slowness cannot
        // block the timed switch to gotoLogin.
        NetUtil.doGet("https://api.app.example/device/not/login/app/config?key=startupPage", new TextListener(null) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("newWelcome", response.body().toString());
                        if (ResponseUtil.isValidResponse(response)) {
                            MassBean<List<ConfigPair>> massBean = new Gson().fromJson(response.body(), new
                                    TypeToken<MassBean<List<ConfigPair>>>() {
                                    }.getType());
                            if (ResponseUtil.isSuccessResponse(massBean)) {
                                List<ConfigPair> list = massBean.getData();
                                if (!ListUtils.isEmpty(list)) {
                                    for (ConfigPair pair : list) {
                                        // Entries that are null or not keyed startupPage are
                                        // skipped; if several match, each one is applied in turn
                                        // to the same ImageView.
                                        if (pair == null || !pair.isCorrespondPair("startupPage")) {
                                            continue;
                                        }
                                        // A value that is empty or lacks "http" gets the bundled
                                        // image; for example, any https address contains "http"
                                        // and is passed to Glide.
                                        if (TextUtils.isEmpty(pair.getConfigValue())||!pair.getConfigValue().contains("http")){
                                            iv_welcome_bg.setImageResource(R.mipmap.bg_welcome_baby);
                                        }else {
                                            // The response can arrive after the splash has
                                            // finished, so loading into a destroyed activity is
                                            // avoided; this relies on mContext being this
                                            // WelcomeActivity.
                                            if (mContext != null && !((WelcomeActivity) mContext).isDestroyed()) {
                                                try {
                                                    GlideFactory.setImageView(mContext, pair.getConfigValue(), iv_welcome_bg);

                                                } catch (IllegalArgumentException e) {
                                                    e.printStackTrace();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }

                    }
                });
    }
    /**
     * 请求开屏广告
     */
    private void requestSpreadAd(){
        // The ad renders into the adview layout, and navigation is driven only by the listener
        // below: a failed load or a closed ad both end in gotoLogin.
        spreadManager = AdManager.createSpreadAd();
        spreadManager.loadSpreadAd(mContext,
                "SDK20211112110822iqznp3k03p2ddvg",
                "POSIDpjo281ztokfv", (RelativeLayout) findViewById(R.id.adview));

        spreadManager.setBackgroundColor(Color.TRANSPARENT);
        //倒计时的样式设置
        spreadManager.setSpreadNotifyType(1);

        //设置广告监听
        spreadManager.setSpreadListener(new AdViewSpreadListener() {
            // With no ad, the startup image request is started but gotoLogin runs at once rather
            // than after LOGINDELAY.
            @Override
            public void onAdFailedReceived(String msg) {
                //没有广告
                getConfigration();
                gotoLogin();
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDisplayed() {

            }

            @Override
            public void onAdSpreadPrepareClosed() {//广告关闭
                gotoLogin();
            }

            @Override
            public void onAdReceived() {

            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad SDK's resources when an ad was requested.
        if (null != spreadManager) {
            spreadManager.destroy();
        }
        // A pending timed switch must not start the next screen from a splash already left.
        AQUtility.removePost(mSwitchRunnable);
        // Dismissing a showing dialog here keeps it from outliving its activity window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 刷新token登录
     *
     * @param refreshToken
     */
    private void onRefreshTokenLogin(String refreshToken) {
        // A body that parses to a successful bean signs the user in; anything else, including a
        // network error, falls through to the login screen with the HTTP code logged.
        netUtil.toLoginByRefreshToken(refreshToken, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Gson returns null for an empty body, which the null check sends to
                // autoLoginFailed.
                NewLoginBean loginBean = new Gson().fromJson(response.body(), NewLoginBean.class);
                if (loginBean != null && loginBean.isSuccess()) {
                    onLoginSuccess(loginBean);
                } else {
                    autoLoginFailed(response.code()); //跳转登录页
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                autoLoginFailed(response.code()); //跳转登录页
            }
        });
    }

    /**
     * Logs the code for diagnosis, then finishes the splash so Back from the login screen does not
     * return here.
     */
    private void autoLoginFailed(int code) {
        LogManager.d(TAG, "自动登录失败 code=" + code);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 登录成功
     *
     * @param loginBean
     */
    private void onLoginSuccess(NewLoginBean loginBean) {
        if (loginBean != null && loginBean.isSuccess()) {
            Log.d(TAG, "onLoginSuccess: code=" + loginBean.getCode());
            NewLoginBean.DataBean data = loginBean.getData();
            // The account built from the returned data and token object is installed app-wide
            // before the main screen starts.
            Account account = Account.toApplay(loginBean.getData(), loginBean.getData().getTokenDTO());
            MainApp.setAccount(mContext, account);

            if (data.getTokenDTO() != null) {
                // The new refresh token replaces the stored one, so the next launch's gotoLogin
                // uses it.
                sh.put("refreshToken", data.getTokenDTO().getRefreshToken());
                LogManager.d("TOKEN==", "refresh token saved");
            }
            hasbabyinfo = data.isHasBabyInfo();
            hasaddbabyinfo = sh.getString("hasaddbabyinfo", "");
            // An absent value defaults to "no", and a server-reported baby forces "yes"; a stored
            // "yes" is never set back to "no" here. For example, stored "" with hasBabyInfo false
            // gives "no", while stored "yes" with false stays "yes".
            if ("".equals(hasaddbabyinfo)) {
                hasaddbabyinfo = "no";
            }
            if (hasbabyinfo) {//有宝宝
                hasaddbabyinfo = "yes";
            }
            sh.put("hasbabyinfo", hasbabyinfo);
            sh.put("hasaddbabyinfo", hasaddbabyinfo);
            sh.put("bindWx", data.isBindWx());
            sh.put("wxNickName", data.getWxNickName());
            sh.put("wxImageUrl", data.getWxImageUrl());

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();

        }
    }

    /**
     * Three outcomes: no usable refresh token opens login; a refresh token with no in-memory
     * account token triggers a refresh-token login; both present go straight to the main screen.
     */
    private void gotoLogin() {
        netUtil = NetUtil.getInstance();
        refreshToken = sh.getString("refreshToken", "-1");
        // An empty string is treated like the "-1" default, so a blanked token also leads to the
        // login screen.
        if (TextUtils.isEmpty(refreshToken) || "-1".equals(refreshToken)) {//没有 refreshToken
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {//通过 refreshToken 登录
            // An account token that is already present means the app session is still live, so no
            // network round trip is needed.
            if (TextUtils.isEmpty(MainApp.getInfo4Account("token"))) {//无 token，通过 refreshToken 刷新登录

                onRefreshTokenLogin(refreshToken);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }

    }


    private void showHintPrivacyPolicyDialog() {
        try {
            dialog = new HintPrivacyPolicyDialog(mContext);
            TextView tv_dialog_hint1 = dialog.findViewById(R.id.dialog_hintbabyinfo_tv_hint_1);
            String text1 = tv_dialog_hint1.getText().toString();
            String key1 = "《偶家科技用户协议》";
            String key2 = "《儿童隐私政策》";
            String[] keys = new String[]{key1, key2};
            ClickableSpan clickableSpan1 = new MyClickableSpan(key1);
            ClickableSpan clickableSpan2 = new MyClickableSpan(key2);
            ClickableSpan[] clickableSpans = new ClickableSpan[]{clickableSpan1, clickableSpan2};
            // The two bracketed titles in the dialog text are coloured and made clickable; a title
            // missing from the layout text simply gets no span.
            tv_dialog_hint1.setText(StringUtil.matcherSearchText(Color.parseColor("#FA6400"), text1, keys, clickableSpans));
            // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
            tv_dialog_hint1.setMovementMethod(LinkMovementMethod.getInstance());
            dialog.findViewById(R.id.dialog_btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The consent is saved first and the SDKs are initialised before the config
                    // request, so later launches skip the dialog and the SDKs are set up by the
                    // time getConfig runs.
                    SharedPreUtil.getInstance(MainApp.instances.getApplicationContext()).setAgree("1");
                    MainApp.instances.initSdk();
                    getConfig();

                }
            });
            dialog.findViewById(R.id.dialog_btn_confirm_not).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Declining closes the splash without navigating anywhere, so the app exits
                    // and asks again on the next launch.
                    finish();
                }
            });
            // Avoids showing a window for an activity that is already finishing.
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Routes a tap by comparing its stored text with the same two titles passed to
     * matcherSearchText; any other text does nothing.
     */
    class MyClickableSpan extends ClickableSpan {
        private String text;

        public MyClickableSpan(String text) {
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            if (text != null) {
                if ("《偶家科技用户协议》".equals(text)) {
                    toWebView("http://www.app.example/agreement.html", mContext.getString(R.string.user_agreement_login));
                } else if ("《儿童隐私政策》".equals(text)) {
                    toWebView("http://www.app.example/privacyAgreement.html", "儿童隐私保护政策");
                }
            }
        }

        /**
         * Drops the default link underline and uses the same orange as the highlight colour
         * applied in showHintPrivacyPolicyDialog.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#FA6400"));
        }
    }


    /**
     * WebViewActivity receives the page address and the screen title as Bundle extras under the
     * keys "url" and "title".
     */
    private void toWebView(String url, String title) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
