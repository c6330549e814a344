/*
 * Shows and edits the signed-in user's account: avatar, nickname and relationship to the child.
 * When the Desktop shows the page, onPageShown loads the user data and the baby info over HTTP
 * with the stored token, and registers the page with MainActivity for permission results, which
 * onPageDismiss clears. Tapping the avatar asks for storage permission if needed, then opens the
 * album; the result comes back through onPageActivityResult, is compressed, uploaded as a
 * multipart post, and the returned URL updates the avatar and the Account. A nickname edit or a
 * relation pick enables the complete button, whose hold-click sends both values and, on success,
 * stores them in the Account and goes back one page. mUserBean is shared state that must be loaded
 * before the relation picker can open.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.FetchBabyInfoBean;
import com.zalvotia.kidbook.bean.FetchBabyInfoDataBean;
import com.zalvotia.kidbook.bean.ResponseBean;
import com.zalvotia.kidbook.bean.UrlDataBean;
import com.zalvotia.kidbook.bean.UserBean;
import com.zalvotia.kidbook.bean.UserDataBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.ImageLubanUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 账号设置 新界面
 */
public class AccountManagePageNew extends LinearLayout implements Desktop.OnPageShownListener, Desktop.OnPageDismissListener, Desktop.OnActivityResult, ClickHoldAttacher.OnClickHoldedListener, PagePermissionCallbacks {


    /**
     * 头像
     */
    private ImageView iv_icon;
    /**
     * 昵称
     */
    private EditText et_nickname;
    /**
     * 身份设置
     */
    private TextView tv_identity;
    /**
     * 完成
     */
    private TextView btn_complete;
    /**
     * The nickname watcher of the last showing, removed before the next one fills the field.
     */
    private TextWatcher nickNameWatcher;



    /**
     * Set on each showing; updateUserInfo uses it to go back after a successful save, so saving
     * relies on onPageShown having run.
     */
    private Desktop mDesktop;
    /**
     * Null until getAccountUserData succeeds; updateUI reads it, the picker preselects from it and
     * writes the picked name back into it.
     */
    private UserBean mUserBean;
    /**
     * Kept from the last baby info response that carried a baby; only its relationship is read
     * here.
     */
    private FetchBabyInfoBean fetchBabyInfoBean;

    /**
     * Built anew by initPickView on each hold-click of the identity label.
     */
    private SinglePicker pv_relationPicker;//关系选择

    /**
     * Filled once in the constructor; their order is the order the picker shows.
     */
    private List<String> pick_list = new ArrayList<>();//关系picker


    /**
     * Sent with every request on this page; read again on each showing.
     */
    private String token;//token


    /**
     * Passed to startActivityForResult; onPageActivityResult handles only results carrying this
     * code.
     */
    public final static int PHOTO_RESULT_ID = 2005;

    /**
     * Passed to EasyPermissions; onPageViewPermissionsGranted does not compare it.
     */
    private static final int REQUEST_PERMISSION = 125;

