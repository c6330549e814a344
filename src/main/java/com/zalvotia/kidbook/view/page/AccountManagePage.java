/*
 * Lets the user view and edit their profile: the avatar, nickname and appellative spinner are
 * loaded from the server each time the page is shown, using a token read once at inflate. Two
 * flags, isEdit and isModifyPwd, drive the controls; taps toggle them, refreshUI redraws from
 * them, and leaving edit mode sends the update request. A new avatar goes through an album pick,
 * the activity result, image compression and a multipart upload, in that order. Successful saves
 * and uploads are written back into the shared Account.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.ResponseBean;
import com.zalvotia.kidbook.bean.UrlDataBean;
import com.zalvotia.kidbook.bean.UserBean;
import com.zalvotia.kidbook.bean.UserDataBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.ImageLubanUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import java.io.File;

public class AccountManagePage extends LinearLayout implements Desktop.OnPageShownListener,Desktop.OnActivityResult, ClickHoldAttacher.OnClickHoldedListener {

    /**
     * Request code for the album pick; onPageActivityResult acts only on results that carry this
     * code together with non-null data.
     */
    public static  final int PHOTO_RESULT_ID = 2005;

    private ImageView mIconIV;

    /**
     * Null until the first successful user-data reply; updateUI dereferences it and is called only
     * from that reply.
     */
    private UserBean mUserBean;

    private EditText mNickNameET;

    private Spinner sp_Appellative;

    private TextView tv_edit;
    private TextView tv_modify_pwd;
    private EditText et_oldpwd;
    private EditText et_newpwd;
    /**
     * True while the nickname and appellative controls are enabled; the next tap on the edit label
     * while it is set saves the profile.
     */
    private boolean isEdit;
    /**
     * True while the password block is visible; the password fields are sent with the update only
     * in that state.
     */
    private boolean isModifyPwd;
    /**
     * Account token read once in onFinishInflate; every request on this page uses this copy, and
     * the avatar upload sends it as the USER_TOKEN header.
     */
    private String token;
    private LinearLayout ll_pwd;

    public AccountManagePage(Context context) {
        this(context, null);
    }

    public AccountManagePage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountManagePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconIV = findViewById(R.id.accountManage_accountIconCHIV);

        mNickNameET = findViewById(R.id.pageAccount_nicknameTV);

        sp_Appellative = findViewById(R.id.sp_Appellative);

        tv_edit= findViewById(R.id.tv_edit);
        et_oldpwd= findViewById(R.id.et_oldpwd);
        et_newpwd= findViewById(R.id.et_newpwd);
        ll_pwd= findViewById(R.id.ll_pwd);
        tv_modify_pwd= findViewById(R.id.tv_modify_pwd);
        token= MainApp.getInfo4Account("token");

        // Both flags start false, so the page opens read-only with the password block hidden.
        refreshUI();
    }



    /**
     * Each show refetches the user: on success the bean is replaced and the views refilled, a null
     * response is ignored, and a failed one toasts its message or an empty string.
     */
    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {
        KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();
        kidbookHttpRequestor.getAccountUserData( token, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        UserDataBean data = JSON.parseObject(response.getData().toString(), UserDataBean.class);
                        mUserBean = data.getUser();
                        updateUI();
                    } else {
                        String s = response.getMessage();
                        PostToast.show(null == s ? "" : s);
                    }
                }
            }
        });

    }

    private void updateUI() {
        // The size suffix that NetUtil.geturl returns for 124 by 124 is appended to the image URL,
        // and the same placeholder is used while loading and on error.
        GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, mUserBean.getImageUrl() + NetUtil.geturl(getContext(), 124, 124),  R.drawable.placeholder_100_100, R.drawable.placeholder_100_100, mIconIV);
        // A null nickname puts a fixed placeholder text in the field.
        mNickNameET.setText(null != mUserBean.getNickName() ? mUserBean.getNickName() : "取个名字");
        String appellativeName = mUserBean.getAppellativeName();
        String[] appellative = getResources().getStringArray(R.array.appellative);
        // 未找到时选中最后一项
        int position;
        // The loop stops one short of the end, so with four entries it compares indices 0 to 2
        // and, if none match, leaves position at 3; the last entry is never compared, and with an
        // empty array position stays 0.
        for (position = 0; position < appellative.length-1; position++) {
            if (appellative[position].equals(appellativeName)){
                break;
            }
        }
        sp_Appellative.setSelection(position);
    }

    /**
     * Opens the image picker for external images through the hosting Activity, which the cast
     * requires; any exception, including no picker being available, shows the failed toast
     * instead.
     */
    public void selectPictureFromAlbum(){
        Intent it = new Intent(Intent.ACTION_PICK, null);
        it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try{
            ((Activity) getContext()).startActivityForResult(it, PHOTO_RESULT_ID);
        }catch (Exception e){
            PostToast.show(R.string.failed);
        }
    }

    /**
     * Returns false in every case. The avatar tap starts the pick; the edit tap saves first when
     * already editing, then toggles and redraws; the password tap toggles the block and forces
     * edit mode when opening it, while closing it leaves edit mode as it was.
     */
    @Override
    public boolean onClickHolded(View view, String funcationId) {
        switch (view.getId()) {
            case R.id.accountManage_accountIconCHIV:
                selectPictureFromAlbum();
                break;
            case R.id.tv_edit://编辑
                if (isEdit){//保存
                    // The request is asynchronous, so isEdit is already flipped off and the
                    // controls are disabled before the reply arrives.
                    updateUserInfo();
                }
                isEdit=!isEdit;
                refreshUI();
                break;
            case R.id.tv_modify_pwd://修改密码
                isModifyPwd=!isModifyPwd;
                if (isModifyPwd){
                    isEdit=true;
                }
                refreshUI();
                break;
        }
        return false;
    }


    /**
     * Only reads the two flags and sets the enabled states, labels and block visibility; it sends
     * no request.
     */
    private void refreshUI(){
        if (isEdit){
            mNickNameET.setEnabled(true);
            sp_Appellative.setEnabled(true);
            tv_edit.setText("保存");
        }else{
            mNickNameET.setEnabled(false);
            sp_Appellative.setEnabled(false);
            tv_edit.setText("编辑");
        }
        if (isModifyPwd){
            tv_modify_pwd.setText("取消修改");
            ll_pwd.setVisibility(VISIBLE);
        }else{
            tv_modify_pwd.setText("修改密码");
            ll_pwd.setVisibility(GONE);
        }
    }

    /**
     * Reads the field values at call time and sends the token, profile fields and both passwords
     * in one request. On success only the nickname and appellative are copied into the Account,
     * and isModifyPwd is not reset, so the password block stays open.
     */
    private void updateUserInfo() {
        final String nickname = mNickNameET.getEditableText().toString().trim();
        final String appellativeName = sp_Appellative.getSelectedItem().toString().trim();
        // The passwords are sent only while the password block is open; empty, they change nothing.
        String oldpwd=isModifyPwd ? et_oldpwd.getEditableText().toString().trim() : "";
        String newpwd=isModifyPwd ? et_newpwd.getEditableText().toString().trim() : "";

        KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();
        kidbookHttpRequestor.updateUserInfo( token, nickname, appellativeName, oldpwd, newpwd, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        PostToast.show("数据保存成功!");
                        Account account = MainApp.getAccount(getContext());
                        account.setmNickName(nickname);
                        account.setmAppellativeName(appellativeName);
                        refreshUI();
                    } else {
                        String message = response.getMessage();
                        PostToast.show(null == message ? "" : message);
                    }
                }
            }
        });
    }


    /**
     * Filters only by request code and non-null data; a resolved path is logged and then passed to
     * compressImage.
     */
    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == PHOTO_RESULT_ID && null != data){
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            // Resolves the picked content URI to a file path through the DATA column of its first
            // row; the cursor is closed before compression starts. No cursor, row or column: the
            // pick is ignored.
            Cursor cursor = getContext().getContentResolver().query(selectedImage,filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String imagePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (imagePath == null) {
                return;
            }
            LogManager.d(getClass().getSimpleName(), "图片地址" + imagePath);
            compressImage(imagePath);
        }
    }

    /**
     * The image is compressed before upload; only the success callback uploads, and an error is
     * told to the user.
     */
    private void compressImage(String imagePath) {
        ImageLubanUtil.compressImage(getContext(), imagePath, new ImageLubanUtil.ImageLubanCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                uploadUserAvatar(file.getPath());
            }

            @Override
            public void onError(Throwable e) {
                PostToast.show(R.string.failed);
            }
        });
    }


    /**
     * Runs only when InternetMonitor reports a connection; the file is posted multipart in the
     * datfile field and tagged with this page, so OkGo can cancel it by that tag.
     */
    private void uploadUserAvatar(String filepath) {
        if(InternetMonitor.checkInternet(getContext(), true)){
            OkGo.<String>post("https://www.company.example//user/uploadUserAvatar")
                    .tag(this)
                    .headers("USER_TOKEN", token)
                    .params("datfile", new File(filepath))
                    .isMultipart(true)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogManager.d(getClass().getSimpleName(), "图片上传返回结果:" + response.body());
                            // The body is parsed into a generic response holding URL data; on
                            // success the avatar reloads from the returned URL with the 124 by 124
                            // suffix and the URL is stored in the Account, otherwise the server
                            // message is toasted.
                            ResponseBean<UrlDataBean> responseBean = JSON.parseObject(response.body(), new TypeReference<ResponseBean<UrlDataBean>>() {
                            });
                            if(responseBean.isSuccess()){
                                UrlDataBean urlDataBean = responseBean.getData();
								GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, urlDataBean.getUrl() + NetUtil.geturl(getContext(), 124, 124),  R.drawable.placeholder_100_100, R.drawable.placeholder_100_100, mIconIV);
                                LogManager.d(getClass().getSimpleName(), "上传成功:" + JSON.toJSONString(responseBean));

                                Account account = MainApp.getAccount(getContext());
                                account.setmImageUrl(urlDataBean.getUrl());
                            }else{
                                String message = responseBean.getMessage();
				                 PostToast.show(null == message ? "" : message);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            LogManager.d(getClass().getSimpleName(), "上传失败:" + response.body());

                        }
                    });

        }

    }

}
