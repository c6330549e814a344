/*
 * Shows a paged two-column staggered grid of works, either for the normal list, a keyword search
 * or an ended activity, and lets the user open, like and publish works. The arguments read in
 * onActivityCreated decide which query getWorksList sends. Refresh, load-more and reload requests
 * from opened items all go back through getWorksList, and every list reply lands in the shared
 * stringCallback. That callback builds the adapter on the first data, then replaces or appends
 * pages. mPage is the shared page cursor, reset to 1 before a refresh and advanced only after a
 * reply says another page exists. Resume, pause and visibility changes drive Umeng page start and
 * end events.
 */
package com.zalvotia.kidbook.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.DynamicActivity;
import com.zalvotia.kidbook.activity2.ImageDetailsActivity;
import com.zalvotia.kidbook.activity2.PersonalActivity;
import com.zalvotia.kidbook.activity2.ReleaseActivity;
import com.zalvotia.kidbook.activity2.VideoPlayerActivity;
import com.zalvotia.kidbook.adapter.DynamicAdapter;
import com.zalvotia.kidbook.bean.WorksInfoBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.ListBean;
import com.zalvotia.kidbook.bean3.Works;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class ActivityFragment extends Fragment implements DynamicAdapter.OnRecyclerItemUpdateNumberListener, View.OnClickListener, OnRefreshLoadMoreListener, DynamicActivity.OnSelectSortTypeListener, EasyPermissions.PermissionCallbacks {

    private String TAG = "ActivitiesFragment";
    private RecyclerView mRecyclerView;
    private DynamicAdapter mDynamicAdapter;
    private Context mContext;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Next page to request, starting at 1. Refresh and onRefreshDataBean set it back to 1, and
     * stringCallback raises it after each page that has a successor.
     */
    private int mPage = 1;
    /**
     * Sent with every list request, so each load-more asks for up to 10 more works.
     */
    private int mPageSize = 10;
    private ImageView mIvAdd;
    private static final int REQUEST_PERMISSION = 124;
    /**
     * All three must be held before ReleaseActivity opens; onPermissionsGranted compares the
     * granted count with this array's length.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private String mToken;
    private RelativeLayout mRlNullHint;
    private Button mBtnGoIssue;
    /**
     * Plate filter for the normal list, also handed to the video player when a video is opened.
     */
    private String plate = "3";
    private int activityId;//获取传递过来的数据
    private String search;//搜索关键字
    private String forumType;
    private String from;
    private TextView personal_tv_null_hint;

    /**
     * Stays false until onActivityCreated, so visibility callbacks that come before the view
     * exists send no page events.
     */
    private boolean isCreate;//是否加载完成
    /**
     * Flips between start and end so that each onPageStart is followed by exactly one onPageEnd.
     */
    private boolean isHasLoadOnce;//是否加载过一次，true 加载过一次

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building Intents and the like and unlike callbacks in the methods below.
        this.mContext = context;
        ((NewStringCallback) stringCallback).setContext(context); // the callback was made before there was a context
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow, container, false);
        mRecyclerView = view.findViewById(R.id.follow_recyclerView);
        mRefreshLayout = view.findViewById(R.id.follow_refreshLayout);
        mIvAdd = view.findViewById(R.id.follow_iv_add);
        mRlNullHint = view.findViewById(R.id.follow_rl_null_hint);
        mBtnGoIssue = view.findViewById(R.id.personal_btn_go_issue);
        personal_tv_null_hint = view.findViewById(R.id.personal_tv_null_hint);
        mIvAdd.setOnClickListener(this);
        mBtnGoIssue.setOnClickListener(this);
        // Pull-down and pull-up both come back to this fragment, and both end in getWorksList.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        isCreate = true;
        //获取传递过来的数据
        Bundle bundle = getArguments();
        mToken = MainApp.getInfo4Account("token");
        search = bundle.getString("search");
        from = bundle.getString("from");
        activityId = bundle.getInt("activityId");

        Log.d("bundle1", "from=" + from + "   activityId=" + activityId + "  token=" + mToken);
        // Search results and ended activities get no add button; every other source shows it.
        if ("search".equals(from) || "已结束活动".equals(from)) {
            mIvAdd.setVisibility(View.GONE);
        } else {
            mIvAdd.setVisibility(View.VISIBLE);
        }
        // First load, with mPage still at 1.
        getWorksList();
    }


    /**
     * 获取作品列表
     */
    private void getWorksList() {
        // Picks one of three queries: a non-empty keyword searches with an empty plate; otherwise
        // an ended activity asks for plate "1" with this activityId; otherwise the normal list
        // uses plate.
        if (StringUtil.isEmpty(search)) {
            if ("search".equals(from)) {
                // No keyword, no request: the refresh header or load footer is closed at once.
                mRefreshLayout.closeHeaderOrFooter();
            } else {
                if ("已结束活动".equals(from)) {
                    // The ended-activity list is the only query that sends activityId.
                    NetUtil.getWorksList("https://api.readingapp.example/cms/forum/works/list", mToken, mPage, mPageSize, "1", null, null, "1", activityId + "", null, stringCallback);
                } else {
                    NetUtil.getWorksList("https://api.readingapp.example/cms/forum/works/list", mToken, mPage, mPageSize, plate, null, null, null, null, null, stringCallback);
                }
            }
        } else {
            NetUtil.getWorksList("https://api.readingapp.example/cms/forum/works/list", mToken, mPage, mPageSize, "", search, null, null, null, null, stringCallback);
        }

    }

    /**
     * 子项点击
     *
     * @param works
     */
    @Override
    public void onClickItem(Works works) {
        // Only a work with a positive forumId and content type "1" (image) or "2" (video) opens a
        // detail screen; any other type is ignored.
        if (works == null) return;
        String contentType = works.getContentType();
        if (TextUtils.isEmpty(contentType)) return;
        int forumId = works.getForumId();
        if (forumId > 0) {
            if (contentType.equals("1")) { //图片详情
                Intent intent = new Intent(mContext, ImageDetailsActivity.class);
                intent.putExtra("ForumId", forumId);
                startActivityForResult(intent, 0);
            } else if (contentType.equals("2")) { //视频详情
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                intent.putExtra("plate", plate);
                intent.putExtra("ForumId", forumId);
                // The video player is always told it came from the ended-activity list, with this
                // activityId, whatever list this fragment is showing.
                intent.putExtra("from", "已结束活动");
                intent.putExtra("activityId", activityId);
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * 删除
     *
     * @param works
     * @param position
     */
    @Override
    public void onClickItemDelete(Works works, int position) {

    }


    /**
     * 点赞，取消点赞
     *
     * @param works
     */
    @Override
    public void onClickItemLike(Works works, int position) {
        // An isPraise of "1" means already liked, so the tap cancels the like; any other non-empty
        // value sends a new like.
        if (works == null) return;
        String isPraise = works.getIsPraise();
        if (TextUtils.isEmpty(isPraise)) return;
        // The server is only told the forumId; it decides whose like it is from the token.
        Map<String, String> params = new HashMap<>();
        params.put("forumId", works.getForumId() + "");
        if (isPraise.equals("1")) {
            //取消点赞
            NetUtil.postToServer("https://api.readingapp.example/cms/forum/cancel/praise", mToken, params, new NewStringCallback(mContext) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                    // Local state changes only when the server returns code 1, for example 5 likes
                    // become 4. The item is redrawn either way while the list is shown.
                    if (baseBean != null && baseBean.getCode() == 1) {
                        works.setIsPraise("0");
                        int praiseNum = works.getPraiseNum() - 1;
                        works.setPraiseNum(praiseNum);
                    }
                    if (mDynamicAdapter != null) // null once the view is gone
                        mDynamicAdapter.notifyItemChanged(position, works);
                }
            });
        } else {
            NetUtil.postToServer("https://api.readingapp.example/cms/forum/praise", mToken, params, new NewStringCallback(mContext) {

                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                    // Mirrors the cancel branch: on code 1, for example, 4 likes become 5.
                    if (baseBean != null && baseBean.getCode() == 1) {
                        works.setIsPraise("1");
                        int praiseNum = works.getPraiseNum() + 1;
                        works.setPraiseNum(praiseNum);
                    }
                    if (mDynamicAdapter != null) // null once the view is gone
                        mDynamicAdapter.notifyItemChanged(position, works);
                }
            });
        }
    }


    /**
     * 点击头像进入个人中心
     *
     * @param works
     * @param position
     */
    @Override
    public void onClickItemPerson(Works works, int position) {
        // Opens the author's personal page, keyed by the work's member id.
        Intent intent = new Intent(mContext, PersonalActivity.class);
        intent.putExtra("MemberId", works.getMemberId());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Fast repeated taps are dropped, so one burst of taps opens ReleaseActivity at most once.
        if (ClickHelper.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.follow_iv_add:
            case R.id.personal_btn_go_issue:
                //发布作品
                if (!EasyPermissions.hasPermissions(mContext, PERMISSIONS)) {
                    EasyPermissions.requestPermissions(this, "需要开启读取照片和相机权限才能发布作品", REQUEST_PERMISSION, PERMISSIONS);
                } else {

                    startActivityForResult(new Intent(mContext, ReleaseActivity.class), 3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * onLoadMore，onRefresh 加载更多和刷新
     *
     * @param refreshlayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Load-more does not reset mPage; it requests the page that the last reply already
        // advanced to.
        getWorksList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh starts over from the first page, which makes stringCallback replace the list
        // instead of appending.
        mPage = 1;
        getWorksList();
    }

    /**
     * One callback serves every list request, so the mPage value at reply time decides whether the
     * data replaces or extends the list.
     */
    StringCallback stringCallback = new NewStringCallback(getContext()) {
        @Override
        public void onSuccess(Response<String> response) {
            super.onSuccess(response);
            // The header or footer is closed before the reply is checked, so a bad or invalid
            // reply still stops the spinner.
            mRefreshLayout.closeHeaderOrFooter();
            if (!ResponseUtil.isValidResponse(response)) return;
            BaseObjectBean<ListBean<Works>> baseBean = new Gson().fromJson(response.body(), new TypeToken<BaseObjectBean<ListBean<Works>>>() {
            }.getType());
            if (baseBean != null && baseBean.getData() != null && baseBean.getData().getList() != null) {
                ListBean<Works> listBean = baseBean.getData();
                List<Works> list = listBean.getList();
                // Any non-empty page hides the empty-state layout.
                if (list.size() > 0) {
                    mRlNullHint.setVisibility(View.GONE);
                } else {
                    // An empty page after the first leaves both the list and the hint as they
                    // were.
                    if (mPage == 1) {
                        //如果第一页数据是0，没有任何数据那么显示默认为空布局
                        mRlNullHint.setVisibility(View.VISIBLE);
                        if ("search".equals(from)) {
                            mBtnGoIssue.setVisibility(View.GONE);

                            personal_tv_null_hint.setText("没有搜索到相关内容哦～");
                        } else {
                            if ("已结束活动".equals(from)) {
                                mBtnGoIssue.setVisibility(View.GONE);
                            } else {

                                mBtnGoIssue.setVisibility(View.VISIBLE);
                            }
                            personal_tv_null_hint.setText("暂无作品哦～");
                        }
                    }
                }
                //通知数据改变
                if (mDynamicAdapter == null) {
                    //创建一个两列的 StaggeredGridLayoutManager
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
                    // The adapter is built only once per view, around the first list received.
                    // Later pages go through setDataList or addDataList.
                    mDynamicAdapter = new DynamicAdapter(mContext, list);
                    mRecyclerView.setAdapter(mDynamicAdapter);
                    // The spacing decoration is added only when the adapter is created, so the
                    // gaps do not stack up on later pages.
                    mRecyclerView.addItemDecoration(new SpaceItemDecoration(20));
                    mDynamicAdapter.setOnItemClickListener(ActivityFragment.this);
                } else {
                    if (mPage == 1) {
                        // Page 1 replaces the old items and scrolls to the top, so a refresh does
                        // not leave the view deep in stale data.
                        mDynamicAdapter.setDataList(list);
                        mRecyclerView.scrollToPosition(0);//滚动到指定位置
                    } else {
                        mDynamicAdapter.addDataList(list);
                    }
                }
                // The page advances only while a next page exists; the last page ends load-more.
                if (listBean.isHasNextPage()) {
                    mPage++;
                }
                // Example: page 1 reports a next page, so mPage becomes 2 and load-more stays
                // open. When the last page arrives, mPage stays put and the footer is marked as
                // having no more data.
                mRefreshLayout.setNoMoreData(!listBean.isHasNextPage());
            }
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the adapter cleared, the next list reply builds a new adapter for the newly created
        // view instead of updating the old one.
        mDynamicAdapter = null;
    }

    /**
     * @param isVisibleToUser 如果当前可见，那么isVisibleToUser= true
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onPageStartOrEnd();
    }

    public void onPageStartOrEnd() {
        // Trace: on resume, once created, visible and with the flag false, onPageStart fires and
        // the flag turns true. On pause the flag is true, so onPageEnd fires and the flag turns
        // false. The end branch does not check visibility.
        if (isCreate && !isHasLoadOnce && getUserVisibleHint()) {
            //页面首次可见，才使用本方法
            MobclickAgent.onPageStart("ActivityPage");
            isHasLoadOnce = true;
        } else if (isCreate && isHasLoadOnce) {
            //每次切换可见，都计入统计
            MobclickAgent.onPageEnd("ActivityPage");
            isHasLoadOnce = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        onPageStartOrEnd();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageStartOrEnd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 更新视频详情单项
     */
    @Override
    public void onResultDataBean(WorksInfoBean.DataBean dataBean) {
        // Passes the updated detail data to the adapter so that it can refresh the matching item.
        mDynamicAdapter.updateItemData(dataBean);
    }

    /**
     * 重新加载第一页
     *
     * @param position
     */
    @Override
    public void onRefreshDataBean(int position) {
        // Reloads from the first page, replacing the whole list.
        mPage = 1;
        getWorksList();

    }

    @Override
    public void onSelectSortType(int type) {

    }

    // The fragment's permission result goes on to EasyPermissions.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // ReleaseActivity opens only when the granted list is as long as PERMISSIONS; a partial
        // grant opens nothing.
        if (perms.size() == PERMISSIONS.length) {

            startActivityForResult(new Intent(mContext, ReleaseActivity.class), 0);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