    /**
     * hasPermissions checks the same array that is requested.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};


    public AccountManagePageNew(Context context) {
        this(context, null);
    }

    public AccountManagePageNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountManagePageNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        pick_list.add("爸爸");
        pick_list.add("妈妈");
        pick_list.add("爷爷");
        pick_list.add("奶奶");
        pick_list.add("外公/姥爷");
        pick_list.add("外婆/姥姥");
        // The last entry is also the default that updateUI writes when the user has no appellative
        // name.
        pick_list.add("其他");


        // Token as stored at construction; onPageShown reads it again.
        token = MainApp.getInfo4Account("token");
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iv_icon = findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // Without the permission the request goes through MainActivity, and the grant
                // arrives in onPageViewPermissionsGranted, which opens the album; with it, the
                // album opens at once. The context must be a MainActivity for the cast.
                if (!EasyPermissions.hasPermissions(getContext(), PERMISSIONS)) {
                    EasyPermissions.requestPermissions(((MainActivity) getContext()), "需要开启读取照片文件权限才能更换头像", REQUEST_PERMISSION, PERMISSIONS);
                } else {
                    selectPictureFromAlbum();
                }
            }
        });

        et_nickname = findViewById(R.id.et_nickname);
        tv_identity = findViewById(R.id.tv_identity);
        btn_complete = findViewById(R.id.btn_complete);
    }


    /**
     * 跟儿童的关系选择
     */
    private void initPickView() {

        // The context must be an Activity; each call replaces any earlier picker instance.
        pv_relationPicker = new SinglePicker<String>(((Activity) getContext()), pick_list);
        pv_relationPicker.setCanceledOnTouchOutside(true);
        pv_relationPicker.setCancelText(getResources().getString(R.string.cancel));
        pv_relationPicker.setCancelTextColor(getResources().getColor(R.color.color_FF721C));
        pv_relationPicker.setCancelTextSize(16);
        pv_relationPicker.setSubmitText(getResources().getString(R.string.sure));
        pv_relationPicker.setSubmitTextColor(getResources().getColor(R.color.color_FF721C));
        pv_relationPicker.setSubmitTextSize(16);
        pv_relationPicker.setPressedTextColor(getResources().getColor(R.color.color_D7D7D7));

        // 245 dp is converted to pixels for the current screen density.
        pv_relationPicker.setHeight(UIUtils.dip2px(getContext(), 245));
        pv_relationPicker.setTopLineVisible(false);
        pv_relationPicker.setTextColor(getResources().getColor(R.color.color_303030));
        pv_relationPicker.setTextSize(18);
        pv_relationPicker.setDividerColor(getResources().getColor(R.color.color_A6A6A6));
        pv_relationPicker.setDividerRatio(1f);
        pv_relationPicker.setOffset(5);

        pv_relationPicker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // A pick marks the form changed and updates both mUserBean and the label; the
                // label text is what updateUserInfo sends.
                btn_complete.setEnabled(true);
                mUserBean.setAppellativeName(item);
                tv_identity.setText(item);
            }
        });

    }


    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {
        mDesktop = desktop;

        // getData runs with the token held before the next line refreshes it; initRelation uses
        // the refreshed value. Both callbacks set tv_identity, so whichever response arrives last
        // decides the shown text.
        getData();

        new SH(getContext()).getInt("loginStatus", 0);

        token = MainApp.getInfo4Account("token");

        initRelation();

        // The hosting context must be a MainActivity; the registration lets it forward permission
        // results here until onPageDismiss clears it.
        final MainActivity mainActivity = (MainActivity) getContext();
        mainActivity.setPagePermissionCallbacks(this);
    }

    /**
     * 获取与宝宝的关系，初始化tv_identity
     */
    private void initRelation() {

        KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();

        kidbookHttpRequestor.fetchBabyInfo(token, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int responseState, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        // The data is turned into a string and parsed again into the typed bean.
                        FetchBabyInfoDataBean fetchBabyInfoDataBean = JSON.parseObject(response.getData().toString(), FetchBabyInfoDataBean.class);
                        // When the response has no baby, the bean from an earlier response is
                        // kept, so its relationship may still be shown.
                        if (fetchBabyInfoDataBean.getBaby() != null) {
                            fetchBabyInfoBean = fetchBabyInfoDataBean.getBaby();
                        }
                        // An empty or missing relationship leaves the label as it was.
                        if (fetchBabyInfoBean != null && !TextUtils.isEmpty(fetchBabyInfoBean.getRelationship())) {
                            tv_identity.setText(fetchBabyInfoBean.getRelationship());
                        }
                    } else {
                        String message = response.getMessage();
                        // A null response is ignored silently; a failure without a message shows a
                        // default failure text.
                        if (message == null) {
                            message = "信息获取失败";
                        }
                        PostToast.show(message);
                    }
                }
            }
        });
    }


    private void getData() {

        KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();
        kidbookHttpRequestor.getAccountUserData(token, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int responseState, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        UserDataBean userDataBean = JSON.parseObject(response.getData().toString(), UserDataBean.class);

                        // If the response has no user, mUserBean becomes null and updateUI changes
                        // nothing.
                        mUserBean = userDataBean.getUser();
                        updateUI();
                    } else {
                        String message = response.getMessage();
                        if (message == null) {
                            // A null message becomes an empty toast.
                            message = "";
                        }
                        PostToast.show(message);
                    }
                }
            }
        });
    }

    private void updateUI() {

        if (mUserBean != null) {
            et_nickname.removeTextChangedListener(nickNameWatcher);
            // The image URL gets NetUtil's suffix for a 124 by 124 image; the same drawable is
            // used as placeholder and on error.
            GlideFactory.setRounded(MainApp.instances, mUserBean.getImageUrl() + NetUtil.geturl(getContext(), 124, 124),
                    R.drawable.image_my_1, R.drawable.image_my_1, iv_icon, 45);

            //昵称
            if (TextUtils.isEmpty(mUserBean.getNickName())) {
                et_nickname.setText("");
                et_nickname.setHint("取个名字");
            } else {
                et_nickname.setText(mUserBean.getNickName());
                et_nickname.setHint("");
            }

            // The watcher is attached after the setText above, and an earlier showing's watcher
            // was removed, so filling in the stored nickname here does not trigger it. Any later
            // edit enables the complete button.
            et_nickname.addTextChangedListener(nickNameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    btn_complete.setEnabled(true);
                }
            });


            //关系
            if (TextUtils.isEmpty(mUserBean.getAppellativeName())) {
                // Written into mUserBean so the picker later preselects this entry.
                mUserBean.setAppellativeName("其他");
            }
            tv_identity.setText(mUserBean.getAppellativeName());
        }

    }

    @Override
    public boolean onClickHolded(View v, String funcationId) {

        // Exceptions from either case are printed and not passed on; the method returns false in
        // all cases.
        try {
            switch (v.getId()) {
                case R.id.tv_identity:

                    // Until the user data has loaded there is nothing to pick for.
                    if (mUserBean == null) {
                        PostToast.show("信息获取失败");
                        break;
                    }
                    initPickView();

                    // The stored name is normally one of pick_list's entries, since it is either
                    // picked from it or defaulted to its last entry.
                    pv_relationPicker.setSelectedItem(mUserBean.getAppellativeName());

                    pv_relationPicker.show();

                    break;
                case R.id.btn_complete:
                    // Saves whatever the fields hold when clicked.
                    updateUserInfo();
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }


    /**
     * 访问系统相册获取图片
     */
    public void selectPictureFromAlbum() {
        // Asks for a pick among images on external storage; the chosen item comes back as a
        // content URI.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            ((Activity) getContext()).startActivityForResult(intent, PHOTO_RESULT_ID);
        } catch (Exception exception) {
            // If no activity can take the intent or starting it throws, a failure toast is shown
            // instead.
            PostToast.show(R.string.failed);
        }
    }

    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
        // PHOTO_RESULT_ID is what selectPictureFromAlbum sends. data is null when the user leaves
        // the album without picking.
        if (requestCode == PHOTO_RESULT_ID && data != null) {
            Uri selectedImage = data.getData();
            if (selectedImage != null) {

                // The picked content URI is turned into a file path through the DATA column,
                // because compression takes a path. No cursor, row or column: the pick is ignored.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContext().getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                if (cursor == null) {
                    return;
                }
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
                if (picturePath == null) {
                    return;
                }

                LogManager.d(getClass().getSimpleName(), "图片地址" + picturePath);
                compressImage(picturePath);
            }
        }
    }


    /**
     * 压缩
     */
    private void compressImage(String img) {

        // Compression runs through ImageLubanUtil's callback; only a successful result leads to an
        // upload, and onStart does nothing.
        ImageLubanUtil.compressImage(getContext(), img, new ImageLubanUtil.ImageLubanCallBack() {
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
     * 上传用户头像
     */
    private void uploadUserAvatar(String filePath) {


        // With no network the upload is dropped; the second argument is passed as true.
        if (!InternetMonitor.checkInternet(getContext(), true)) {//如果无网络
            return;
        }
        // Tagging the request with this view lets OkGo find it by that tag, for example to cancel
        // it.
        PostRequest postRequest = OkGo.post("https://www.picturebooks.example//user/uploadUserAvatar").tag(this);

        // The token goes in the USER_TOKEN header and the compressed file in the multipart field
        // datfile.
        postRequest = (PostRequest) ((PostRequest) (postRequest.headers("USER_TOKEN", token)))
                .params("datfile", new File(filePath)).isMultipart(true);

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogManager.d(getClass().getSimpleName(), "图片上传返回结果:" + response.body());

                // The TypeReference keeps the generic data type, so getData returns a UrlDataBean.
                ResponseBean<UrlDataBean> dataBean = JSON.parseObject(response.body(), new TypeReference<ResponseBean<UrlDataBean>>() {
                });
                if (dataBean.isSuccess()) {

                    UrlDataBean urlDataBean = dataBean.getData();


                    // The new avatar is loaded from the returned URL with the same size suffix,
                    // but a different placeholder than updateUI.
                    GlideFactory.setRounded(MainApp.instances, urlDataBean.getUrl() + NetUtil.geturl(getContext(), 124, 124),
                            R.drawable.ic_head120, R.drawable.ic_head120, iv_icon, 45);


                    LogManager.d(getClass().getSimpleName(), "上传成功:" + JSON.toJSONString(dataBean));


                    Account account = MainApp.getAccount(getContext());
                    // Only the local Account is updated here; the new URL is not written into
                    // mUserBean.
                    account.setmImageUrl(urlDataBean.getUrl());

                } else {
                    String message = dataBean.getMessage();
                    if (message == null) {
                        message = "";
                    }
                    PostToast.show(message);
                }


            }

            @Override
            public void onError(Response<String> response) {
                // A failed upload is only logged; the user sees no toast.
                LogManager.d(getClass().getSimpleName(), "上传失败:" + response.body());


            }
        });
    }


    /**
     * 保存修改
     */
    private void updateUserInfo() {


        // The nickname is trimmed; the relationship is the label text, which may come from the
        // picker, updateUI or the baby info response.
        final String nickName = et_nickname.getText().toString().trim();
        final String appellativeName = tv_identity.getText().toString();

        KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();
        // The two remaining parameters are sent as empty strings.
        kidbookHttpRequestor.updateUserInfo(token, nickName, appellativeName, "", "", new BaseHttpRequestor.KidbookHttpTextResponse() {

            @Override
            public void onKidbookHttpTextResponsed(int responseState, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        PostToast.show("数据保存成功!");

                        Account account = MainApp.getAccount(getContext());
                        // The Account gets the same values that were sent, so later readers see
                        // them without refetching.
                        account.setmNickName(nickName);
                        account.setmAppellativeName(appellativeName);

                        // Goes back to the previous page only after a successful save; on failure
                        // the page stays with the message shown.
                        mDesktop.pre(null);
                    } else {
                        String message = response.getMessage();
                        if (message == null) {
                            message = "";
                        }
                        PostToast.show(message);
                    }
                }


            }
        });
    }


    @Override
    public void onPageViewPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Any granted request opens the album, whatever its request code.
        selectPictureFromAlbum();

    }

    /**
     * A denial does nothing; the avatar stays as it was.
     */
    @Override
    public void onPageViewPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPageDismiss(Desktop desktop, int layoutId, View dismiss) {
        ((MainActivity) getContext()).setPagePermissionCallbacks(null);
    }
}
