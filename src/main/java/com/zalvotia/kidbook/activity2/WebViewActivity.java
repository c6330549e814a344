/*
 * Shows a configurable web page through WebBaseActivity and answers its native requests. The
 * inherited bridge object chooses the layout and the title bar theme before any page actions run.
 * Calls from the page reach doWebCallback. Each action the base class does not handle is
 * dispatched there, for example to share, pay, pick a city, dial a phone, show or hide the title
 * bar, or open another web page. An image upload passes through several steps in order:
 * executeImageUpload, onActivityResult, compressImage, uploadFile, and finally a javaCallJS call
 * that gives the page the uploaded URL.
 */
package com.zalvotia.kidbook.activity2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.util.RegexUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.City;
import com.zalvotia.kidbook.bean.Goods;
import com.zalvotia.kidbook.bean.ShareBean;
import com.zalvotia.kidbook.bean2.WeChatPayBean;
import com.zalvotia.kidbook.common.GoodsType;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.WebBaseActivity;
import com.zalvotia.kidbook.dialog.WXPayGuide;
import com.zalvotia.kidbook.utils.ImageLubanUtil;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.Util;
import com.zalvotia.kidbook.view.FP;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import oujia.jd.lib.JD;

import pub.devrel.easypermissions.EasyPermissions;

public class WebViewActivity extends WebBaseActivity {

