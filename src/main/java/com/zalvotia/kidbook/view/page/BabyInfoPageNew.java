/*
 * Lets the user view and edit a baby profile. Each time the page is shown it fetches the profile
 * and fills the avatar, nickname, gender and birthday views. The fetched bean is the one working
 * copy that every picker, the avatar upload and the final update read from and write to. Gender
 * and birthday use wheel pickers that are built fresh on each tap in onClickHolded. The avatar
 * goes album pick, then onPageActivityResult, then compressImage, then uploadBabyAvatar, which
 * stores the returned URL in the bean. Any edit enables btn_complete, whose action sends the
 * bean's fields to the server and goes back a page on success.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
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
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 宝贝信息
 */

public class BabyInfoPageNew extends LinearLayout implements Desktop.OnPageShownListener, Desktop.OnActivityResult, ClickHoldAttacher.OnClickHoldedListener,
        AdapterView.OnItemSelectedListener {

    private Desktop mDesktop;
    private ImageView iv_baby;
    private EditText et_nickname;
    private TextView tv_sex;
    private TextView tv_birth;
    private Button btn_complete;
    /**
     * Starts as an empty bean so the pickers and the update have something to write into even if
     * the fetch returns no baby. It is replaced by the server's object when the fetch succeeds.
     */
    private FetchBabyInfoBean fetchBabyInfoBean = new FetchBabyInfoBean();
    /**
     * Formats today's date when no birthday is stored and parses the stored birthday for the date
     * picker. That means the stored birthday must be dash-separated year-month-day.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the date the birth picker opens on; it is assigned in onClickHolded before each show.
     */
    private Date date;
    private SinglePicker pv_sex_picker;
    private DatePicker pv_birth_picker;
    /**
     * Labels for the gender picker; a label's index is the gender code written to the bean, so
     * their order matters.
     */
    private List<String> sex_list = new ArrayList<>();
    /**
     * Passed to startActivityForResult and matched in onPageActivityResult to recognise the album
     * pick.
     */
    public static final int PHOTO_RESULT_ID = 2018;
    /**
     * Read once when the view is created and used as the credential for the fetch, the upload and
     * the update.
     */
    private String token = MainApp.getInfo4Account("token");


    public BabyInfoPageNew(final Context context) {
        this(context, null);
    }

    public BabyInfoPageNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyInfoPageNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Insertion order fixes the codes: index 0 is "小王子" and index 1 is "小公主", which matches
        // onPageShown showing gender 1 as "小公主".
        sex_list.add("小王子");
        sex_list.add("小公主");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iv_baby = findViewById(R.id.iv_baby);
        // Tapping the avatar opens the album; the chosen picture comes back through
        // onPageActivityResult.
        iv_baby.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPictureFromAlbum();
            }
        });
        et_nickname = findViewById(R.id.et_nickname);
        tv_sex = findViewById(R.id.tv_sex);
        tv_birth = findViewById(R.id.tv_birth);
        // This class only ever enables btn_complete and never disables it, so its starting state
        // comes from the layout.
        btn_complete = findViewById(R.id.btn_complete);
    }


    @Override
    public void onPageShown(final Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {
        // Kept so that a successful update can return to the previous page through mDesktop.pre.
        mDesktop = desktop;
        KidbookHttpRequestor requestor = new KidbookHttpRequestor();
        // The fetch runs on every show, so unsaved edits are replaced by the server copy when the
        // page is shown again.
        requestor.fetchBabyInfo(token, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int requestCode, BaseHttpRequestor.Response response) {
                // A null response is ignored with no message; a failed one shows the server
                // message or a fallback toast.
                if (response != null) {
                    if (response.isSuccess()) {
                        FetchBabyInfoDataBean data = JSON.parseObject(response.getData().toString(), FetchBabyInfoDataBean.class);
                        // With no baby object, the empty bean from the field initializer stays,
                        // and the defaults below fill the views: the default image, "宝贝" and
                        // today's date.
                        if (data.getBaby() != null) {
                            fetchBabyInfoBean = data.getBaby();
                        }

                        // The URL gets the size suffix from NetUtil.geturl for 124 by 124, and the
                        // default boy drawable serves as both placeholder and error image.
                        GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, fetchBabyInfoBean.getBabyImageUrl() + NetUtil.geturl(getContext(), 124, 124),
                                R.drawable.id_image_default_boy,
                                R.drawable.id_image_default_boy, iv_baby);
                        // An empty URL would leave only the suffix to load, so the default boy
                        // image is also set directly.
                        if (TextUtils.isEmpty(fetchBabyInfoBean.getBabyImageUrl())) {
                            iv_baby.setImageResource(R.drawable.id_image_default_boy);

                        }
                        // The text is set before the watcher is attached, so filling the field
                        // here does not enable btn_complete.
                        et_nickname.setText(fetchBabyInfoBean.getBabyNickName());
                        if (TextUtils.isEmpty(fetchBabyInfoBean.getBabyNickName())) {
                            et_nickname.setText("宝贝");
                        }
                        // Every show attaches another watcher; from this point any text change
                        // enables btn_complete.
                        et_nickname.addTextChangedListener(new TextWatcher() {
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
                        // Gender 1 shows the second label; 0 and any other value show the first.
                        if (fetchBabyInfoBean.getBabyGender() == 1) {
                            tv_sex.setText("小公主");
                        } else {
                            tv_sex.setText("小王子");
                        }
                        // Today's date is only displayed here. The bean's birthday stays empty, so
                        // the update sends no birthday unless the date picker is used.
                        if (TextUtils.isEmpty(fetchBabyInfoBean.getBabyBirthday())) {
                            Date date = new Date();
                            tv_birth.setText(format.format(date));
                        } else {
                            // The stored dash form is shown with dots, for example 2019-03-07
                            // displays as 2019.03.07.
                            tv_birth.setText(fetchBabyInfoBean.getBabyBirthday().replace('-', '.'));
                        }

                    } else {
                        String message = response.getMessage();
                        if (message == null) {
                            message = "信息获取失败";
                        }
                        PostToast.show(message);
                    }
                }
            }
        });


    }

    /**初始化性别选择器*/
    private void initSexPickView() {

        // Built again on each tap. The cast requires the page's context to be an Activity.
        pv_sex_picker = new SinglePicker<String>((Activity) getContext(), sex_list);
        pv_sex_picker.setCanceledOnTouchOutside(true);
        pv_sex_picker.setCancelText(getResources().getString(R.string.cancel));
        pv_sex_picker.setCancelTextColor(getResources().getColor(R.color.color_FF721C));
        pv_sex_picker.setCancelTextSize(16);
        pv_sex_picker.setSubmitText(getResources().getString(R.string.sure));
        pv_sex_picker.setSubmitTextColor(getResources().getColor(R.color.color_FF721C));
        pv_sex_picker.setSubmitTextSize(16);
        pv_sex_picker.setPressedTextColor(getResources().getColor(R.color.color_D7D7D7));
        pv_sex_picker.setHeight(UIUtils.dip2px(getContext(), 245));
        pv_sex_picker.setTopLineVisible(false);
        pv_sex_picker.setTextColor(getResources().getColor(R.color.color_303030));
        pv_sex_picker.setTextSize(18);
        pv_sex_picker.setDividerColor(getResources().getColor(R.color.color_A6A6A6));
        pv_sex_picker.setDividerRatio(1);
        pv_sex_picker.setOffset(5);
        // The picked index is stored directly as the gender code: 0 for the first label, 1 for the
        // second.
        pv_sex_picker.setOnItemPickListener(new SinglePicker.OnItemPickListener() {
            @Override
            public void onItemPicked(int index, Object item) {
                btn_complete.setEnabled(true);
                fetchBabyInfoBean.setBabyGender(index);
                tv_sex.setText((String) item);
                // The placeholder follows the gender only while no avatar URL is set: the boy
                // image for index 0, the girl image otherwise.
                if (TextUtils.isEmpty(fetchBabyInfoBean.getBabyImageUrl())) {
                    if (index == 0) {
                        iv_baby.setImageResource(R.drawable.id_image_default_boy);
                    } else {
                        iv_baby.setImageResource(R.drawable.baby_default_image_girl);
                    }
                }
            }
        });
    }

    /**初始化出生日期选择器*/
    private void initBirthView() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar months are zero-based while the picker's months start at 1, hence the +1.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        pv_birth_picker = new DatePicker((Activity) getContext());
        pv_birth_picker.setCanceledOnTouchOutside(true);
        pv_birth_picker.setCancelText(getResources().getString(R.string.cancel));
        pv_birth_picker.setCancelTextColor(getResources().getColor(R.color.color_FF721C));
        pv_birth_picker.setCancelTextSize(16);
        pv_birth_picker.setSubmitText(getResources().getString(R.string.sure));
        pv_birth_picker.setSubmitTextColor(getResources().getColor(R.color.color_FF721C));
        pv_birth_picker.setSubmitTextSize(16);
        pv_birth_picker.setPressedTextColor(getResources().getColor(R.color.color_D7D7D7));
        pv_birth_picker.setHeight(UIUtils.dip2px(getContext(), 245));
        pv_birth_picker.setTopLineVisible(false);
        pv_birth_picker.setTextColor(getResources().getColor(R.color.color_303030));
        pv_birth_picker.setTextSize(18);
        pv_birth_picker.setDividerColor(getResources().getColor(R.color.color_A6A6A6));
        pv_birth_picker.setDividerRatio(1);
        pv_birth_picker.setOffset(5);
        // Dates can be picked from 1900-01-01 up to today, so a future birthday cannot be chosen.
        pv_birth_picker.setRangeStart(1900, 1, 1);
        pv_birth_picker.setRangeEnd(year, month, day);
        pv_birth_picker.setResetWhileWheel(false);
        pv_birth_picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                btn_complete.setEnabled(true);
                // The picker's parts are joined with dashes for the bean, matching format's
                // pattern, and with dots for display. A pick of year Y, month M and day D becomes
                // "Y-M-D" in the bean and "Y.M.D" on screen.
                fetchBabyInfoBean.setBabyBirthday(year + "-" + month + "-" + day);
                tv_birth.setText(year + "." + month + "." + day);
            }
        });
    }


    /**
     * Dispatches by view id and returns false for every id.
     */
    @Override
    public boolean onClickHolded(View v, String functionId) {
        switch (v.getId()) {
            case R.id.btn_complete:
                updateBabyInfo();
                break;
            case R.id.tv_birth:
                initBirthView();
                try {
                    // A stored birthday is parsed with the dash pattern; with none stored, the
                    // picker opens on today.
                    if (!TextUtils.isEmpty(fetchBabyInfoBean.getBabyBirthday())) {
                        date = format.parse(fetchBabyInfoBean.getBabyBirthday());
                    } else {
                        date = new Date();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int year = cal.get(Calendar.YEAR);
                // Converts the zero-based Calendar month to the picker's month, which starts at 1.
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                pv_birth_picker.setSelectedItem(year, month, day);
                pv_birth_picker.show();
                break;
            case R.id.tv_sex:
                initSexPickView();
                // Opens on the stored gender code used as a list index, so the code is expected to
                // be 0 or 1.
                pv_sex_picker.setSelectedItem(fetchBabyInfoBean.getBabyGender());
                pv_sex_picker.show();
                break;
        }
        return false;
    }

    /**从相册选取照片*/
    public void selectPictureFromAlbum() {
        // ACTION_PICK on the external images URI with an image MIME type asks a gallery app for
        // one picture.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            ((Activity) getContext()).startActivityForResult(intent, PHOTO_RESULT_ID);
        } catch (Exception e) {
            PostToast.show(R.string.failed);
        }
    }

    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and non-null data are checked; resultCode is not looked at.
        if (requestCode == PHOTO_RESULT_ID && data != null) {
            Uri selectedImage = data.getData();
            if (selectedImage == null) {
                return;
            }
            // The file path column is read because compression needs a file path rather than a
            // content URI. No cursor, row or column: the pick is ignored.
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
            LogManager.d(getClass().getSimpleName(),"图片地址"+picturePath);
            // Compression runs through a callback. The upload starts from its onSuccess, and
            // onError drops the picture without any message.
            compressImage(picturePath);

        }

    }

    /**压缩图片*/
    private void compressImage(String path) {
        ImageLubanUtil.compressImage(getContext(), path, new ImageLubanUtil.ImageLubanCallBack() {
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

    /**上传头像*/
    private void uploadBabyAvatar(String path) {
        // The upload starts only when InternetMonitor reports a connection; otherwise nothing is
        // sent.
        if (InternetMonitor.checkInternet(getContext(), true)) {
            String deviceId = fetchBabyInfoBean.getDeviceId();
            String url = "https://www.app-host.example//user/uploadBabyAvatar";
            // The bean's device id is wrapped in a one-element list for the deviceId URL
            // parameter.
            List<String> deviceIds = new ArrayList<>();
            deviceIds.add(deviceId);
            PostRequest<String> request = OkGo.<String>post(url)
                    .tag(this)
                    .headers("USER_TOKEN", token)
                    .addUrlParams("deviceId", deviceIds);
            // The compressed file goes in the multipart field datfile, and isMultipart(true)
            // forces multipart encoding.
            request = request.params("datfile", new File(path));
            request.isMultipart(true).execute(new StringCallback() {

                @Override
                public void onSuccess(Response<String> response) {
                    LogManager.d(getClass().getSimpleName(), "图片上传返回结果:" + response.body());
                    // The body is parsed into a ResponseBean whose data is a UrlDataBean holding
                    // the new avatar URL.
                    ResponseBean<UrlDataBean> responseBean = JSON.parseObject(response.body(), new TypeReference<ResponseBean<UrlDataBean>>() {
                    });
                    if (responseBean.isSuccess()) {
                        UrlDataBean urlDataBean = responseBean.getData();
                        GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, urlDataBean.getUrl() + NetUtil.geturl(getContext(), 124, 124),
                                R.drawable.id_image_default_boy,
                                R.drawable.id_image_default_boy, iv_baby);
                        // The new URL is only kept in the bean here; it is saved to the profile
                        // when btn_complete triggers updateBabyInfo.
                        fetchBabyInfoBean.setBabyImageUrl(urlDataBean.getUrl());
                        btn_complete.setEnabled(true);
                        LogManager.d(getClass().getSimpleName(), "上传成功:" + JSON.toJSONString(responseBean));

                    } else {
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

    /**修改宝贝信息*/
    private void updateBabyInfo() {
        // The nickname is trimmed, so a field of only spaces sends an empty nickname.
        fetchBabyInfoBean.setBabyNickName(et_nickname.getText().toString().trim());
        KidbookHttpRequestor requestor = new KidbookHttpRequestor();
        // All five values are read from the bean at this moment, so picker and upload changes go
        // out together, with the birthday in dash form.
        requestor.updateBabyInfo(token, fetchBabyInfoBean.getBabyBirthday(), fetchBabyInfoBean.getBabyGender(), fetchBabyInfoBean.getBabyImageUrl(),
                fetchBabyInfoBean.getBabyNickName(), new BaseHttpRequestor.KidbookHttpTextResponse() {
                    @Override
                    public void onKidbookHttpTextResponsed(int requestCode, BaseHttpRequestor.Response response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                PostToast.show("修改成功");
                                // The page goes back only on success; on failure it stays open and
                                // shows the server message.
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
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Sets the gender code from an adapter position, using the same index-to-code rule as the
        // gender picker.
        fetchBabyInfoBean.setBabyGender(position);
    }


    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
