/*
 * Shows the user's wallet: withdrawable balance, total earnings, referral counts and a paged
 * transaction list, with a button to withdraw. onResume and pull-to-refresh both reset the adapter
 * to page 1 and call initData. initData fires two independent requests with the stored token:
 * getPayWallet fills the summary and the money field, and getpayWalletDetails fills the list.
 * Load-more calls only getpayWalletDetails, using the page the adapter currently holds, so paging
 * state lives in the adapter. The withdraw button passes the money field on to the draw-cash
 * screen.
 */
package com.zalvotia.kidbook.ayyfxactivity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.BaseRefreshAdapter;
import com.zalvotia.kidbook.bean3.WalletBean;
import com.zalvotia.kidbook.bean3.WalletDetailsBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.YKCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

@Route(path = "/ayyfxactivity/my_wallet_activity")
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private FrameLayout fl_friend,fl_detail;
    private LinearLayout ll_detail;
    private SmartRefreshLayout refresh_layout;
    private TextView tv_can_draw_cash,tv_total_get,tv_friend,tv_buy;
    private RecyclerView rv_detail;
    private WalletDetailListAdapter mAdapter;
    /**
     * US symbols force "." as the decimal separator, and the "0.00" pattern always prints two
     * decimals. formatMoney relies on both to find the fraction.
     */
    private DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    /**
     * Last balance from getPayWallet. It stays 0 until that request succeeds.
     */
    private double money;
    /**
     * Page size sent with every details request.
     */
    private static final int PAGENUM = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        StatusBarUtil.setDarkMode(this);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has built mAdapter, and again each time the screen returns to the
        // front. Both requests therefore repeat from page 1 every time.
        mAdapter.setPage(1);
        initData();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        refresh_layout = findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshLoadMoreListener(new WalletDetailOnRefreshLoadMoreListener());
        tv_can_draw_cash = findViewById(R.id.tv_can_draw_cash);
        tv_total_get = findViewById(R.id.tv_total_get);
        fl_friend = findViewById(R.id.fl_friend);
        tv_friend = findViewById(R.id.tv_friend);
        ll_detail = findViewById(R.id.ll_detail);
        fl_detail = findViewById(R.id.fl_detail);
        rv_detail = findViewById(R.id.rv_detail);
        rv_detail.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WalletDetailListAdapter(refresh_layout);
        rv_detail.setAdapter(mAdapter);

        tv_buy = findViewById(R.id.tv_buy);

        iv_back.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_buy:
                // Passes the last fetched balance under "money".
                ARouter.getInstance().build("/ayyfxactivity/activity_draw_cash").withDouble("money",money).navigation();
                break;
        }
    }



    private void initData() {
        getPayWallet();
        getpayWalletDetails();
    }

    /**
     * 获取钱包信息
     */
    private void getPayWallet() {
        String authorization = MainApp.getInfo4Account(this, "token");
        NetUtil.getInstance().payWallet(authorization, new YKCallback<WalletBean>(mContext, WalletBean.class) {
            @Override
            protected void realSuccess(WalletBean data) {
                money = data.getMoney();
                // The withdraw button is enabled only for a balance above 0.
                tv_buy.setEnabled(money > 0);
                // For example, 12.5 with "￥" gives "￥12.50", and ".50" is drawn at 19 dip.
                tv_can_draw_cash.setText(formatMoney("￥",data.getMoney(),19));
                tv_total_get.setText(formatMoney("累计收益￥",data.getTotalMoney(),10));
                tv_friend.setText("您当前有\n"+data.getRegisterCount()+
                        "个好友注册，"+data.getTransactionCount()+"次成功推荐购买");
                // The referral box is hidden only when both counts are zero.
                if (data.getRegisterCount() == 0 && data.getTransactionCount() == 0){
                    fl_friend.setVisibility(View.GONE);
                }else {
                    fl_friend.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * 获取钱包收益明细
     */
    private void getpayWalletDetails() {
        String authorization = MainApp.getInfo4Account(this, "token");
        // Sends the adapter's current page with PAGENUM. Each response goes through setNewData,
        // and section visibility is then recomputed from the adapter's data.
        NetUtil.getInstance().payWalletDetails(authorization, mAdapter.getPage(), PAGENUM, new YKCallback<WalletDetailsBean>(mContext, WalletDetailsBean.class) {
            @Override
            protected void realSuccess(WalletDetailsBean data) {
                mAdapter.setNewData(data.getContent());
                // With no rows, the detail section is hidden and load-more is turned off.
                // Otherwise both are turned on.
                if (mAdapter.getData().size() == 0){
                    fl_detail.setVisibility(View.GONE);
                    refresh_layout.setEnableLoadMore(false);
                }else {
                    fl_detail.setVisibility(View.VISIBLE);
                    refresh_layout.setEnableLoadMore(true);
                }
            }
        });
    }


    class WalletDetailOnRefreshLoadMoreListener implements OnRefreshLoadMoreListener{
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            getpayWalletDetails();
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            mAdapter.setPage(1);
            initData();
        }
    }


    class WalletDetailListAdapter extends BaseRefreshAdapter<WalletDetailsBean.ContentBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener{

        public WalletDetailListAdapter(SmartRefreshLayout refreshLayout) {
            super(R.layout.wallet_details_item, refreshLayout);
            setOnItemClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder helper, WalletDetailsBean.ContentBean item) {
            helper.setText(R.id.tv_title,item.getTransactionDescribe());
            helper.setText(R.id.tv_time,item.getCreateTime());
            String money = item.getTransactionMoney();
            helper.setText(R.id.tv_money, money);
            // setGone with true makes tv_look visible, so only rows of type 2 show it.
            if (2 == item.getTransactionType()){
                helper.setGone(R.id.tv_look,true);
            }else {
                helper.setGone(R.id.tv_look,false);
            }
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            WalletDetailsBean.ContentBean item = getItem(position);
            // Only type 2 rows react to a tap. transactionId must be a decimal integer string, or
            // parseInt throws NumberFormatException.
            if (2 == item.getTransactionType()){
                ARouter.getInstance().build("/ayyfxactivity/activity_draw_progress").withInt("transactionId", Integer.parseInt(item.getTransactionId())).navigation();
            }
        }
    }



    /**
     * 格式化资金，小数部分使用指定字号
     *
     * @param before
     * @param money
     * @param size
     * @return
     */
    private SpannableString formatMoney(String before,double money,int size) {
        // The prefixes passed here contain no ".", so indexOf finds the decimal point of the
        // amount. For example, "累计收益￥" with 3 gives "累计收益￥3.00", and the span covers ".00".
        String str = before + df.format(money);
        SpannableString ss = new SpannableString(str);
        // The size is in dip because the second argument is true. The prefix and integer part keep
        // the TextView's own size.
        ss.setSpan(new AbsoluteSizeSpan(size, true), str.indexOf("."), str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }


}
