/*
 * Shows a two-column feed of works with pull-to-refresh, paging, sort selection, like toggling and
 * a notice banner. init reads the token from the arguments and loads the first page. A single
 * shared callback takes every list response: it builds the adapter on the first result, replaces
 * data on page 1, appends on later pages and advances mPage. Refresh, sort change and detail
 * refresh reset mPage to 1 before reloading, while load-more reuses the page left by the last
 * success. On each resume the unread system message count decides whether the banner is shown;
 * when it is, the rejection reason is fetched into it.
 */
package com.zalvotia.kidbook.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ImageDetailsActivity;
import com.zalvotia.kidbook.activity2.PersonalActivity;
import com.zalvotia.kidbook.activity2.ReleaseActivity;
import com.zalvotia.kidbook.activity2.VideoPlayerActivity;
import com.zalvotia.kidbook.adapter.DynamicAdapter;
import com.zalvotia.kidbook.bean.MsgNumBean;
import com.zalvotia.kidbook.bean.ReasonBean;
import com.zalvotia.kidbook.bean.WorksInfoBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.ListBean;
import com.zalvotia.kidbook.bean3.Works;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the adapter's item listener, the sort listener, the click and refresh listener, and the
 * host MainActivity's page-permission callback, so list, button and permission events all land in
 * this one object.
 */
