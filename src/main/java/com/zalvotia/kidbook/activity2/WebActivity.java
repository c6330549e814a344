/*
 * Shows a web page through WebBaseActivity and adds native actions for payment, image upload,
 * phone calls and sharing. Calls from the page arrive in doWebCallback, and any action the base
 * class does not handle is dispatched from there. An image upload passes through several steps in
 * order. executeImageUpload opens the gallery, onActivityResult turns the chosen URI into a file
 * path, compressImage shrinks the file, and uploadFile uploads it and sends the resulting URL back
 * to the page through javaCallJS. handleBondle reads courseId from the launch bundle.
 */
package com.zalvotia.kidbook.activity2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.util.RegexUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Goods;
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

import oujia.jd.lib.JD;

import pub.devrel.easypermissions.EasyPermissions;

public class WebActivity extends WebBaseActivity {

    /**
     * Request code that links the gallery pick in executeImageUpload to its branch in
     * onActivityResult.
     */
    private static final int PHOTO_SELECT_RESULT = 2020;//图片选择回传码

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
    }

    @Override
    protected String loadUrl() {
        // Loads the inherited url field as it is, with no changes.
        return url;
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
    }


    @Override
    protected boolean doWebCallback(String action, String data) {
        // The base class gets the first chance at each action. This switch runs only when the base
        // returns false and data is not empty. As a result, uploadImg still needs a non-empty
        // payload even though it ignores it. An unknown action or empty data returns false.
        if (!super.doWebCallback(action, data))
            if (!TextUtils.isEmpty(data))
                switch (action) {
                    case "vipPay":
                        startGoodsPay(data);//开始商品支付
                        return true;
                    case "uploadImg":
                        //选择图片
                        executeImageUpload();
                        return true;
                    case "callPhone"://拨打电话
                        doCallPhone(data);
                        return true;
                    case "showShareComponent":
                        analyzeShareType(data);//分析分享数据
                        return true;
                    case "returnShareData":
                        diShareMessage(data);//传输分享消息
                        return true;
                }
        return false;
    }

    @Override
    protected void handleBondle(Intent intent, Bundle bundle) {
        super.handleBondle(intent, bundle);
        // With no bundle, courseId keeps its current value. A bundle that lacks the key sets
        // courseId to the empty string.
        if (bundle != null) {
            courseId = bundle.getString("courseId", "");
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

    /**
     * 执行图片上传
     */
    private void executeImageUpload() {
        // Lets the user choose one image from external media. If no activity can handle the
        // intent, startActivityForResult throws and a failure toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, PHOTO_SELECT_RESULT);
        } catch (Exception e) {
            PostToast.show(R.string.failed);
        }
    }

    private void startGoodsPay(final String data) {
        Goods goods = JSON.parseObject(data, Goods.class);
        // If the JSON parses to null, for example the literal "null", nothing happens.
        if (goods == null)
            return;
        try {
            goods.setJson(data);
            WeChatPayBean weChatPayBean = new WeChatPayBean();
            // The goods id arrives as a string. A non-numeric id makes parseInt throw, the catch
            // only logs it, and no payment dialog appears. Pay type 2 and GoodsType.MEMBER are
            // fixed for every purchase started here.
            weChatPayBean.setGoodsId(Integer.parseInt(goods.getId()));
            weChatPayBean.setPayType(2);
            weChatPayBean.setType(goods.getType());
            weChatPayBean.setAddressId(goods.getAddressId());
            weChatPayBean.setProvince(goods.getProvince());
            weChatPayBean.setGoodsType(GoodsType.MEMBER);
            weChatPayBean.setJson(data);
            // token is inherited from the base class, and the WXPayGuide dialog handles the
            // payment from this point.
            WXPayGuide wxPayGuide = new WXPayGuide(this, weChatPayBean, token);
            wxPayGuide.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked here. A pick that returns no intent, or an intent with no URI,
        // ends at the null checks below.
        if (requestCode == PHOTO_SELECT_RESULT) {//选择图片
            if (data == null)
                return;

            Uri uri = data.getData();
            if (uri == null)
                return;
            String[] proj = {MediaStore.Images.Media.DATA};
            // Asks the content provider for the DATA column, which holds a file path that the
            // compression step can read.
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
        // Only onSuccess continues the chain. A compression error stops the upload without any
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
        // If checkInternet returns false, the method stops here and nothing is uploaded.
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
        // Example: userID "42" and path ".../a.jpg" give the key "images/42/icon/<uuid>.jpg".
        // Without a userID the key is "images/icon/<uuid>.jpg". extension keeps the dot.
        String fileName = Util.randomUUID();
        String extension = croppedImageFilePath.substring(croppedImageFilePath.lastIndexOf("."), croppedImageFilePath.length());
        StringBuilder builder = new StringBuilder();
        builder.append("images").append(File.separator);
        if (!TextUtils.isEmpty(userID))
            builder.append(userID).append(File.separator);
        String key = builder.append("icon").append(File.separator)
                .append(fileName + extension).toString();
        // The result arrives in this callback, and FP.dismiss runs after both the success and the
        // failure branch.
        MainApp.instances.getOssManager().uploadOSSFile(croppedImageFilePath, key, new JD.OnFileUploadFinish() {
            @Override
            public void onFileUploadFinish(boolean success, int code, String key, String fileURL) {
                if (success) {
                    // On success the page gets the deviceAction call with JSON holding ID
                    // "imageUrl" and data set to the uploaded file's URL. The page must pick out
                    // the image by that ID.
                    Map<String, String> map = new HashMap<>();
                    map.put("ID", "imageUrl");
                    map.put("data", fileURL);

                    String json = JSON.toJSONString(map);
                    javaCallJS("deviceAction", json, false, false);
                } else {
                    PostToast.show("图片处理失败", R.drawable.sad_image);
                }
                FP.dismiss(WebActivity.this);
            }
        });
    }
}
