/*
 * Shows the beginner guide screen and routes its three buttons. The back arrow closes it, the
 * confirm button opens the barcode scanner, and the activation link opens the member page. The
 * screen also closes when tapped outside and whenever it is paused, so starting either target
 * activity ends it as well.
 */
package com.zalvotia.kidbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ScanbarcodeActivity;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;

import java.util.List;

/**
 * 新手指南
 */

public class ExplainActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;

    private ImageView cancelBack;

    private TextView explainEmplot;

    private List<ImageView> mImageList;
    private List<View> mDots;

    private LinearLayout pointContainer;//小圆点容器

    private Button experienc;

    private TextView active_member;

    private List<Integer> imgae_ids; //所展示的图片id

    private boolean ismember;   //判断是不是会员

    private int pPosition = 0;//上一个小圆点位置
    private int cPosition = 0;//当前小圆点位置

    private List<Integer> imageRess;
    private List<Integer> titleRes;

    private boolean isStop = false;

    private static int PAGER_TIOME = 10000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets a touch outside the window finish the guide.
        this.setFinishOnTouchOutside(true);
        setContentView(R.layout.guide_explain_layout);
        initViews();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means the guide never stays behind the scanner or the member page.
        finish();
    }


    //初始化界面,非静态控件
    private void initViews() {
        mViewPager = findViewById(R.id.viewPager);
        cancelBack = findViewById(R.id.cancel_back);
        explainEmplot = findViewById(R.id.explain_employ);
        pointContainer = findViewById(R.id.point_container);
        experienc = findViewById(R.id.confirm_experienc);
        active_member = findViewById(R.id.scancode_active_member);
    }


    //所有监听事件
    protected void initListener() {
        experienc.setOnClickListener(this);
        cancelBack.setOnClickListener(this);
        active_member.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back arrow closes the guide as the back key does.
        switch (view.getId()) {
            case R.id.cancel_back:
                finish();
                break;
            case R.id.confirm_experienc:
                handleConfirm();
                break;
            case R.id.scancode_active_member:
                toMemberBuyWebView();
                break;
        }
    }

    /**
     * 确认按钮点击事件
     */
    private void handleConfirm() {

        // ismember is not set in this class, so it stays false and each tap opens the scanner.
        if (!ismember) {
            startActivity(new Intent(this,ScanbarcodeActivity.class));
        }
    }

    /**
     * 激活按钮事件
     */
    private void toMemberBuyWebView() {
        // With no member data cached, this asks the app to refresh the member and stops; the
        // member page does not open on this tap.
        if (MainApp.getMember(getApplicationContext()) == null) {
            MainApp.instances.doUpdateMember(false);
            return;
        }

        // The page title comes from the member string resource.
        String title = getApplicationContext().getResources().getString(R.string.member);
        String url = "https://h5.storyapp.example/template/html/memberCenter/index.html#/vipPage";
        // The title and the member-centre address are handed to MainApp, which opens the page.
        MainApp.instances.toMemberEquities(this, url, title);
    }
}
