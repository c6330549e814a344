/*
 * Lets a signed-in member view and edit a profile: nickname, a family relation label and an avatar
 * picture. onCreate reads the stored token and calls getData, whose response fills memberInfo and
 * then, through updateUI, the views; the relation picker and the complete button both do nothing
 * while memberInfo is null. The avatar takes its own path: click, storage permission, gallery
 * pick, onActivityResult resolving a file path, compression, then a multipart upload that updates
 * the icon and the local Account. The complete button posts the edited memberInfo as JSON and
 * closes the page once the server answers code 1.
 */
package com.zalvotia.kidbook.activity2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.pelmebex.lib.InternetMonitor;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.ResponseBean;
import com.zalvotia.kidbook.bean.UrlDataBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.MemberInfo;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ImageLubanUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.view.TitleActionBar;
import com.zalvotia.kidbook.view.widget.RCImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人信息修改页
 */

public class PersonalInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Package-private so PersonalInfoActivity_ViewBinding, in the same package, can assign these
     * views during ButterKnife.bind; they are null until then.
     */
    TitleActionBar titleActionBar;
    RCImageView mIvIcon;
    EditText mEtNickname;
    TextView mTvIdentity;
    TextView mBtnComplete;
    /**
     * Session token read once in onCreate and sent with every request here, either through NetUtil
     * or as the USER_TOKEN header.
     */
    private String token;
    private SinglePicker pv_relationPicker;
    private List<String> pick_list = new ArrayList<>();
    /**
     * Server copy of the profile, null until getData succeeds. The identity tap, updateUI and
     * updateUserInfo all return early while it is null, and edits are written into this same
     * object before it is posted.
     */
    private MemberInfo memberInfo;
    /**
     * Request code passed to EasyPermissions; onPermissionsGranted does not check it, as this is
     * the only permission request made here.
     */
    private final static int REQUEST_PERMISSION = 125;
    private final static String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        StatusBarUtil.setLightMode(this);
        ButterKnife.bind(this);
        token = MainApp.getInfo4Account("token");
        if (titleActionBar != null) {
            titleActionBar.setDisplayMode(false);
            titleActionBar.setTitleText("个人信息");
            titleActionBar.displayRight(false);
        }
        // The profile request is asynchronous, so the views stay unfilled and memberInfo stays
        // null until its callback runs.
        getData();
    }


    private void initPickView() {
        // Runs on every identity tap, so the list is cleared first to avoid appending the seven
        // labels again each time; a fresh picker is also built per tap.
        pick_list.clear();
        pick_list.add("爸爸");
        pick_list.add("妈妈");
        pick_list.add("爷爷");
        pick_list.add("奶奶");
        pick_list.add("外公/姥爷");
        pick_list.add("外婆/姥姥");
        pick_list.add("其他");
        pv_relationPicker = new SinglePicker<String>(this, pick_list);
        pv_relationPicker.setCanceledOnTouchOutside(true);
        pv_relationPicker.setCancelText(getResources().getString(R.string.cancel));
        pv_relationPicker.setCancelTextColor(getResources().getColor(R.color.color_FF721C));
        pv_relationPicker.setCancelTextSize(16);
        pv_relationPicker.setSubmitText(getResources().getString(R.string.sure));
        pv_relationPicker.setSubmitTextColor(getResources().getColor(R.color.color_FF721C));
        pv_relationPicker.setSubmitTextSize(16);
        pv_relationPicker.setPressedTextColor(getResources().getColor(R.color.color_D7D7D7));
        // The height is given in dp and converted to pixels for the screen density.
        pv_relationPicker.setHeight(UIUtils.dip2px(mContext, 245));
        pv_relationPicker.setTopLineVisible(false);
        pv_relationPicker.setTextColor(getResources().getColor(R.color.color_303030));
        pv_relationPicker.setTextSize(18);
        pv_relationPicker.setDividerColor(getResources().getColor(R.color.color_A6A6A6));
        pv_relationPicker.setDividerRatio(1);
        pv_relationPicker.setOffset(5);
        // A pick enables saving, stores the label in memberInfo and shows it. updateUserInfo later
        // reads the label back from mTvIdentity, so the two stay in step.
        pv_relationPicker.setOnItemPickListener(new SinglePicker.OnItemPickListener() {
            @Override
            public void onItemPicked(int index, Object item) {
                mBtnComplete.setEnabled(true);
                memberInfo.setAppellativeName((String) item);
                mTvIdentity.setText((String) item);
            }
        });

    }

    private void getData() {
        NetUtil.getFromServer("https://api.app.example/user/member/info", token, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // NewStringCallback.onSuccess runs first for its shared handling; a null response
                // leaves memberInfo unset.
                if (null == response) {
                    return;
                }
                // The TypeReference carries MemberInfo.class so fastjson builds the generic data
                // field as a MemberInfo rather than a plain map.
                BaseObjectBean<MemberInfo> bean = JSON.parseObject(response.body(), new TypeReference<BaseObjectBean<MemberInfo>>(MemberInfo.class) {
                });
                // Code 1 means success; otherwise the server message is shown, with a fixed
                // fallback text when it is null.
                if (bean.getCode() == 1) {
                    memberInfo = bean.getData();
                    updateUI();
                } else {
                    String msg = bean.getMsg();
                    PostToast.show(msg == null ? "信息获取失败" : msg);
                }
            }
        });
    }

    private void updateUI() {
        if (memberInfo == null) {
            return;
        }
        // The avatar URL gets the NetUtil.geturl suffix for 124 by 124 before loading with rounded
        // corners; with no avatar the layout's own image stays.
        if (!TextUtils.isEmpty(memberInfo.getAvatar())) {
            GlideFactory.setRounded(MainApp.instances, memberInfo.getAvatar() + NetUtil.geturl(mContext, 124, 124), R.drawable.image_my_1, R.drawable.image_my_1, mIvIcon, 45);

        }
        // An empty nickname clears the field and shows a prompt hint; otherwise the hint is
        // cleared so it cannot show behind the text.
        if (TextUtils.isEmpty(memberInfo.getNickName())) {
            mEtNickname.setText("");
            mEtNickname.setHint("取个名字");
        } else {
            mEtNickname.setText(memberInfo.getNickName());
            mEtNickname.setHint("");

        }
        // Attached after setText, so filling in the loaded nickname does not enable the complete
        // button; only a later user edit does. updateUI runs once per getData, so one watcher is
        // added.
        mEtNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mBtnComplete.setEnabled(true);
            }
        });
        // An empty relation leaves the layout's default text, which updateUserInfo then sends as
        // the relation.
        if (!TextUtils.isEmpty(memberInfo.getAppellativeName())) {
            mTvIdentity.setText(memberInfo.getAppellativeName());
        }

    }

    /**
     * Request code matched in onActivityResult to recognise the gallery result.
     */
    public static final int PHOTO_RESULT_ID = 2005;

    /**
     * 从相册中选图片
     */
    public void selectPictureFromAlbum() {
        // ACTION_PICK over the external images collection lets a gallery app return a content Uri
        // for one image.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // startActivityForResult throws when no app handles the intent; the catch turns that into
        // a failure toast.
        try {
            ((Activity) mContext).startActivityForResult(intent, PHOTO_RESULT_ID);
        } catch (Exception e) {
            PostToast.show(R.string.failed);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null data or a null Uri means no image came back, and the result is dropped.
        if (requestCode == PHOTO_RESULT_ID) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            // Asks the provider for the DATA column, a file path, because the compressor works on
            // a path rather than a Uri.
            String[] proj = new String[]{MediaStore.Images.Media.DATA};
            Cursor actualImageCursor = mContext.getContentResolver().query(uri, proj, null, null, null);
            if (actualImageCursor == null) {
                return;
            }
            // A provider with no row or no DATA column gives no path, and the pick is ignored.
            int column = actualImageCursor.getColumnIndex(proj[0]);
            String img_path = actualImageCursor.moveToFirst() && column >= 0 ? actualImageCursor.getString(column) : null;
            actualImageCursor.close();
            if (img_path == null) {
                return;
            }
            LogManager.d(getClass().getSimpleName(), "图片地址" + img_path);
            // Compression comes before the upload; its callback, not this method, starts
            // uploadUserAvatar.
            compressImage(img_path);
        }
    }

    private void compressImage(String path) {
        ImageLubanUtil.compressImage(mContext, path, new ImageLubanUtil.ImageLubanCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // Only the compressed file is uploaded; onError leaves the avatar unchanged and
                // shows nothing.
                uploadUserAvatar(file.getPath());
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void uploadUserAvatar(String path) {
        // Checked before the request is built, so a pick made while offline goes no further.
        if (!InternetMonitor.checkInternet(mContext, true)) {
            return;
        }
        // The compressed file goes as multipart field datfile with the token in the USER_TOKEN
        // header; tag(this) labels the request with this activity.
        PostRequest post = OkGo.post("https://www.app.example//user/uploadUserAvatar").tag(this).headers("USER_TOKEN", token).params("datfile", new File(path));
        post.isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogManager.d(getClass().getSimpleName(), "图片上传返回结果:" + response.body());
                ResponseBean<UrlDataBean> bean = JSON.parseObject(response.body(), new TypeReference<ResponseBean<UrlDataBean>>() {
                });
                // This response uses ResponseBean with isSuccess and getMessage, a different
                // envelope from the code-based beans of the profile calls.
                if (bean.isSuccess()) {
                    UrlDataBean data = bean.getData();
                    GlideFactory.setRounded(MainApp.instances, data.getUrl() + NetUtil.geturl(mContext, 124, 124), R.drawable.ic_head120, R.drawable.ic_head120, mIvIcon,45);
                    LogManager.d(getClass().getSimpleName(), "上传成功:" + JSON.toJSONString(bean));
                    // The new URL is stored in the local Account, not in memberInfo.
                    Account account = MainApp.getAccount(mContext);
                    account.setmImageUrl(data.getUrl());
                } else {
                    String message = bean.getMessage();
                    PostToast.show(message == null ? "" : message);
                }
            }

            @Override
            public void onError(Response<String> response) {
                LogManager.d(getClass().getSimpleName(), "上传失败:" + response.body());
            }
        });
    }

    private void updateUserInfo() {
        if (memberInfo == null) {
            return;
        }
        // The nickname is trimmed, so a name of only spaces is saved as empty; the relation is
        // taken from the label as shown.
        final String nickName = mEtNickname.getText().toString().trim();
        final String appellativeName = mTvIdentity.getText().toString();
        memberInfo.setAppellativeName(appellativeName);
        memberInfo.setNickName(nickName);
        // The whole memberInfo object is serialised, so fields not edited here are sent back as
        // loaded.
        NetUtil.postToServer("https://api.app.example/user/member/edit/info", token, JSON.toJSONString(memberInfo), new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (null == response) {
                    return;
                }
                BaseBean bean = JSON.parseObject(response.body(), BaseBean.class);
                // On code 1 the local Account gets the same values and the page closes; on failure
                // it stays open so the user can try again.
                if (bean.getCode() == 1) {
                    PostToast.show("数据保存成功!");
                    Account account = MainApp.getAccount(mContext);
                    account.setmNickName(nickName);
                    account.setmAppellativeName(appellativeName);
                    finish();
                } else {
                    String msg = bean.getMsg();
                    PostToast.show(msg == null ? "保存失败" : msg);
                }

            }
        });
    }

    /**
     * Single click handler for the three views wired in the binding class, dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.personal_iv_icon:
                // Without storage permission EasyPermissions asks for it, and a grant reaches
                // onPermissionsGranted, which opens the gallery.
                if (!EasyPermissions.hasPermissions(mContext, PERMISSIONS)) {
                    EasyPermissions.requestPermissions(this, "需要开启读取照片文件权限才能更换头像", REQUEST_PERMISSION, PERMISSIONS);
                } else {
                    selectPictureFromAlbum();
                }
                break;
            case R.id.personal_tv_identity:
                if (memberInfo == null) {
                    break;
                }
                initPickView();
                String appellativeName = memberInfo.getAppellativeName();
                // Preselects the stored relation, when there is one, so the wheel opens on the
                // current value.
                if (!TextUtils.isEmpty(appellativeName)) {
                    pv_relationPicker.setSelectedItem(appellativeName);
                }
                pv_relationPicker.show();
                break;
            case R.id.personal_btn_complete:
                updateUserInfo();
                break;
        }
    }

    /**
     * Forwards the system result so EasyPermissions can call onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        selectPictureFromAlbum();
    }

    /**
     * A denial does nothing; the avatar stays as it is.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


}
