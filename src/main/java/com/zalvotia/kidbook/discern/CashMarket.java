/*
 * Shows a single exchange offer in a vertical list, built from the egg count of a GameSurvey, and
 * sends a conversion request when its action button is tapped. updateData rebuilds the one-item
 * list, and the adapter binds its texts and enables the button only while eggs is above zero. A
 * successful server reply carries a fresh GameSurvey that refreshes this list and is passed on to
 * readNavi.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.CashBean;
import com.zalvotia.kidbook.bean.Convert;
import com.zalvotia.kidbook.bean.GameSurvey;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CashMarket extends RecyclerView implements View.OnClickListener {
    private List<CashBean> cashBeans;
    private ConvertAdapter adapter;
    private ImageAiView readNavi;
    /**
     * Last known egg count; kept when updateData receives null, and read by the adapter to enable
     * the button.
     */
    private int eggs = 0;

    public CashMarket(Context context) {
        super(context);
    }

    public CashMarket(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CashMarket(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setReadNavi(ImageAiView readNavi) {
        this.readNavi = readNavi;
    }

    /**
     * The list, adapter and spacing decoration are created here, so updateData must not run before
     * inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cashBeans = new ArrayList<>();
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter = new ConvertAdapter(cashBeans));
        HashMap<String, Integer> spacing = new HashMap<>();
        // Passes 10 for the top and bottom keys of the item decoration.
        spacing.put("top_decoration", 10);
        spacing.put("bottom_decoration", 10);
        addItemDecoration(new IDecoration(spacing));
    }

    /**
     * Clears the list and adds one CashBean on each call, so the list never holds more than one
     * item.
     */
    public void updateData(GameSurvey gameSurvey) {
        if (gameSurvey != null) {
            eggs = gameSurvey.getEgg();
        }
        cashBeans.clear();
        CashBean cashBean = new CashBean("icon1", "用于喂养小团子\n每5颗团子蛋可兑换1袋饲料", "小团子饲料", "兑换", eggs);
        cashBeans.add(cashBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Taps without a stored account token are ignored, with no click effect. A null or
     * unsuccessful reply changes nothing. On success readNavi is used without a null check, so
     * setReadNavi must be called first.
     */
    @Override
    public void onClick(View v) {
        String token = MainApp.getInfo4Account("token");
        if (TextUtils.isEmpty(token)) return;
        ClickEffect.viewClicked(v);
        NetUtil.postToServer("https://api.storybook.example/borrow/egg/convert", token, JSON.toJSONString(new Convert()), new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                MassBean<GameSurvey> massBean = JSON.parseObject(response.body(), new TypeReference<MassBean<GameSurvey>>() {
                });
                if (massBean == null) return;
                if (massBean.isSuccess()) {
                    GameSurvey data = massBean.getData();
                    updateData(data);
                    readNavi.updateGameSurvey(data);
                }
            }
        });
    }

    /**
     * Maps item type 0 to the convert_item layout and registers only the item click listener.
     */
    private class ConvertAdapter extends BaseMultiItemQuickAdapter<CashBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

        public ConvertAdapter(List<CashBean> data) {
            super(data);
            addItemType(0, R.layout.convert_item);
            setOnItemClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder holder, CashBean item) {
            holder.setText(R.id.tv_food_title, item.getTitle());
            holder.setText(R.id.tv_convert_rule, item.getRule());
            holder.setText(R.id.tv_convert_action, item.getAction());
            // Clicks on the action view go to CashMarket.onClick, not to the adapter's listeners.
            holder.getView(R.id.tv_convert_action).setOnClickListener(CashMarket.this);
            holder.getView(R.id.tv_convert_action).setEnabled(eggs > 0);
            // Example: a chip count of 7 replaces the # placeholder, giving 当前团子蛋：7颗.
            holder.setText(R.id.tv_chip, "当前团子蛋：#颗".replace("#", "" + item.getChipCount()));
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            ClickEffect.viewClicked(view);
        }
    }

}
