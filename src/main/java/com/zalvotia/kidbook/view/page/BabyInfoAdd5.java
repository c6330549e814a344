/*
 * Lets the user tag the baby with up to five labels requested through getLabel and shown in a
 * two-column grid, then submits everything gathered on the earlier pages together with those
 * labels. onPageShown takes the bean from the page parameter, starts the label request, and builds
 * a fresh adapter and selection map. Every show therefore begins with nothing picked and the
 * confirm button disabled. The adapter's checkbox callback keeps dataMap and the button state in
 * step. Confirm joins the picked labels in list order and, on success, calls SH.put for two flags
 * before opening the home page.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.BabyQuestionAdapter;
import com.zalvotia.kidbook.bean.FetchBabyInfoBean;
import com.zalvotia.kidbook.bean2.LabelBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝资料
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class BabyInfoAdd5 extends FrameLayout implements Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener {

    private Button bt_confirm;
    private FetchBabyInfoBean fetchBabyInfoBean;
    private RecyclerView recyclerView;
    private BabyQuestionAdapter adapter;
    private Desktop mDesktop;
    /**
     * Label names in the order the response lists them. Adapter position i refers to element i
     * here, which both the checkbox callback and getCheckBoxData rely on.
     */
    private List<String> stringList;
    /**
     * Picked labels keyed by adapter position. Its size drives both the five-label limit and
     * whether confirm is enabled. android.util.ArrayMap exists from API 19, matching the class's
     * KITKAT requirement.
     */
    private ArrayMap<Integer, String> dataMap;
    private String token;
    private SH sh;


    public BabyInfoAdd5(Context context) {
        this(context, null);
    }

    public BabyInfoAdd5(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyInfoAdd5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onClickHolded(View v, String funcationId) {
        // Returns false for both ids. Back shows page 4 with a null parameter, so page 4 keeps the
        // bean it already holds.
        switch (v.getId()) {
            case R.id.iv_back:
                mDesktop.show(R.layout.page_babyinfoadd4, null);
                break;
            case R.id.bt_confirm:
                upLoadUserInfo();
                break;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        token = MainApp.getInfo4Account("token");
        bt_confirm = findViewById(R.id.bt_confirm);
        recyclerView = findViewById(R.id.recycleview);

    }

    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {
        StatusBarUtil.setLightMode((Activity) getContext());
        mDesktop = desktop;
        if (parm != null) {
            fetchBabyInfoBean = (FetchBabyInfoBean) parm;
        }
        // Both run on every show, so each show requests the labels again and drops any earlier
        // picks.
        initLabel();
        initRecycleView();
    }

    private void initRecycleView() {
        adapter = new BabyQuestionAdapter(getContext());
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        dataMap = new ArrayMap<>();
        //禁止进入按钮
        bt_confirm.setEnabled(false);
        setConfirmStatus(getContext().getResources().getDrawable(R.drawable.shape_confirm));
        adapter.setOnCheckBoxChangeListener((buttonView, isChecked, position) -> {
            if (isChecked){
                //设置按钮为可点击
                bt_confirm.setEnabled(true);
                setConfirmStatus(getContext().getResources().getDrawable(R.drawable.shape_confirm_check));
                // A size above four means five labels are already held. Example: with positions 0,
                // 2, 5, 7 and 9 picked, checking 4 unchecks it again and shows the limit toast,
                // leaving the map at five.
                if (dataMap.size()>4){
                    //已选满5个时不选新加入的
                    setCheckBoxes(buttonView,false);
                    PostToast.show(getContext().getString(R.string.custom_buying_combo_baby_question_choice));
                }else {
                    dataMap.put(position,stringList.get(position));
                }
            }else {
                // Unchecking with an empty map is ignored. Confirm is disabled when the last entry
                // is about to go: from {1, 6}, unchecking 6 leaves it enabled, and then unchecking
                // 1 disables it.
                if (dataMap.size()>0){
                    if (dataMap.size() == 1){
                        bt_confirm.setEnabled(false);
                        setConfirmStatus(getContext().getResources().getDrawable(R.drawable.shape_confirm));
                    }
                    setCheckBoxes(buttonView,false);
                    // Removal is by key, so a position that is not in the map changes nothing.
                    dataMap.remove(position);
                }
            }
        });
    }

    private void setConfirmStatus(Drawable drawable) {
        bt_confirm.setBackground(drawable);
    }

    private void initLabel() {
        KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();
        kidbookHttpRequestor.getLabel(new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                // Only state 1 with a non-null response is handled. Anything else leaves
                // stringList and the adapter as they were.
                if (state == 1) {
                    if (response != null) {
                        LabelBean labelBean = JSON.parseObject(response.getData().toString(),LabelBean.class);
                        List<LabelBean.ListBean> list = labelBean.getList();
                        // A new list replaces the old one, and the adapter receives this same
                        // instance, so the positions it reports index into stringList.
                        stringList = new ArrayList<>();
                        for (LabelBean.ListBean bean:list) {
                            stringList.add(bean.getTagName());
                        }
                        adapter.setStringList(stringList);
                    }
                }
            }
        });
    }

    /**
     * Sets the box to isCheck. Every call in this file passes false.
     */
    private void setCheckBoxes(CompoundButton buttonView, boolean isCheck) {
        if (isCheck){
          buttonView.setChecked(true);
        }else {
          buttonView.setChecked(false);
        }
    }

    private String getCheckBoxData() {
        StringBuilder builder = new StringBuilder();
        // Walks positions in list order, so the output follows the server's order rather than the
        // tapping order, and each label is followed by a comma. Example: labels [A, B, C, D] with
        // positions 3 and 1 picked give "B,D,". With nothing picked the result is empty.
        for (int i = 0; i <stringList.size(); i++) {
            if (dataMap.containsKey(i)){
                builder.append(dataMap.get(i)).append(",");
            }
        }
        return builder.toString();
    }

    private void upLoadUserInfo() {
        String babyQuestion = getCheckBoxData();
        KidbookHttpRequestor kidbookHttpRequestor = new KidbookHttpRequestor();
        // Sends the birthday, gender, image URL, nickname and relationship filled in by earlier
        // pages, plus the joined label string.
        kidbookHttpRequestor.updateNewBabyInfoLabel(token, fetchBabyInfoBean.getBabyBirthday(), fetchBabyInfoBean.getBabyGender(), fetchBabyInfoBean.getBabyImageUrl(), fetchBabyInfoBean.getBabyNickName(), fetchBabyInfoBean.getRelationship(),babyQuestion, (state, response) -> {
            // A null response does nothing, leaving the user on this page with no message.
            if (response != null) {
                if (response.isSuccess()) {
                        // The two SH entries are written only on success, and home is then shown
                        // with no parameter.
                        sh= new SH(getContext());
                        sh.put("hasaddbabyinfo","yes");
                        sh.put("hasbabyinfo",true);
                        mDesktop.show(R.layout.page_home, null);
                } else {
                    PostToast.show("上传失败");
                }
            }
        });
    }
}