public class RecommendFragment extends BaseFragment implements DynamicAdapter.OnRecyclerItemUpdateNumberListener, DynamicFragment.OnSelectSortTypeListener, View.OnClickListener, OnRefreshLoadMoreListener, PagePermissionCallbacks {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private String TAG = "RecommendFragment";
    private DynamicAdapter mDynamicAdapter;
    /**
     * Next page to request, counting from 1; only the list callback advances it, and refresh, a
     * sort change and onRefreshDataBean reset it to 1.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private String mToken;
    /**
     * Empty until a sort is chosen; sent as the sort field on every list request.
     */
    private String sortType = "";
    /**
     * Board value sent with each list request and passed on to the video player.
     */
    private String plate = "1";
    private ImageView mIvAdd;
    private ImageView mIvClose;
    private RelativeLayout mRlMessage;
    private TextView reason_tv;
    //动态权限
    private static final int REQUEST_PERMISSION = 124;
    /**
     * All three are needed: onPageViewPermissionsGranted opens the release screen only when the
     * granted list is as long as this array.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    @Override
    protected int setContentView() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void init() {
        ((MainActivity) mContext).setPagePermissionCallbacks(this);
        ((NewStringCallback) stringCallback).setContext(mContext); // the callback was made before there was a context
        // The fragment must be created with an arguments bundle; an empty token skips the first
        // load, and getWorksList also refuses to run without one.
        mToken = getArguments().getString("token");
        if (!TextUtils.isEmpty(mToken)) {
            getWorksList();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up by hand, and the fragment registers itself as the click listener for
        // both buttons and as the refresh and load-more listener.
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        mRecyclerView = view.findViewById(R.id.recommend_recyclerView);
        mRefreshLayout = view.findViewById(R.id.recommend_refreshLayout);
        mIvAdd = view.findViewById(R.id.recommend_iv_add);
        mIvClose = view.findViewById(R.id.recommend_iv_close);
        reason_tv = view.findViewById(R.id.reason_tv);
        mRlMessage = view.findViewById(R.id.recommend_rl_message);
        mIvAdd.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the banner follows the server's unread count each time the page
        // comes back into view.
        getMsgNum();
        onPageStart();
    }

    /**
     * The banner is shown only when code is 1 and systemMsgNum is above 0, and hidden when the
     * count is 0 or less; another code or null data leaves its visibility as it was. This request
     * uses the token stored by MainApp, not mToken.
     */
    public void getMsgNum() {
        NetUtil.getFromServer("https://api.readingapp.example/cms/forum/unread/msg/num", MainApp.getInfo4Account("token"), new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                MsgNumBean msgNumBean = new Gson().fromJson(response.body(), MsgNumBean.class);
                if (msgNumBean.getCode() == 1) {
                    MsgNumBean.DataBean data = msgNumBean.getData();
                    if (data != null) {
                        if (data.getSystemMsgNum() > 0) {
                            mRlMessage.setVisibility(View.VISIBLE);
                            getReason();
                        } else {
                            mRlMessage.setVisibility(View.GONE);
                        }
                    }

                }
            }
        });
    }

    /**
     * One instance serves every list request, so it reads mPage when the response arrives to tell
     * a first page from a later one.
     */
    StringCallback stringCallback = new NewStringCallback(getContext()) {
        @Override
        public void onSuccess(Response<String> response) {
            super.onSuccess(response);
            // The header or footer animation is closed on every response, even one that fails the
            // validity check below.
            if (mRefreshLayout != null) {
                mRefreshLayout.closeHeaderOrFooter();
            }

            if (!ResponseUtil.isValidResponse(response)) {
                return;
            }
            BaseObjectBean<ListBean<Works>> responseObject = new Gson().fromJson(response.body(), new TypeToken<BaseObjectBean<ListBean<Works>>>(){}.getType());
            if (responseObject != null && responseObject.getData() != null && responseObject.getData().getList() != null) {
                ListBean<Works> worksListData = responseObject.getData();
                List<Works> worksList = worksListData.getList();
                // The first usable result creates the grid, adapter, spacing and item listener
                // once. Later results only swap or extend the data, so the item decoration is
                // never added twice.
                if (mDynamicAdapter == null) {
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mDynamicAdapter = new DynamicAdapter(mContext, worksList);
                    mRecyclerView.setAdapter(mDynamicAdapter);
                    mRecyclerView.addItemDecoration(new SpaceItemDecoration(20));
                    mDynamicAdapter.setOnItemClickListener(RecommendFragment.this);
                } else {
                    // mPage still holds the page just fetched, because it advances only after this
                    // step: page 1 replaces the list and scrolls to the top, while page 3, for
                    // example, appends.
                    if (mPage == 1) {
                        mDynamicAdapter.setDataList(worksList);
                        mRecyclerView.scrollToPosition(0);
                    } else {
                        mDynamicAdapter.addDataList(worksList);
                    }

                }
                // Only a parsed, non-null list reaches this point. A failed response leaves mPage
                // unchanged, so the next load-more asks for the same page again.
                // The page advances only while a next page exists; the last page ends load-more.
                if (worksListData.isHasNextPage()) {
                    mPage++;
                }
                mRefreshLayout.setNoMoreData(!worksListData.isHasNextPage());

            }
        }
    };

    /**
     * 作品列表
     */
    private void getWorksList() {
        if (TextUtils.isEmpty(mToken)) {
            Log.i(TAG, "token为空");
            return;
        }
        // Requests page mPage in groups of mPageSize (10), with the current board and sort; every
        // result goes to stringCallback.
        NetUtil.getWorksList("https://api.readingapp.example/cms/forum/works/list", mToken, mPage, mPageSize, plate, null, sortType, null, null, null, stringCallback);
    }


    /**
     * 打开作品详情
     */
    @Override
    public void onClickItem(Works data) {
        // Content type "1" opens the image detail screen and "2" the video player, both started
        // for result with request code 0. Any other type, an empty type, or a forumId of 0 or less
        // does nothing.
        if (data != null) {
            String contentType = data.getContentType();
            if (TextUtils.isEmpty(contentType)) {
                return;
            }
            int forumId = data.getForumId();
            if (forumId > 0) {
                if (contentType.equals("1")) {
                    Intent intent = new Intent(mContext, ImageDetailsActivity.class);
                    intent.putExtra("ForumId", forumId);
                    startActivityForResult(intent, 0);
                } else if (contentType.equals("2")) {
                    Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                    intent.putExtra("ForumId", forumId);
                    intent.putExtra("plate", plate);
                    intent.putExtra("from","推荐列表");
                    startActivityForResult(intent, 0);
                }
            }

        }
    }

    @Override
    public void onClickItemDelete(Works data, int pos) {

    }

    /**
     * 点赞与取消
     */
    @Override
    public void onClickItemLike(final Works data, final int position) {
        if (data == null) {
            return;
        }

        // "1" means the item is already liked, so the tap cancels the like; any other non-empty
        // value sends a like. On success the count moves by one, e.g. 5 becomes 4 on cancel or 6
        // on like.
        String isPraise = data.getIsPraise();
        if (TextUtils.isEmpty(isPraise)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // forumId is sent as a string form field.
        map.put("forumId", data.getForumId() + "");
        if (isPraise.equals("1")) {
            //取消点赞
            NetUtil.postToServer("https://api.readingapp.example/cms/forum/cancel/praise", mToken, map, new NewStringCallback(mContext) {

                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                    // The local state and count change only when the server returns code 1. The
                    // item is redrawn either way while the list is shown, with the data as payload.
                    if (baseBean != null && baseBean.getCode() == 1) {
                        //点赞状态 0=已取消
                        data.setIsPraise("0");
                        int praiseNum = data.getPraiseNum();
                        praiseNum--;
                        data.setPraiseNum(praiseNum);
                    }
                    if (mDynamicAdapter != null) { // null once the view is gone
                        mDynamicAdapter.notifyItemChanged(position, data);
                    }
                }
            });
        } else {
            NetUtil.postToServer("https://api.readingapp.example/cms/forum/praise", mToken, map, new NewStringCallback(mContext) {

                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                    if (baseBean != null && baseBean.getCode() == 1) {
                        //点赞状态 1=已点赞
                        data.setIsPraise("1");
                        int praiseNum = data.getPraiseNum();
                        praiseNum++;
                        data.setPraiseNum(praiseNum);
                    }
                    if (mDynamicAdapter != null) { // null once the view is gone
                        mDynamicAdapter.notifyItemChanged(position, data);
                    }
                }
            });
        }
    }

    @Override
    public void onClickItemPerson(Works data, int position) {
        Intent intent = new Intent(mContext, PersonalActivity.class);
        intent.putExtra("MemberId",data.getMemberId());
        startActivity(intent);
    }

    @Override
    public void onSelectSortType(int sortType) {
        // An unknown value leaves the previous sortType in place but still reloads from page 1.
        switch (sortType) {
            case 1:
                //最新
                this.sortType = "create_time";
                break;
            case 2:
                //最热
                this.sortType = "praise_num";
                break;
            case 3:
                //最多评论
                this.sortType = "comment_num";
                break;
        }
        mPage = 1;
        if (!TextUtils.isEmpty(mToken)) {
            getWorksList();
        }
    }

    /**
     * 通知详情数据更改
     */
    @Override
    public void onResultDataBean(WorksInfoBean.DataBean data) {
        mDynamicAdapter.updateItemData(data);
    }

    /**
     * 通知刷新详情列表
     */
    @Override
    public void onRefreshDataBean(int pos) {
        // Reloads the whole list from page 1, whatever pos is.
        mPage = 1;
        getWorksList();
    }

    @Override
    public void onClick(View v) {
        // Quick repeat taps are dropped for both buttons.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.recommend_iv_add:
                // When the permissions are already held, the release screen opens at once;
                // otherwise it opens later from onPageViewPermissionsGranted.
                if (!EasyPermissions.hasPermissions(mContext, PERMISSIONS)) {
                    // Asked through the host, which hands the result on to this page.
                    EasyPermissions.requestPermissions((MainActivity) mContext, "需要开启读取照片和相机权限才能发布作品", REQUEST_PERMISSION, PERMISSIONS);
                    return;
                }
                Intent intent = new Intent(mContext, ReleaseActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.recommend_iv_close:
                // Hides the banner only on screen; the next resume shows it again if unread system
                // messages remain.
                mRlMessage.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // mPage is not reset here: after page 2 loads with a next page to come, mPage is 3 and
        // this asks for page 3. After a failed response it asks for the same page again.
        getWorksList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        getWorksList();
    }

    @Override
    protected void lazyLoad() {
    }



    @Override
    public void onPause() {
        super.onPause();
        onPageEnd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that like callbacks arriving after the view is gone skip their redraw, and so
        // that the next list result for a new view builds a fresh adapter.
        mDynamicAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String setPageName() {
        return "RecommendPage";
    }

    //获取退回原因
    void getReason() {
        // Called only when getMsgNum finds unread system messages. The banner text is set only
        // when code is 1 and data is present; otherwise it keeps its old text.
        NetUtil.getFromServer("https://api.readingapp.example/cms/forum/publish/fail/reason", mToken, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                ReasonBean reasonBean = new Gson().fromJson(response.body(), ReasonBean.class);
                if (reasonBean != null) {
                    if (reasonBean.getCode() == 1) {
                        if (reasonBean.getData() != null) {
                            reason_tv.setText(reasonBean.getData().getReason());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPageViewPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Compares counts, not names: the release screen opens only when this result grants as
        // many permissions as PERMISSIONS holds, which here means all three.
        if (perms.size() == PERMISSIONS.length) {
            Intent intent = new Intent(mContext, ReleaseActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onPageViewPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