    /**
     * Request code that links the gallery pick in executeImageUpload to its branch in
     * onActivityResult.
     */
    private static final int PHOTO_SELECT_RESULT = 2020;//图片选择回传码

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // titleBar and bridge are inherited and may be null. A null bridge selects the non-dark
        // display mode.
        if (titleBar != null)
            titleBar.setDisplayMode(bridge != null && bridge.isDark);//设置主题
    }

    @Override
    protected String loadUrl() {
        return url;
    }

    @Override
    protected int bindLayout() {
        // bridge.isLayer selects the layered layout. A null bridge or a false flag selects the
        // linear layout.
        return bridge != null && bridge.isLayer ? R.layout.activity_layer_common_webview : R.layout.activity_linear_common_webview;
    }

    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        // A tap on iv_right tells the page to run its own share handling through clickShareBtn,
        // with an empty payload.
        switch (view.getId()) {
            case R.id.iv_right:
                //调用HTML触发事件
                javaCallJS("clickShareBtn", "", false, false);
                break;
        }

    }

    @Override
    protected boolean doWebCallback(String action, String data) {
        // The base class gets the first chance at each action. This switch runs only when the base
        // returns false and data is not empty. As a result, even uploadImg, which ignores data,
        // needs a non-empty payload. An unknown action or empty data returns false.
        if (!super.doWebCallback(action, data) && !TextUtils.isEmpty(data))
            switch (action) {
                case "showShareComponent":
                    analyzeShareType(data);//分析分享数据
                    return true;
                case "returnShareData":
                    diShareMessage(data);//传输分享消息
                    return true;
                case "share":
                    go2Shared(data);
                    return true;
                case "vipPay":
                    startGoodsPay(data);//开始商品支付
                    return true;
                case "uploadImg":
                    //选择图片
                    executeImageUpload();
                    return true;
                case "userCityName":
                    doCityPicker(data);
                    return true;
                case "callPhone"://拨打电话
                    doCallPhone(data);
                    return true;
                case "update_title_bar_visible"://更新标题栏可见性
                    doUpdateTitleBarVisible(data);
                    return true;
                case "tobkCircleInner":
                    // This local bridge hides the bridge field of the same name, and the field is
                    // left unchanged. data is appended to a fixed base URL without any separator
                    // being added.
                    Bridge bridge = new Bridge(true, false, false, false, true);
                    String newUrl = "https://h5.app.example/" + data;
                    MainApp.instances.toCommonWeb(mContext, newUrl, bridge, "");
                    return true;
                case "toExpression":
                    // A switch body is a single scope, so this reuses the local bridge and newUrl
                    // declared in the case above. Both get fresh values here, with a different set
                    // of Bridge flags.
                    bridge = new Bridge(false, true, false, true, false);
                    newUrl = "https://h5.app.example/" + data;
                    MainApp.instances.toCommonWeb(mContext, newUrl, bridge, "");
                    return true;
            }
        return false;
    }

    /**
     * 更新标题栏可见性
     */
    private void doUpdateTitleBarVisible(String data) {
        if (TextUtils.isEmpty(data))
            return;
        try {
            // getBoolean returns a Boolean. If "visible" is missing, unboxing it throws, and the
            // catch below only logs the error, so the title bar stays as it was.
            final boolean visible = JSON.parseObject(data).getBoolean("visible");
            if (titleBar != null)
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打电话
     */
    private void doCallPhone(String data) {
        if (TextUtils.isEmpty(data))
            return;
        // data must be a JSON object with a storePhone field. Nothing happens unless one of the
        // three RegexUtil checks accepts the number.
        String storePhone = JSON.parseObject(data).getString("storePhone");
        if (RegexUtil.isMobileExact(storePhone) || RegexUtil.isMobileSimple(storePhone) || RegexUtil.isTel(storePhone)) {
            // ACTION_CALL places the call directly and needs the CALL_PHONE permission at runtime.
            // Without it, the permission is requested with request code 38 and no call is made
            // this time.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri
                        .parse("tel:" + storePhone));
                startActivity(intent);
            } else {
                EasyPermissions.requestPermissions(this,
                        "宝宝读书 需要获取您的电话权限才能使用此功能",
                        38,
                        Manifest.permission.CALL_PHONE);
            }
        }
    }

    //选择城市
    private void doCityPicker(String cityName) {
        if (TextUtils.isEmpty(cityName))
            return;
        // The raw data string becomes the city name, and subscribers to a City event on the
        // default EventBus receive it.
        City city = new City();
        city.setName(cityName);
        EventBus.getDefault().post(city);
    }

    /**
     * 执行图片上传
     */
    private void executeImageUpload() {
        // Lets the user choose one image from external media. If no activity can handle the
        // intent, startActivityForResult throws and a failure toast is shown.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, PHOTO_SELECT_RESULT);
        } catch (Exception e) {
            PostToast.show(R.string.failed);
        }
    }

    /**
     * 分享
     */
    private void go2Shared(String data) {
        // data is parsed straight into a ShareBean and passed to the inherited startImgMold, with
        // no null check here.
        startImgMold(JSON.parseObject(data, ShareBean.class));
    }

    /**
     * 支付
     */
    private void startGoodsPay(final String data) {
        Goods goods = JSON.parseObject(data, Goods.class);
        // If the JSON parses to null, nothing happens.
        if (goods == null)
            return;
        try {
            goods.setJson(data);
            WeChatPayBean weChatPayBean = new WeChatPayBean();
            // A non-numeric goods id makes parseInt throw, the catch only logs it, and no payment
            // dialog appears. Pay type 2 and GoodsType.MEMBER are fixed for every purchase started
            // here.
            weChatPayBean.setGoodsId(Integer.parseInt(goods.getId()));
            weChatPayBean.setPayType(2);
            weChatPayBean.setType(goods.getType());
            weChatPayBean.setAddressId(goods.getAddressId());
            weChatPayBean.setProvince(goods.getProvince());
            weChatPayBean.setGoodsType(GoodsType.MEMBER);
            weChatPayBean.setJson(data);
            WXPayGuide wxPayGuide = new WXPayGuide(this, weChatPayBean, token);
            wxPayGuide.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked here. A pick with no intent, no URI, no cursor, no row or no
        // DATA column ends without any message.
        if (requestCode == PHOTO_SELECT_RESULT) {//选择图片
            if (data == null)
                return;

            Uri uri = data.getData();
            if (uri == null)
                return;
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null)
                return;
            // A provider with no row or no DATA column gives no path, and the pick is ignored.
            int idx = cursor.getColumnIndex(proj[0]);
            String path = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : null;
            cursor.close();
            if (path == null)
                return;
            compressImage(path);
        }
    }

    /**
     * 压缩图片
     */
    private void compressImage(String path) {
        // Only onSuccess continues to uploadFile. A compression error ends the upload without any
        // message, because onError is empty.
        ImageLubanUtil.compressImage(this, path, new ImageLubanUtil.ImageLubanCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                uploadFile(file.getPath());
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * 上传文件
     *
     * @param croppedImageFilePath 图片文件路径
     */
    private void uploadFile(final String croppedImageFilePath) {
        // If checkInternet returns false, the method stops before any upload starts.
        if (!InternetMonitor.checkInternet(this, true)) {
            FP.dismiss(this);
            return;
        }
        FP.showWithStatus(this, "图片处理中");
        String userID = MainApp.getInfo4Account("userID");
        String userName = MainApp.getInfo4Account("USER_NAME");
        userID = TextUtils.isEmpty(userID) ? "" : userID;
        if (TextUtils.isEmpty(userName)) {
        }
        // For example, userID "7" and a compressed file "b.png" give the key images/7/icon/
        // followed by a random UUID and ".png". An empty userID drops that path segment.
        String fileName = Util.randomUUID();
        String extension = croppedImageFilePath.substring(croppedImageFilePath.lastIndexOf("."), croppedImageFilePath.length());
        StringBuilder builder = new StringBuilder();
        builder.append("images").append(File.separator);
        if (!TextUtils.isEmpty(userID))
            builder.append(userID).append(File.separator);
        String key = builder.append("icon").append(File.separator)
                .append(fileName + extension).toString();
        // The upload result arrives in this callback, and FP.dismiss runs after both the success
        // and the failure branch.
        MainApp.instances.getOssManager().uploadOSSFile(croppedImageFilePath, key, new JD.OnFileUploadFinish() {
            @Override
            public void onFileUploadFinish(boolean success, int code, String key, String fileURL) {
                if (success) {
                    // On success the page gets the deviceAction call with JSON holding ID
                    // "imageUrl" and data set to the uploaded file's URL. On failure it gets
                    // nothing and the user sees a toast.
                    Map<String, String> map = new HashMap<>();
                    map.put("ID", "imageUrl");
                    map.put("data", fileURL);

                    String json = JSON.toJSONString(map);
                    javaCallJS("deviceAction", json, false, false);
                } else {
                    PostToast.show("图片处理失败", R.drawable.sad_image);
                }
                FP.dismiss(WebViewActivity.this);
            }
        });
    }

}
