/*
 * Shows a paged three-column grid of teaching books, filtered by a teaching category and an age
 * that ARouter injects from route extras. getData() requests the page the adapter currently holds,
 * 12 books at a time, with the account token. It passes the parsed list to the adapter.
 * Pull-to-refresh and filter changes reset the page to 1 before fetching, while load-more fetches
 * without resetting. Choosing age 0 with a non-zero category opens the English details page
 * instead, and tapping a book opens its details by id.
 */
package com.zalvotia.kidbook.activity2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.EnglishBookFilterAdapter;
import com.zalvotia.kidbook.bean.TeachingBookListBean;
import com.zalvotia.kidbook.bean.TeachingBookListDataBean;
import com.zalvotia.kidbook.bean.TeachingCategoryBean;
import com.zalvotia.kidbook.bean.TeachingList;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.widget.FilterButtonHaveData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

@Route(path = "/activity2/book_filter_activity")
public class BookFilterActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Page size sent with each teachingList request.
   */
  private static final int PAGENUM = 12;

  private TextView tv_title;
  private FilterButtonHaveData fb_filter;
  private RecyclerView rv_filter;
  private EnglishBookFilterAdapter mAdapter;
  private String userToken;
  private ImageView iv_back;
  private SmartRefreshLayout refresh_layout;
  /**
   * Filled by ARouter.inject from extras with the same names, and they keep their defaults when an
   * extra is absent. The filter callback overwrites teachingId and ageId later.
   */
  @Autowired int teachingId;
  @Autowired int ageId;
  @Autowired int return_home;
  @Autowired String teachingName;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_filter);
    StatusBarUtil.setLightMode(this);
    // Must run before teachingName and the ids are read below, otherwise they still hold their
    // defaults.
    ARouter.getInstance().inject(this);
    iv_back = findViewById(R.id.iv_back);
    iv_back.setOnClickListener(this);
    tv_title = findViewById(R.id.tv_title);
    fb_filter = findViewById(R.id.fb_filter);
    fb_filter.setOnClickListener(this);

    fb_filter.setFilterSelectedCallBack(new MyFilterSelectedCallBack());
    refresh_layout = findViewById(R.id.refresh_layout);
    refresh_layout.setOnRefreshLoadMoreListener(new MyRefreshListener());
    rv_filter = findViewById(R.id.rv_filter);
    rv_filter.setLayoutManager(new GridLayoutManager(this, 3));
    // The adapter receives the refresh layout and keeps the current page number that getData
    // reads.
    mAdapter = new EnglishBookFilterAdapter(refresh_layout);
    mAdapter.setOnItemClickListener(new BookFilterOnItemClickListener());
    rv_filter.setAdapter(mAdapter);

    // Read once here; every later request from this screen reuses this token.
    userToken = MainApp.getInfo4Account(this, "token");
    if (teachingName != null) {
      tv_title.setText(teachingName);
    }
    getData();
  }

  private void getData() {
    new KidbookHttpRequestor().teachingList(userToken, teachingId, ageId, mAdapter.getPage(),
        PAGENUM, new BaseHttpRequestor.KidbookHttpTextResponse() {
          @Override
          public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
            List<TeachingBookListBean> bookList = null;
            // A null response means the request itself failed, so there is no server data to
            // parse.
            if (response == null) {
              // no response, so there is no server message to show
              PostToast.show(BookFilterActivity.this.getResources().getString(R.string.network_error));
            } else {
              // An unsuccessful response shows no message, and bookList stays null.
              if (response.isSuccess()) {
                TeachingBookListDataBean teachingBookListDataBean =
                    JSON.parseObject(response.getData().toString(), TeachingBookListDataBean.class);
                bookList = teachingBookListDataBean.getBooklist();
              }
            }
            // Runs for every outcome, so after a failure the adapter receives null.
            mAdapter.setNewData(bookList);
          }
        });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.fb_filter:
        // Each tap flips the filter button's selected state.
        fb_filter.setSelected(!fb_filter.isSelected());
        break;
    }
  }

  class MyRefreshListener implements OnRefreshLoadMoreListener {
    /**
     * Does not change the page here; it fetches whatever page the adapter currently reports.
     */
    @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
      getData();
    }

    @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
      mAdapter.setPage(1);
      getData();
    }
  }

  class MyFilterSelectedCallBack implements FilterButtonHaveData.FilterCallBack {
    /**
     * Once the filter widget is ready, it is set to the ids this screen was opened with, so its
     * selection matches the list shown.
     */
    @Override public void initComplete() {
      fb_filter.setTeachingId(teachingId);
      fb_filter.setAgeId(ageId);
    }

    @Override public void selectedCategoryAndAge(TeachingCategoryBean teachingCategoryBean,
        int age) {

      // teachingId is updated before the branch, so the new id also goes to the English details
      // request.
      teachingId = teachingCategoryBean.getTeachingId();
      // Age 0 with a real category opens the English details page instead, and this screen
      // closes without updating its title or list.
      if (age == 0 && teachingCategoryBean.getTeachingId() != 0) {
        TeachingList teachingList = new TeachingList();
        teachingList.setTeachingId(teachingId);
        ARouter.getInstance()
            .build("/activity2/englishDetails_activity")
            .withBoolean("isCallBack", true)
            .withObject("teachingBean", teachingList)
            .withInt("type", 1)
            .navigation();
        finish();
        return;
      }
      tv_title.setText(teachingCategoryBean.getCategoryName());

      // ageId changes only on this path, and both new ids apply to the request below, which
      // restarts from page 1.
      ageId = age;
      mAdapter.setPage(1);
      getData();
    }
  }

  class BookFilterOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      LogManager.d(getClass().getSimpleName(),
          "点击了跳转到绘本详情");
      // Cast to TeachingBookListBean, the element type of the lists that getData gives the
      // adapter.
      TeachingBookListBean teachingBookListBean = (TeachingBookListBean) adapter.getItem(position);
      ARouter.getInstance().build("/activity2/pbookdetails_activity").
          withInt("bookId", teachingBookListBean.getId()).navigation();
    }
  }
}
