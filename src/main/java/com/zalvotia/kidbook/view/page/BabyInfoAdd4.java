/*
 * Collects the baby's relationship to the parent as a single choice among seven checkboxes that
 * behave like a radio group, and carries the profile bean from the previous page on to the next.
 * onPageShown stores the Desktop, takes the bean from the page parameter and attaches the checkbox
 * listener, so it has to run before any checkbox change. onCheckedChanged writes the chosen box's
 * text into that bean, and onClickHolded passes the same bean forward.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.FetchBabyInfoBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

public class BabyInfoAdd4 extends LinearLayout implements Desktop.OnPageShownListener, Desktop.OnActivityResult, ClickHoldAttacher.OnClickHoldedListener, CompoundButton.OnCheckedChangeListener {//家长资料
    private FetchBabyInfoBean fetchBabyInfoBean;
    private String token;
    private TextView tv_right;
    /**
     * Assigned in onPageShown and used for every navigation in onClickHolded.
     */
    private Desktop mDesktop;
    private int id;
    private SH sh;
    private String[] stringArrays = {"爸爸","妈妈","爷爷","奶奶","外婆&#047;姥姥","外公&#047;姥爷","其他"};
    /**
     * Exactly seven slots, one for each checkbox id looked up in onPageShown. onCheckedChanged
     * walks all of them, so every slot must be filled before any box changes.
     */
    private CheckBox[] checkBoxes = new CheckBox[7];

    public BabyInfoAdd4(Context context) {
        super(context);
    }

    public BabyInfoAdd4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyInfoAdd4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onClickHolded(View v, String funcationId) {
        // Returns false for every id after navigating. Back opens the previous page with no
        // parameter, while the next button and tv_right pass the bean forward so later pages keep
        // the choices made so far.
        switch (v.getId()) {
            case R.id.iv_back:
                mDesktop.show(R.layout.page_babyinfoadd3, null);
                break;
            case R.id.btn_babyinfoadd4:
                mDesktop.show(R.layout.page_babyinfoadd5, fetchBabyInfoBean);
                break;
            case R.id.tv_right:
                // tv_right is set GONE in onFinishInflate, so this branch is reached only once
                // that view is made visible again.
                mDesktop.show(R.layout.page_home, fetchBabyInfoBean);

                break;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        token = MainApp.getInfo4Account("token");
        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

    }

    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {
        StatusBarUtil.setLightMode((Activity) getContext());
        mDesktop = desktop;
        // Page 5's back button shows this page with a null parm. In that case the bean already
        // held from the earlier show is kept, along with the relationship stored in it.
        if (parm != null) {
            fetchBabyInfoBean = (FetchBabyInfoBean) parm;
        }
        //配置checkBox
        checkBoxes[0] = findViewById(R.id.rb_babyinfo_father);
        checkBoxes[1] = findViewById(R.id.rb_babyinfo_mother);
        checkBoxes[2] = findViewById(R.id.rb_babyinfo_grandpa);
        checkBoxes[3] = findViewById(R.id.rb_babyinfo_grandma);
        checkBoxes[4] = findViewById(R.id.rb_babyinfo_grandpa1);
        checkBoxes[5] = findViewById(R.id.rb_babyinfo_grandma1);
        checkBoxes[6] = findViewById(R.id.rb_babyinfo_other);
        // Runs on every show. setOnCheckedChangeListener replaces any earlier listener, so
        // repeated shows do not stack callbacks.
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i].setOnCheckedChangeListener(this);
        }
    }

    private void upLoadUserInfo() {

        KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();
        kidbookHttpRequestor.updateNewBabyInfo(token, fetchBabyInfoBean.getBabyBirthday(), fetchBabyInfoBean.getBabyGender(), fetchBabyInfoBean.getBabyImageUrl(), fetchBabyInfoBean.getBabyNickName(), fetchBabyInfoBean.getRelationship(), new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {

                if (response != null) {
                    if (response.isSuccess()) {
                        if (response.getMessage().equals("更新成功")) {
                            sh= new SH(getContext());
                            sh.put("hasaddbabyinfo","yes");
                            sh.put("hasbabyinfo",true);
                            mDesktop.show(R.layout.page_home, null);
                        } else {
                            PostToast.show("上传失败");
                        }
                    } else {
                        PostToast.show("erro network");
                    }
                }
            }
        });
    }


    @Override
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {

    }

    //选择了宝宝与家长关系
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a check acts. Unchecks also arrive here, including those made by the loop below,
        // and are ignored.
        if (isChecked){
            for (int i = 0; i < checkBoxes.length; i++) {
                // Boxes are matched by their text, not by reference. Example: tapping the second
                // box leaves it checked and calls setChecked(false) on the other six. The
                // previously checked box then fires this method with isChecked false, which the
                // outer if skips. Boxes that were already unchecked do not fire at all, so the
                // loop does not recurse.
                if (checkBoxes[i].getText().toString().equals(buttonView.getText().toString())){
                    checkBoxes[i].setChecked(true);
                    // The stored relationship is the visible label text, so changing a label in
                    // the layout changes the value later sent for the bean.
                    fetchBabyInfoBean.setRelationship(buttonView.getText().toString());
                }else {
                    checkBoxes[i].setChecked(false);
                }
            }
        }
    }
}
