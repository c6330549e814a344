/*
 * Hosts a live video screen in which a LiveVideoView shows the picture and a LiveController holds
 * the controls and the SkyeyeLink singleton. initViews links the two to each other, and lifecycle
 * events are then forwarded to the controller. Extras from the starting intent, or from a later
 * one delivered to the same instance, can carry an "answer" flag with an id for the controller.
 * They can also carry a "from" value of BIND_SUCCESS, which refetches the bound device and updates
 * the app-wide device type and sn. The video area is sized to 4:3 once layout is done, and
 * onScaleChange switches between that size and fullscreen.
 */
package com.zalvotia.kidbook.skyeye;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.SnBindDataBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.IWhat;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;

public final class LiveActivity extends BaseActivity implements IWhat, LiveVideoView.VideoViewCallback {

    /**
     * Screen size in pixels, filled in onCreate; both stay 0 when ScreenUtils returns no metrics.
     */
    private int             width;
    private int             height;
    /**
     * Both are computed once, from the video layout's width after layout. For a width of 1080,
     * cachedHeight is 810 (3/4) and cachedWidth is 1440 (4/3). Both are 0 until the posted
     * runnable has run.
     */
    private int             cachedHeight;
    private int             cachedWidth;
    private LiveController  liveController;
    private LiveVideoView   liveVideoView;
    private View            videoViewLayout;
    private TextView        tv_phone_status_c;
    private ImageView       iv_switch_phone_c;
    private View            containerLayout;
    /**
     * Last value reported through onScaleChange.
     */
    private boolean         isFullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skyeye_live_main);
        StatusBarUtil.setDarkMode(this);
        // Keeps the display on while this window is visible, so the screen timeout does not blank
        // a running stream.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics metrics = ScreenUtils.displayMetrics(this);
        if(metrics!=null){
            width   = metrics.widthPixels;
            height  = metrics.heightPixels;
        }
        initViews();
        // Runs after initViews so that liveController already exists when an answer request is
        // passed on.
        checkAnswerLync(getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras of an intent delivered to the running instance are handled the same way as those
        // from onCreate.
        checkAnswerLync(intent.getExtras());
    }

    private void checkAnswerLync(Bundle bundle) {
        if(bundle!=null){
            // getBoolean gives false and getInt gives 0 when the key is missing, so only an
            // explicit true answer reaches the controller.
            if(bundle.getBoolean("answer")){
                int id = bundle.getInt("id");
                if(liveController!=null){
                    liveController.injectLyncAnswer(id);
                }
            }
            // The empty default means a missing key simply fails the comparison below.
            String from = bundle.getString("from","");
            if("BIND_SUCCESS".equals(from)){// refresh the bound device info after a successful bind
                doPullBindingDevice();
            }
        }
    }

    private void doPullBindingDevice() {
        // initAuthorization fills the token; if it is still empty, no request is sent and nothing
        // changes.
        initAuthorization();
        if(!TextUtils.isEmpty(token)){
            new NetUtil().getBindingDeviceInfo(token,new NewStringCallback(mContext){
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    if(response!=null){
                        SnBindDataBean snBindDataBean = JSON.parseObject(response.body(), SnBindDataBean.class);
                        // Only a parsed reply with code 1 and non-null data updates any state.
                        if(snBindDataBean!=null && 1==snBindDataBean.getCode()){
                            SnBindDataBean.DataBean bean = snBindDataBean.getData();
                            if(bean!=null){
                                // Common.DEVICE_TYPE is a static shared with the rest of the app,
                                // and it is set before the type check below reads it.
                                Common.DEVICE_TYPE = bean.getType();
                                MainApp.instances.setSn(bean.getSn());
                                // The new sn is written through both setSn and updateSN on the
                                // application instance.
                                MainApp.instances.updateSN(bean.getSn());
                                // Appending "" turns DEVICE_TYPE into a string, so the check
                                // compares text. Only type "4" passes uid, sn and the stored user
                                // name to the controller.
                                if(("4").equals(Common.DEVICE_TYPE+"")){
                                    if(liveController!=null){
                                        liveController.bindDeviceSuccess(
                                                bean.getUid(),
                                                bean.getSn(),
                                                MainApp.getInfo4Account("USER_NAME")
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(liveController!=null){
            liveController.onHostResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(liveController!=null){
            liveController.onHostPause();
        }
    }

    private void initViews() {
        videoViewLayout     = findViewById(R.id.video_layout);
        containerLayout     = findViewById(R.id.container_layout);
        liveVideoView       = findViewById(R.id.videoView);
        liveController      = findViewById(R.id.media_controller);
        iv_switch_phone_c   = findViewById(R.id.iv_switch_phone_c);
        tv_phone_status_c   = findViewById(R.id.tv_phone_status_c);
        // The controller gets the phone switch icon and status text from this layout so it can
        // update them itself.
        liveController.trustIvSwitchPhone(iv_switch_phone_c);
        liveController.trustTvPhoneStatus(tv_phone_status_c);
        // Links view and controller both ways, and gives the controller its SkyeyeLink, before
        // initViewStatus and initListener run.
        liveVideoView.setLiveController(liveController);
        liveController.setiMonitor(liveVideoView);
        liveController.setSkyeyeLink(SkyeyeLink.getInstance());
        liveVideoView.setVideoViewCallback(this);
        liveController.initViewStatus();
        liveController.initListener();
        setVideoAreaSize();
    }

    private void setVideoAreaSize() {
        // Posting defers the work until after layout, so getWidth returns the measured width
        // rather than 0.
        videoViewLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = videoViewLayout.getWidth();
                // Both sizes are derived from one measured width; see the field comment for the
                // numbers.
                cachedHeight = (int)(width*3.f/4);
                cachedWidth = (int)(width*4.f/3);
                ViewGroup.LayoutParams videoLayoutParams = videoViewLayout.getLayoutParams();
                videoLayoutParams.width     = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height    = cachedHeight;
                videoViewLayout.setLayoutParams(videoLayoutParams);
                ViewGroup.LayoutParams containerLayoutParams = containerLayout.getLayoutParams();
                containerLayoutParams.width     = ViewGroup.LayoutParams.MATCH_PARENT;
                containerLayoutParams.height    = cachedHeight;
                containerLayout.setLayoutParams(containerLayoutParams);
                // Gives the video view focus once it has its final size.
                liveVideoView.requestFocus();
            }
        });

    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;

        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = videoViewLayout.getLayoutParams();
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Sets only the FLAG_FULLSCREEN bit and keeps all other window flags.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            // In fullscreen the width is the cached 4:3 width (1440 for a 1080 base) and the
            // height fills the parent.
            layoutParams.width      = cachedWidth;
            layoutParams.height     = ViewGroup.LayoutParams.MATCH_PARENT;
            videoViewLayout.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams containerLayoutParams = containerLayout.getLayoutParams();
            containerLayoutParams.width     = ViewGroup.LayoutParams.MATCH_PARENT;
            containerLayoutParams.height    = ViewGroup.LayoutParams.MATCH_PARENT;
            containerLayout.setLayoutParams(containerLayoutParams);
        }else{
            // Returns both views to the sizes set in setVideoAreaSize, and the status bar.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams layoutParams = videoViewLayout.getLayoutParams();
            layoutParams.width  = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = cachedHeight;
            videoViewLayout.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams containerLayoutParams = containerLayout.getLayoutParams();
            containerLayoutParams.height    = cachedHeight;
            containerLayoutParams.width     = ViewGroup.LayoutParams.MATCH_PARENT;
            containerLayout.setLayoutParams(containerLayoutParams);
        }
    }

    /**
     * The remaining player callbacks are empty; only scale changes affect this activity.
     */
    @Override
    public void onPause(MediaPlayer mp) {
    }

    @Override
    public void onStart(MediaPlayer mp) {
    }

    @Override
    public void onBufferingStart(MediaPlayer mp) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mp) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(liveController!=null){
            // The controller's onHostDestroy runs after the activity's own onDestroy.
            liveController.onHostDestroy();
        }
    }
}
