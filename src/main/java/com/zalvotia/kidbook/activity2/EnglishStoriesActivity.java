/*
 * Shows English story categories in a three-column grid and opens a detail screen for the tapped
 * one. onCreate builds the grid and adapter, then getTeachingCategory fetches the list with the
 * inherited token, appends a "more" tile and hands the list to the adapter. The click listener
 * reads the same teachingLists field that the response filled, so adapter positions map straight
 * onto that list, and taps on the appended last tile do nothing.
 */
package com.zalvotia.kidbook.activity2;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.TeachingList;
import com.zalvotia.kidbook.bean.TeachingListDataBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.EnglishTeachingHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.List;

@Route(path = "/activity2/englishStories_activity")
public class EnglishStoriesActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private List<TeachingList> teachingLists;
    private Desktop mDesktop;
    private TeachingStoriesAdapter teachingStoriesAdapter;
    private ImageView iv_englishstoreies_back;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_englishstoreies_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_english_stories);
        ARouter.getInstance().inject(EnglishStoriesActivity.this);
        initTranStatusBar();
        // 获取数据的授权
        initAuthorization();
        iv_englishstoreies_back = findViewById(R.id.iv_englishstoreies_back);
        iv_englishstoreies_back.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_english_stories);
        // Three columns per row, and each category fills one cell.
        GridLayoutManager layoutManage = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManage);
        teachingStoriesAdapter = new TeachingStoriesAdapter(R.layout.item_englishstories);
        recyclerView.setAdapter(teachingStoriesAdapter);
        // The request is asynchronous, so the adapter starts empty and teachingLists stays null
        // until the response arrives. No item can be tapped before then.
        getTeachingCategory();
        teachingStoriesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // the last item is the appended "more" entry
                if (position != teachingLists.size() - 1) {
                    // Passes the whole TeachingList under "teachingBean", with isCallBack set to
                    // true. The position indexes teachingLists directly because the adapter was
                    // given that same list.
                    ARouter.getInstance().build(Uri.parse("arouter://com.zalvotia.kidbook/activity2/englishDetails_activity"))
                            .withBoolean("isCallBack", true)
                            .withObject("teachingBean", teachingLists.get(position))
                            .navigation();
                }
            }
        });
    }

    /**
     * 初始化沉浸式状态栏
     */
    private void initTranStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_E9F0F6), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * 拿到对应的数据
     */
    private void getTeachingCategory() {
        EnglishTeachingHttpRequestor requestor = new EnglishTeachingHttpRequestor();
        requestor.englistTeachingCategory(token, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                // A null response is ignored without any message; only a non-null, unsuccessful
                // one shows the toast.
                if (response != null) {
                    if (response.isSuccess()) {
                        // The data payload is turned back into text and parsed as
                        // TeachingListDataBean. Its list becomes the field the click handler uses.
                        TeachingListDataBean teachingListDataBean = JSON.parseObject(response.getData().toString(), TeachingListDataBean.class);
                        teachingLists = teachingListDataBean.getTeachingList();
                        // Synthetic last entry with a logo but an empty category name, so its tile
                        // shows only the image.
                        TeachingList teachingList = new TeachingList();
                        teachingList.setLogo("https://cdn.example/file/more_icon.png");
                        teachingList.setCategoryName("");
                        // The entry is added to the parsed list itself, so the click check against
                        // size() - 1 always matches it.
                        teachingLists.add(teachingList);
                        teachingStoriesAdapter.setNewData(teachingLists);
                    } else {
                        PostToast.show("network erro");
                    }
                }
            }
        });
    }

    /**
     * 适配器
     */
    private class TeachingStoriesAdapter extends BaseQuickAdapter<TeachingList, BaseViewHolder> {

        public TeachingStoriesAdapter(int layoutResId) {
            super(R.layout.item_englishstories);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeachingList item) {
            // The label is the category name, which is empty for the appended entry.
            helper.setText(R.id.tv_englishstories, item.getCategoryName());
            ImageView imageView = (ImageView) helper.getView(R.id.iv_englishstories);
            // The image address is the item's logo with the NetUtil.geturl result appended. The
            // appended entry gets the same suffix.
            GlideFactory.setImageView(MainApp.instances, item.getLogo() + NetUtil.geturl(MainApp.instances, 101, 98), imageView);
        }
    }
}
