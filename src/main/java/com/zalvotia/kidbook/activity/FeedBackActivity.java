/*
 * Gathers feedback from six checkboxes and a text box and zips the logger folder on external
 * storage. It then uploads the archive through the app's OSS manager and posts the text plus the
 * uploaded file's URL to the feedback endpoint. Each step runs only after the one before succeeds.
 * lastTime is shared between the tap handler and the callbacks: it blocks a new submit within 60
 * seconds, and failures reset it.
 */
package com.zalvotia.kidbook.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.FeedBack;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.FileUtils;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.utils.ZipUtils;

import java.io.IOException;
import java.util.Date;

import oujia.jd.lib.JD;

/** 在线反馈 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvSubmit;
    private RelativeLayout rlTitle;
    /**
     * Ids of the six checkboxes, in the same order as cb.
     */
    private int[] cdRes = new int[]{R.id.feed_back_cb_0, R.id.feed_back_cb_1, R.id.feed_back_cb_2, R.id.feed_back_cb_3, R.id.feed_back_cb_4, R.id.feed_back_cb_5};
    private CheckBox cb_0, cb_1, cb_2, cb_3, cb_4, cb_5;
    /**
     * The array starts with six null entries copied from the unset fields. initViews fills each
     * slot by index from cdRes, so both arrays must keep the same length and order.
     */
    private CheckBox[] cb = new CheckBox[]{cb_0, cb_1, cb_2, cb_3, cb_4, cb_5};
    private EditText etInport;

    /**
     * Millisecond time of the last accepted submit; 0 lets the next tap through at once.
     */
    private long lastTime;                                          //为了防止频繁提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.read_feed_back);
        initViews(savedInstanceState);
        initListener();
        MainApp.instances.cleanDiskLogs();

    }


    private void initViews(Bundle savedInstanceState) {
        ivBack = findViewById(R.id.feed_back_back);
        tvSubmit = findViewById(R.id.feed_back_submit);
        rlTitle = findViewById(R.id.feed_back_rl_title);
        etInport = findViewById(R.id.feed_back_et_input);

        for (int i = 0; i < cb.length; i++) {
            cb[i] = findViewById(cdRes[i]);
        }

        // Adds the status bar height to the top padding so the title row sits below the status
        // bar. The bottom padding is set to 0.
        rlTitle.setPadding(rlTitle.getPaddingLeft(), rlTitle.getPaddingTop() + statusBarHeight, rlTitle.getPaddingRight(), 0);
    }


    private void initListener() {

        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.feed_back_back == id) {
            onBackPressed();
        } else if (R.id.feed_back_submit == id) {
            doHandleFeedBack();
        }
    }


    private void doHandleFeedBack() {
        // Example: a tap 30000 ms after the last accepted one is refused with a toast.
        if (System.currentTimeMillis() - lastTime < 60 * 1000) {
            PostToast.show("已经反馈", R.drawable.happy_image);
            return;
        }
        // The timestamp is taken before validation. An empty form, a failed zip or a failed upload
        // resets it to 0 so the user can retry at once.
        lastTime = System.currentTimeMillis();
        StringBuilder content = new StringBuilder();
        for (CheckBox ch : cb) {
            if (ch.isChecked()) {
                // Each checked box adds "|" and then its label.
                content.append("|").append(ch.getText());
            }
        }

        String remark = etInport.getText().toString();
        if (!TextUtils.isEmpty(remark)) {
            content.append("|").append(remark);
        }

        if (content.length() == 0) {
            PostToast.show("请选择或者填写您遇到的问题！");
            lastTime = 0;
            return;
        }
        final FeedBack feedBack = new FeedBack();
        // deleteCharAt(0) drops the leading "|". Boxes "A" and "C" plus remark "x" build "|A|C|x"
        // and send "A|C|x". The empty check above keeps this from running on an empty builder.
        feedBack.setContent(content.deleteCharAt(0).toString());

        try {
            String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
            String path = sd + "/logger/";
            final String zipLog = sd + "/logger.zip";
            // Removes any earlier archive so the zip holds only the current logs.
            FileUtils.deleteFile(zipLog);
            boolean zip = ZipUtils.zipFile(path, zipLog);
            if (!zip) {
                lastTime = 0;
                PostToast.show("问题反馈失败", R.drawable.sad_image);
            } else {
                String username = MainApp.getInfo4Account("USER_NAME");
                String remotePath = "logger/";
                remotePath += username + "/";
                // The object key reads logger/<user name>/<yyyy-MM-dd HH:mm>.zip.
                remotePath += TimeUtilHJ.date2String(new Date(), "yyyy-MM-dd HH:mm") + ".zip";
                MainApp.instances.getOssManager().uploadOSSFile(zipLog, remotePath, new JD.OnFileUploadFinish() {
                    @Override
                    public void onFileUploadFinish(boolean status, int uploadCount, String ossFolder, String url) {
                        if (!status) {
                            lastTime = 0;
                            PostToast.show("问题反馈失败", R.drawable.sad_image);
                            return;
                        }
                        // The uploaded archive's URL goes into the feedback body next to the text
                        // content.
                        feedBack.setAddress(url);
                        // Only success is handled here. A failed post does not reset lastTime, so
                        // the 60-second wait still applies.
                        NetUtil.doPost("https://api.storyapp.example/device/app/feedback", JSON.toJSONString(feedBack), new TextListener(MainApp.instances) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                PostToast.show("问题反馈成功", R.drawable.happy_image);
                                // The archive is deleted only after the post succeeds. On any
                                // failure it stays until the next submit removes it at the start.
                                FileUtils.deleteFile(zipLog);
                            }
                        });
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
            lastTime = 0;
            PostToast.show("问题反馈失败", R.drawable.sad_image);
        }

    }


}
