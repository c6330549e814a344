/*
 * Shows the baby profile held on the server and lets the user change its nickname, gender,
 * birthday and avatar. Each onPageShown fetches the profile again into fetchBabyInfoBean. That
 * single object is what the spinner, the date picker and the avatar upload all write into, and
 * what the save request reads from. The edit button toggles isEdit, and refreshUI enables or
 * disables the inputs to match. A new avatar goes through several steps: gallery pick, activity
 * result, path lookup, compression and multipart upload. The returned URL then goes into the bean
 * for the next save to send.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.zalvotia.kidbook.bean.FetchBabyInfoBean;
import com.zalvotia.kidbook.bean.FetchBabyInfoDataBean;
import com.zalvotia.kidbook.bean.ResponseBean;
import com.zalvotia.kidbook.bean.UrlDataBean;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BabyInfoPage extends LinearLayout implements Desktop.OnPageShownListener, Desktop.OnActivityResult, ClickHoldAttacher.OnClickHoldedListener, AdapterView.OnItemSelectedListener {
    private ImageView iv_baby;
    private EditText et_nickname;
    private Spinner sp_sex;
    private TextView tv_birth;
    private Button btn_edit;
    /**
     * Starts false, so the page opens read-only.
     */
    private boolean isEdit;
    public final static int PHOTO_RESULT_ID = 2018;
    /**
     * Starts as an empty bean so the spinner and the date picker have somewhere to write before
     * the fetch returns. A fetch replaces it only when the response carries a baby.
     */
    private FetchBabyInfoBean fetchBabyInfoBean = new FetchBabyInfoBean();
    /**
     * The last date parsed for or picked in the birthday dialog. It is kept across clicks so a
     * parse failure can fall back to it.
     */
    private Date date;
    /**
     * The birthday text is both parsed and formatted with this one pattern. The dialog opens on
     * the stored birthday only if that text is in year-month-day form.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Read once, when the view is constructed. The fetch, the avatar upload and the save all reuse
     * it.
     */
    private String token = MainApp.getInfo4Account("token");


    public BabyInfoPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BabyInfoPage(Context context) {
        this(context, null);
    }

    public BabyInfoPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iv_baby = findViewById(R.id.iv_baby);
        et_nickname = findViewById(R.id.et_nickname);
        sp_sex = findViewById(R.id.sp_sex);
        // Attached before any data arrives. Any selection, including the one set in code by
        // onPageShown, therefore writes its position into the bean as the gender.
        sp_sex.setOnItemSelectedListener(this);
        tv_birth = findViewById(R.id.tv_birth);
        btn_edit = findViewById(R.id.btn_edit);
        // isEdit is still false here, so the inputs start disabled and the button shows the edit
        // caption.
        refreshUI();
    }

    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {
        KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();
        // Runs on every show, so the fields are refilled from the server copy and unsaved local
        // edits are overwritten.
        kidbookHttpRequestor.fetchBabyInfo(token, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {

                if (response != null) {
                    if (response.isSuccess()) {
                        FetchBabyInfoDataBean fetchBabyInfoDataBean = JSON.parseObject(response.getData().toString(), FetchBabyInfoDataBean.class);

                        if (fetchBabyInfoDataBean.getBaby() != null) {
                            fetchBabyInfoBean = fetchBabyInfoDataBean.getBaby();
                        }
                        // The URL gets the suffix NetUtil.geturl builds for 124 by 124, and
                        // ic_head120 serves as both placeholder and error image.
                        GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, fetchBabyInfoBean.getBabyImageUrl() + NetUtil.geturl(getContext(), 124, 124), R.drawable.ic_head120, R.drawable.ic_head120, iv_baby);
                        et_nickname.setText(fetchBabyInfoBean.getBabyNickName());
                        // The gender number is used directly as the spinner position, so the
                        // spinner entries must follow the server's gender order. The false
                        // argument turns off the selection animation.
                        sp_sex.setSelection(fetchBabyInfoBean.getBabyGender(), false);
                        tv_birth.setText(fetchBabyInfoBean.getBabyBirthday());
                    } else {
                        PostToast.show(response.getMessage() == null ? "" : response.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gallery request code is handled. resultCode is not checked, and a null Intent
        // ends the pick.
        if (requestCode == PHOTO_RESULT_ID) {
            if (data == null) {
                return;
            }

            Uri selectedImage = data.getData();

            // Resolves the content Uri to a file path through the DATA column, reading only the
            // first row. No cursor, row or column: the pick is ignored.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor c = getContext().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (c == null) {
                return;
            }
            int columnIndex = c.getColumnIndex(filePathColumn[0]);
            String picturePath = c.moveToFirst() && columnIndex >= 0 ? c.getString(columnIndex) : null;
            c.close();
            if (picturePath == null) {
                return;
            }
            LogManager.d(getClass().getSimpleName(), "图片地址" + picturePath);
            compressImage(picturePath);
        }
    }

    private void compressImage(String picturePath) {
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

    /**
     * Returns early without a connection. The device id goes as a URL parameter and the file as
     * the multipart field "datfile". A successful upload shows the image and keeps its URL in the
     * bean, which the next save sends.
     */
    private void uploadBabyAvatar(String path) {
        if (!InternetMonitor.checkInternet(getContext(), true)) {
            return;
        }
        String deviceId = fetchBabyInfoBean.getDeviceId();
        List<String> deviceIds = new ArrayList<>();
        // Passed as a one-element list because this addUrlParams overload takes a list of values
        // for the key.
        deviceIds.add(deviceId);
        // tag(this) ties the request to this view so OkGo can cancel it by that tag.
        OkGo.<String>post("https://www.picturebook.example//user/uploadBabyAvatar")
                .tag(this)
                .headers("USER_TOKEN", token)
                .addUrlParams("deviceId", deviceIds)
                .params("datfile", new File(path))
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogManager.d(getClass().getSimpleName(), "图片上传返回结果:" + response.body());
                        // The TypeReference keeps the generic UrlDataBean type, so getData returns
                        // that bean rather than a plain JSON object.
                        ResponseBean<UrlDataBean> responseBean = JSON.parseObject(response.body(), new TypeReference<ResponseBean<UrlDataBean>>() {
                        });
                        if (responseBean.isSuccess()) {
                            UrlDataBean urlDataBean = responseBean.getData();
                            // The display URL gets the same 124 by 124 suffix as in onPageShown,
                            // while the bean keeps the URL without it.
                            GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, urlDataBean.getUrl() + NetUtil.geturl(getContext(), 124, 124), R.drawable.ic_head120, R.drawable.ic_head120, iv_baby);
                            fetchBabyInfoBean.setBabyImageUrl(urlDataBean.getUrl());
                            LogManager.d(getClass().getSimpleName(), "上传成功:" + JSON.toJSONString(responseBean));
                        } else {
                            PostToast.show(responseBean.getMessage() == null ? "" : responseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures are only logged, and the user sees no message.
                        LogManager.d(getClass().getSimpleName(), "上传失败:" + response.body());
                    }
                });
    }


    @Override
    public boolean onClickHolded(View v, String funcationId) {
        // Returns false for every id.
        switch (v.getId()) {
            case R.id.iv_baby:
                selectPictureFromAlbum();
                break;
            case R.id.tv_birth:
                try {
                    // An empty birthday opens the dialog on today. A parse failure keeps the
                    // previous date if there is one and otherwise uses today, so cal.setTime below
                    // always gets a date.
                    if (!TextUtils.isEmpty(fetchBabyInfoBean.getBabyBirthday())) {
                        date = format.parse(fetchBabyInfoBean.getBabyBirthday());
                    } else {
                        date = new Date();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    if (date == null) {
                        date = new Date();
                    }
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int year = cal.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no
                // adjustment is needed.
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DATE);
                DatePickerDialog datePicker = new DatePickerDialog(getContext(), DatePickerDialog.THEME_HOLO_LIGHT,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // This Date constructor takes years since 1900 and a zero-based
                                // month, matching the picker's values. Picking the sixth month
                                // gives monthOfYear 5, which the format writes as 06.
                                date = new Date(year - 1900, monthOfYear, dayOfMonth);
                                String time = format.format(date);
                                tv_birth.setText(time);
                                // The picked date goes into the bean at once but reaches the
                                // server only when the edit button saves.
                                fetchBabyInfoBean.setBabyBirthday(time);
                            }
                        }, year, month, day);
                datePicker.show();
                break;
            case R.id.btn_edit:
                // Pressing while editing saves first and then leaves edit mode, while pressing
                // while not editing only enters it. The mode flips before the save response
                // arrives, so a failed save still returns the page to read-only with the local
                // values kept.
                if (isEdit) {
                    updateBabyInfo();
                }
                isEdit = !isEdit;
                refreshUI();
                break;
        }
        return false;
    }

    public void selectPictureFromAlbum() {
        // ACTION_PICK on external images returns a content Uri, which onPageActivityResult
        // resolves under PHOTO_RESULT_ID.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // The cast and the launch both sit inside the try. A Context that is not an Activity, or
        // no app able to handle the pick, ends in the failure toast.
        try {
            ((Activity) getContext()).startActivityForResult(intent, PHOTO_RESULT_ID);
        } catch (Exception e) {
            PostToast.show(R.string.failed);
        }

    }

    private void updateBabyInfo() {
        // Only the nickname is read from its field here. Gender, birthday and image URL were
        // written into the bean as they changed.
        fetchBabyInfoBean.setBabyNickName(et_nickname.getText().toString().trim());
        KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();
        // The relationship is not part of this request.
        kidbookHttpRequestor.updateBabyInfo(token, fetchBabyInfoBean.getBabyBirthday(), fetchBabyInfoBean.getBabyGender(), fetchBabyInfoBean.getBabyImageUrl(), fetchBabyInfoBean.getBabyNickName(), new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {

                if (response != null) {
                    if (response.isSuccess()) {
                        PostToast.show("修改成功");
                    } else {
                        PostToast.show(response.getMessage() == null ? "" : response.getMessage());
                    }
                }
            }
        });
    }

    private void refreshUI() {
        et_nickname.setEnabled(isEdit);
        sp_sex.setEnabled(isEdit);
        tv_birth.setEnabled(isEdit);
        // The caption names what the next press does: save while editing, edit otherwise.
        if (isEdit) {
            btn_edit.setText("保存");
        } else {

            btn_edit.setText("编辑");
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the spinner position as the gender number, the reverse of the setSelection call
        // in onPageShown.
        fetchBabyInfoBean.setBabyGender(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
