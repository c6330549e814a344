/*
 * Third step of the baby-info flow: it edits the nickname and avatar of the bean passed from the
 * previous page and hands the bean on to page_babyinfoadd4. Tapping the avatar checks the storage
 * permission and opens the gallery. The activity result is turned into a file path, compressed
 * with ImageLubanUtil and uploaded as multipart with the account token, and a successful response
 * puts the returned URL on the avatar and into the bean. onPageShown registers the page for
 * permission callbacks on MainActivity and onPageDismiss clears that registration, so the two
 * calls pair up.
 */
package com.zalvotia.kidbook.view.page;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.FetchBabyInfoBean;
import com.zalvotia.kidbook.bean.ResponseBean;
import com.zalvotia.kidbook.bean.UrlDataBean;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.ImageLubanUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class BabyInfoAdd3 extends LinearLayout implements Desktop.OnPageShownListener, Desktop.OnPageDismissListener, Desktop.OnActivityResult, ClickHoldAttacher.OnClickHoldedListener, PagePermissionCallbacks {
    /**
     * This is the request code for the gallery pick; onPageActivityResult ignores any other code.
     */
    public  static final  int PHOTO_RESULT_ID=2018;
    private EditText et_babynickname;
    private ImageView iv_babyaddinfo_icon;
    private ImageView iv_babyaddinfo_photo;
    private TextView tv_right;
    private Desktop mDesktop;
    /**
     * The account token is read on each show and sent as the USER_TOKEN header on upload.
     */
    private String token;
    /**
     * Starts as an empty bean so a page shown without a parameter still has one; a non-null parm
     * replaces it.
     */
    private FetchBabyInfoBean fetchBabyInfoBean = new FetchBabyInfoBean();

    public BabyInfoAdd3(Context context) {
        super(context);
    }

    public BabyInfoAdd3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BabyInfoAdd3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onClickHolded(View v, String funcationId) {
        switch (v.getId()){
            case R.id.iv_back:
                mDesktop.show(R.layout.page_babyinfoadd2, null);
                break;
            case R.id.btn_babyinfoadd3:
                fetchBabyInfoBean.setBabyNickName(et_babynickname.getText().toString());
                mDesktop.show(R.layout.page_babyinfoadd4, fetchBabyInfoBean);
                break;
            case R.id.tv_right:
                mDesktop.show(R.layout.page_home,null);
                break;
            case R.id.iv_babyaddinfo_icon:
                if (!EasyPermissions.hasPermissions(getContext(), PERMISSIONS)) {//检查存储权限
                    EasyPermissions.requestPermissions((MainActivity) getContext(), "需要开启读取照片权限才能正常上传照片", REQUEST_PERMISSION,PERMISSIONS);
                    break;
                }
                selectPictureFromAlbum();
                break;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        iv_babyaddinfo_photo=findViewById(R.id.iv_babyaddinfo_photo);
        et_babynickname = findViewById(R.id.et_babynickname);
        // Caps the nickname at 20 characters as it is typed.
        et_babynickname.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
    }

    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {
        StatusBarUtil.setLightMode((Activity) getContext());
        mDesktop = desktop;
        // The avatar view is looked up here rather than in onFinishInflate, so loading or
        // uploading an avatar relies on a prior show.
        iv_babyaddinfo_icon = findViewById(R.id.iv_babyaddinfo_icon);
        token = MainApp.getInfo4Account("token");
        if (parm != null) {
            fetchBabyInfoBean = (FetchBabyInfoBean) parm;
        }
        // Restores the nickname and avatar stored in the bean, so returning to the page shows
        // earlier input; with no uploaded URL the default image is chosen by gender, and any value
        // other than 0 takes the second one.
        et_babynickname.setText(fetchBabyInfoBean.getBabyNickName());
        if (fetchBabyInfoBean.getBabyImageUrl() != null) {
            // The NetUtil.geturl(124, 124) result is appended only for loading; the bean keeps the
            // bare URL.
            GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, fetchBabyInfoBean.getBabyImageUrl() + NetUtil.geturl(getContext(), 124, 124), R.drawable.baby_image, R.drawable.baby_image, iv_babyaddinfo_icon);
        }else {
            if(fetchBabyInfoBean.getBabyGender()==0){
                GlideFactory.setImageView(MainApp.instances, R.drawable.id_image_default_boy, iv_babyaddinfo_icon);
            }else {
                GlideFactory.setImageView(MainApp.instances, R.drawable.baby_default_image_girl, iv_babyaddinfo_icon);
            }
        }
        // Registers this page for permission results; onPageDismiss resets the registration to
        // null.
        MainActivity mainActivity=(MainActivity)getContext();
        mainActivity.setPagePermissionCallbacks(this);
    }
    public void selectPictureFromAlbum() {
        // Uses ACTION_PICK over external image media; the result returns to the activity under
        // PHOTO_RESULT_ID.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            ((Activity)getContext()).startActivityForResult(photoPickerIntent, PHOTO_RESULT_ID);
        } catch (Exception e)
        {
            // Any failure to start the picker, such as no activity handling the intent, only shows
            // the failed toast.
            PostToast.show(R.string.failed);
        }
    }
    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_RESULT_ID) {
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // The file path is read from the MediaStore DATA column because compression
                    // works on a path, not a Uri. No cursor, row or column: the pick is ignored.
                    Cursor cursor = getContext().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor == null) {
                        return;
                    }

                    // getColumnIndex gives -1 for a missing column and moveToFirst gives false for
                    // an empty result; either case leaves the path null. The cursor is closed
                    // before compression starts.
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    if (picturePath == null) {
                        return;
                    }
                    LogManager.d(getClass().getSimpleName(),"图片地址"+picturePath);
                    compressImage(picturePath);
                }
            }
        }
    }
    private void compressImage(String picturePath) {
        // Only onSuccess acts, by uploading the compressed file's path; the start and error
        // callbacks are empty, so a failed compression ends without feedback.
        ImageLubanUtil.compressImage(getContext(), picturePath, new ImageLubanUtil.ImageLubanCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                uploadBabyAvatar(file.getPath());
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void uploadBabyAvatar(String path) {
        // Nothing is sent when the connectivity check returns false.
        if (InternetMonitor.checkInternet(getContext(), true)) {
            String deviceId = fetchBabyInfoBean.getDeviceId();
            // The bean's single device id goes in a one-element list as the deviceId URL
            // parameter.
            List<String> deviceIds = new ArrayList<>();
            deviceIds.add(deviceId);
            // The request is tagged with this page so OkGo can cancel it by tag; the image goes as
            // the datfile multipart part.
            OkGo.<String>post("https://kidbook.example//user/uploadBabyAvatar")
                    .tag(this)
                    .headers("USER_TOKEN", token)
                    .addUrlParams("deviceId", deviceIds)
                    .params("datfile",new File(path))
                    .isMultipart(true)       // 强制使用 multipart/form-data 表单上传
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogManager.d(getClass().getSimpleName(), "图片上传返回结果:" +response.body());
                            // The body is parsed as ResponseBean<UrlDataBean>; on success the
                            // returned URL is shown on the avatar, the placeholder photo view is
                            // hidden, and the URL is saved in the bean for later pages and
                            // re-shows.
                            ResponseBean responseBean = JSON.parseObject(response.body(), new TypeReference<ResponseBean<UrlDataBean>>() {
                            });
                            if (responseBean.isSuccess()) {
                                UrlDataBean urlDataBean = (UrlDataBean) responseBean.getData();
                                GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, urlDataBean.getUrl() + NetUtil.geturl(getContext(), 124, 124), R.drawable.ic_head120, R.drawable.ic_head120, iv_babyaddinfo_icon);
                                iv_babyaddinfo_photo.setVisibility(GONE);
                                fetchBabyInfoBean.setBabyImageUrl(urlDataBean.getUrl());
                                LogManager.d(getClass().getSimpleName(), "上传成功:" + JSON.toJSONString(responseBean));
                            } else {
                                // A null server message becomes an empty string before the toast
                                // is shown.
                                String message = responseBean.getMessage();
                                if (message == null) {
                                    message = "";
                                }
                                PostToast.show(message);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            LogManager.d(getClass().getSimpleName(), "上传失败:" + response.body());
                            PostToast.show("上传失败");
                        }
                    });

        }
    }
    /**
     * This request code is passed with PERMISSIONS to EasyPermissions; the only permission checked
     * is external storage write.
     */
    private static final int REQUEST_PERMISSION = 0x83;
    private static final String[] PERMISSIONS = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Override
    public void onPageViewPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogManager.d(getClass().getSimpleName(), "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPageViewPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LogManager.d(getClass().getSimpleName(), "onPermissionsDenied:" + requestCode + ":" + perms.size());
        PostToast.show("由于您没有同意权限申请，无法正常上传照片。");
    }
    @Override
    public void onPageDismiss(Desktop desktop, int layoutId, View dismiss) {
        ((MainActivity) getContext()).setPagePermissionCallbacks(null);
    }
}
