/*
 * Lists device models to choose from. One option opens BindModeActivity directly, and the others
 * route to the main screen with the bind-step layout and a type code for the chosen device. The
 * back arrow acts like the system back key.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;

@Route(path = "/activity2/DeviceChoiceActivity")
public class DeviceChoiceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private View deviceBindView;
    private LinearLayout mLlXbkQ1;
    private LinearLayout mLlXbkSuper;
    private LinearLayout deviceItemChill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_choice);
        StatusBarUtil.setLightMode(this);
        initView();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        deviceItemChill = findViewById(R.id.device_item_chill);
        mLlXbkQ1 = findViewById(R.id.ll_xbk_Q1);
        mLlXbkSuper = findViewById(R.id.ll_xbk_super);
        deviceBindView = findViewById(R.id.llayout_device_babycare);
        mIvBack.setOnClickListener(this);
        deviceItemChill.setOnClickListener(this);
        mLlXbkQ1.setOnClickListener(this);
        mLlXbkSuper.setOnClickListener(this);
        deviceBindView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Type codes: the Q1 row sends "1", the chill row sends "3" and the babycare row sends
        // "4". The super row skips toPage and opens BindModeActivity with an explicit intent.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_xbk_Q1:
                toPage("1");
                break;
            case R.id.ll_xbk_super:
                startActivity(new Intent(this,BindModeActivity.class));
                break;
            case R.id.device_item_chill:
                toPage("3");
                break;
            case R.id.llayout_device_babycare:
                toPage("4");
                break;
        }
    }

    /**
     * Every device uses the same route, callback flag and layout; only the type string differs.
     */
    private void toPage(String type) {
        ARouter.getInstance()
                .build("/activity/main_activity")
                .withBoolean("isCallBack", true)
                .withInt("layout", R.layout.page_bind_step)
                .withString("type",type)
                .navigation();
    }
}
