/*
 * Shows the current user's stored messages of type 1 in a pull-to-refresh list, newest first, with
 * a banner asking the user to turn on notifications. onCreateView reads the account user id,
 * builds the views and loads the list once. Refresh and load-more both run the same greenDAO query
 * again and replace the adapter data. Tapping a row marks it read, routes with ARouter by its
 * show, jump and indoor types, writes the row back and asks the host MsgCenterActivity to refresh
 * its hint. The banner follows the system notification setting until its close button stores
 * NOTIFYGONE.
 */
package com.zalvotia.kidbook.msgcenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.BaseRefreshAdapter;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.greendao.CustomContentDao;
import com.zalvotia.kidbook.greendao.DaoSession;
import com.zalvotia.kidbook.utils.LogManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.greendao.query.Query;

public class MsgFragment extends Fragment implements View.OnClickListener {
    private RecyclerView rv_msg;
    private SmartRefreshLayout refresh_layout;
    private MsgCenterListAdapter mAdapter;
    private FrameLayout fl_no_data;
    /**
     * User id read from the account in onCreateView; getData filters rows by it, so it must be set
     * before the first load.
     */
    private String localUserId;
    private LinearLayout ll_note, ll_msg;
    private ImageView iv_open, iv_close;
    /**
     * Holds the NOTIFYGONE flag; it is created in onCreateView, which runs before onStart reads it
     * through updateView.
     */
    private SH sh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        localUserId = MainApp.getInfo4Account(getContext(), "userID");
        sh = new SH(getContext());
        // initView must run before getData, because getData writes to fl_no_data, ll_msg and
        // mAdapter.
        initView(view);
        getData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked again on every start, so when the user comes back from the settings screen with
        // notifications on, the banner disappears without a reload.
        updateView();
    }

    /**
     * The banner shows only when NOTIFYGONE is false and notifications are off; a stored true
     * hides it whatever the system setting is.
     */
    private void updateView() {
        if (sh.getBoolean("NOTIFYGONE", false)) {
            ll_note.setVisibility(View.GONE);
        } else {
            if (NotificationsUtils.areNotificationsEnabled(getContext())) {
                ll_note.setVisibility(View.GONE);
            } else {
                ll_note.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView(View view) {
        ll_msg = view.findViewById(R.id.ll_msg);
        //通知栏设置布局
        ll_note = view.findViewById(R.id.ll_note);
        //打开
        iv_open = view.findViewById(R.id.iv_open);
        iv_open.setOnClickListener(this);
        //关闭
        iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        refresh_layout = view.findViewById(R.id.refresh_layout);
        // One listener serves both gestures, and both end in getData.
        refresh_layout.setOnRefreshLoadMoreListener(new BookNewListOnRefreshLoadMoreListener());
        rv_msg = view.findViewById(R.id.rv_msg);
        rv_msg.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MsgCenterListAdapter(refresh_layout);
        rv_msg.setAdapter(mAdapter);
        fl_no_data = view.findViewById(R.id.fl_no_data);
    }

    /**
     * 数据的读取
     */
    private void getData() {
        DaoSession daoSession = MainApp.instances.getDaoSession();
        CustomContentDao customContentDao = daoSession.getCustomContentDao();
        // Reads only rows whose LocalUserId equals the signed-in id and whose MsgType is 1,
        // ordered by ReceiveTime descending so the newest message is at position 0. The whole
        // matching set is loaded at once.
        Query<CustomContent> customContentQuery = customContentDao.queryBuilder().where(CustomContentDao.Properties.LocalUserId.eq(localUserId), CustomContentDao.Properties.MsgType.eq(1)).orderDesc(CustomContentDao.Properties.ReceiveTime).build();
        List<CustomContent> messages = customContentQuery.list();
        LogManager.d(getClass().getSimpleName(), "消息中心读取的消息" + JSON.toJSONString(messages));
        // On an empty list the no-data frame replaces the list container; otherwise the list shows
        // and the frame is hidden.
        if (messages.size() == 0) {
            fl_no_data.setVisibility(View.VISIBLE);
            ll_msg.setVisibility(View.GONE);
            mAdapter.setNewData(messages); // an empty result also ends the refresh
        } else {
            fl_no_data.setVisibility(View.GONE);
            ll_msg.setVisibility(View.VISIBLE);
            mAdapter.setNewData(messages);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_open:
                openNotificationSettings();
                break;
            case R.id.iv_close:
                closeNoteBanner();
                break;
        }
    }

    /**
     * 关闭通知的提示
     */
    private void closeNoteBanner() {
        // Stored before hiding, so updateView keeps the banner hidden on later starts even if
        // notifications stay off.
        sh.put("NOTIFYGONE", true);
        ll_note.setVisibility(View.GONE);
    }

    /**
     * 跳去通知设置
     */
    private void openNotificationSettings() {
        Intent intent = new Intent();
        // Starts the settings screen in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and up open the system app-details page for this package through a package: URI;
        // API 8 and below use the InstalledAppDetails activity, which takes the package name as an
        // extra instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getContext().getPackageName());
        }
        startActivity(intent);
    }


    class MsgCenterListAdapter extends BaseRefreshAdapter<CustomContent, BaseViewHolder> {
        public MsgCenterListAdapter(SmartRefreshLayout smartRefreshLayout) {
            super(R.layout.item_msg_xxx, smartRefreshLayout);
            // Inside this listener getData() resolves to the adapter's list, not the fragment's
            // void reload method.
            setOnItemClickListener(new NoDoubleOnItemClickListener() {
                @Override
                public void onNoDoubleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //记录点击
                    CustomContent item = getData().get(position);
                    //变成已读
                    item.setRead(true);
                    // Redraws only this row so its unread mark goes away at once; the database
                    // write happens after navigation.
                    notifyItemChanged(position);
                    //跳转
                    if (item.getShowType() == 1) {
                        // Show type 1 opens the web page at templateUrl; show type 2 picks the
                        // target from jumpType and, for in-app jumps, from indoorType.
                        ARouter.getInstance().build("/ayyfxactivity/activity_web_action")
                                .withString("templateUrl", item.getTemplateUrl())
                                .navigation();
                    } else if (item.getShowType() == 2) {
                        //跳转类型 1 跳转URL 2 站内跳转
                        if (item.getJumpType() == 1) {
                            ARouter.getInstance()
                                    .build("/ayyfxactivity/activity_web_action")
                                    .withString("templateUrl", item.getTemplateUrl())
                                    .navigation();
                        } else if (item.getJumpType() == 2) {
                            //跳转到绘本详
                            if (item.getIndoorType() == 1) {
                                // The book detail page opens only for a positive id, passed as
                                // bookId; a row with id 0 is still marked read but opens nothing.
                                if (item.getId() > 0) {
                                    ARouter.getInstance()
                                            .build("/activity2/pbookdetails_activity")
                                            .withInt("bookId", item.getId())
                                            .navigation();
                                }
                            } else if (item.getIndoorType() == 2) {

                            }
                        }
                    }
                    DaoSession daoSession = MainApp.instances.getDaoSession();
                    CustomContentDao customContentDao = daoSession.getCustomContentDao();
                    // greenDAO update writes the changed read flag back by primary key, so the row
                    // must already be stored, as every row loaded by getData is. The cast that
                    // follows needs the host activity to be MsgCenterActivity.
                    customContentDao.update(item);
                    ((MsgCenterActivity) getActivity()).refreshInfoHint();
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, CustomContent item) {
            // setGone(id, true) makes a view visible and false hides it, so type 1 shows the big
            // card with a title and type 2 the small card without one. Any other type leaves both
            // cards as the recycled holder had them.
            if (item.getShowType() == 1) {
                helper.setGone(R.id.b_fl_big, true);
                helper.setGone(R.id.s_fl_small, false);
                ImageView b_iv_icon = helper.getView(R.id.b_iv_icon);
                GlideFactory.setPlaceAndErr(MainApp.instances, item.getMsgPic(), R.drawable.kidbook_image2, R.drawable.kidbook_image2, b_iv_icon);
                helper.setText(R.id.b_tv_title, item.getTitle());
                helper.setText(R.id.b_tv_content, item.getContent());
                // The unread dot shows while getRead() is false.
                helper.setGone(R.id.b_iv_hint, !item.getRead());
                helper.setText(R.id.b_tv_date, MsgTimerUtil.formatDate(item.getReceiveTime()));
            } else if (item.getShowType() == 2) {
                helper.setGone(R.id.b_fl_big, false);
                helper.setGone(R.id.s_fl_small, true);
                ImageView s_iv_icon = helper.getView(R.id.s_iv_icon);
                GlideFactory.setPlaceAndErr(MainApp.instances, item.getMsgPic(), R.drawable.shape_kidbook_image3, R.drawable.shape_kidbook_image3, s_iv_icon);
                helper.setText(R.id.s_tv_content, item.getContent());
                helper.setGone(R.id.s_iv_hint, !item.getRead());
                helper.setText(R.id.s_tv_date, MsgTimerUtil.formatDate(item.getReceiveTime()));
            }
            // Only the last row loses its divider: with 3 messages, positions 0 and 1 show b_v1
            // and s_v1, and position 2 hides both.
            if (helper.getLayoutPosition() == mAdapter.getData().size() - 1) {
                helper.setGone(R.id.b_v1, false);
                helper.setGone(R.id.s_v1, false);
            } else {
                helper.setGone(R.id.b_v1, true);
                helper.setGone(R.id.s_v1, true);
            }

        }
    }

    class BookNewListOnRefreshLoadMoreListener implements OnRefreshLoadMoreListener {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
            // The query is not paged, so load-more reloads the whole list.
            mAdapter.setPage(1);
            getData();
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            // Sets the adapter page back to 1 before reloading; getData does not read the page and
            // loads every matching row.
            mAdapter.setPage(1);
            getData();
        }
    }
}
