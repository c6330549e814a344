/*
 * Builds the scrolling home book tab: a banner carousel, a fixed five-item shortcut grid, a game
 * banner pager, a horizontal online-course strip, book series rows and a city store list, each
 * filled from its own request into its own adapter. The constructor inflates the layout, binds
 * views and creates the adapters, then requests a popup message. Section data loads when the view
 * becomes visible or the user pulls to refresh, through getData, whose per-section flags skip
 * sections already loaded. Selecting the tab loads the game banner. Clicks on banners, shortcuts,
 * courses and books start activities or ARouter routes, several with the account token in their
 * URLs.
 */
package com.zalvotia.kidbook.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.util.ScreenUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.CalendarActivity;
import com.zalvotia.kidbook.activity.CourseDetailActivity;
import com.zalvotia.kidbook.activity.CourseListActivity;
import com.zalvotia.kidbook.activity.MemberActivity;
import com.zalvotia.kidbook.activity.MemberOneActivity;
import com.zalvotia.kidbook.activity2.ConfirmBuyingActivity;
import com.zalvotia.kidbook.activity2.WebViewActivity;
import com.zalvotia.kidbook.adapter.StoreAdapter;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.Category;
import com.zalvotia.kidbook.bean.City;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.bean.PopupBean;
import com.zalvotia.kidbook.bean.Store;
import com.zalvotia.kidbook.bean.ThemeGame;
import com.zalvotia.kidbook.bean2.CourseSeries;
import com.zalvotia.kidbook.bean2.FetchBannerPicDataBean;
import com.zalvotia.kidbook.bean2.OnlineCourse;
import com.zalvotia.kidbook.bean2.PicsBean;
import com.zalvotia.kidbook.bean2.SeriesBookListBean;
import com.zalvotia.kidbook.bean2.SeriesBookListDataBean;
import com.zalvotia.kidbook.bean2.ThemeListBean;
import com.zalvotia.kidbook.bean2.XbkSeriesBookDtoListBean;
import com.zalvotia.kidbook.bean2.XbkThemeListBean;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.StringUtil;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.view.GameBanner.GameBannerViewPager;
import com.zalvotia.kidbook.view.GameBanner.GameEnterBannerView;
import com.zalvotia.kidbook.view.page.HomePage;
import com.zalvotia.kidbook.view.widget.BannerViewPager;
import com.zalvotia.kidbook.view.widget.RCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as one tab page: as an ITab it tracks its selected state and never intercepts, and as the
 * refresh listener it reloads every section on pull-to-refresh.
 */
public class AbsHomeBookChildLayout extends NestedScrollView implements OnRefreshLoadMoreListener, ITab {
    private SmartRefreshLayout smartRefreshLayout;
    private View storeTitleView;
    private RecyclerView rv_store;
    private RecyclerView rv_series;
    private RecyclerView rv_category;
    private RecyclerView rv_introduce;
    private BannerViewPager bvp;
    private View courseTheme;
    /**
     * Account token read in the constructor and again on every getData call; getSeries, popupMsg,
     * readMsg and the course detail URL use this cached value.
     */
    private String token;
    private boolean selected;
    /**
     * Per-section loaded flags read by getData; false means the section is requested on the next
     * visibility change. banner and isStore are set by their response handlers.
     */
    boolean banner, category, series, isStore;

    private SeriesAdapter mSeriesAdapter;
    private IntensiveAdapter mIntensiveAdapter;
    private CategoryAdapter mCategoryAdapter;
    private CourseAdapter courseAdapter;

    private HomePage homePage;

    public AbsHomeBookChildLayout(Context context) {
        this(context, null);
    }

    public AbsHomeBookChildLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the layout must be inflated before initViews can find its children, the
     * adapters need the RecyclerViews found by initViews, and the token must be read before
     * popupMsg sends it. Load-more is turned off, so only pull-to-refresh reaches this listener.
     */
    public AbsHomeBookChildLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.page_home_book_kidbook_layout, this);

        initViews();
        initRecyclerView();
        token = MainApp.getInfo4Account(getContext(), "token");
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableLoadMore(false);

        popupMsg();
    }

    private ImageView ivGameGuideImage;
    private TextView tvGameGuideTitle;
    private GameBannerViewPager game_category;

    /**
     * Looks up every child view once; all later methods use these fields and assume the inflated
     * layout contains each id.
     */
    private void initViews() {
        bvp = findViewById(R.id.bvp);
        storeTitleView = findViewById(R.id.book_store_title);
        moreCourse = findViewById(R.id.tv_theme_more);
        rv_store = findViewById(R.id.book_rv_store);
        rv_series = findViewById(R.id.rv_series);
        rv_category = findViewById(R.id.rv_category);
        rv_introduce = findViewById(R.id.rv_introduce);
        courseTheme = findViewById(R.id.main_include_course);
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        tvGameGuideTitle = findViewById(R.id.tv_game_guide_name);
        ivGameGuideImage = findViewById(R.id.iv_game_guide_image);
        game_category = findViewById(R.id.game_category);
    }

    /**
     * Fetches the game entries, builds one GameEnterBannerView per entry and hands the views to
     * the game pager, starting at the first page.
     */
    private void doGetGameTheme() {
        NetUtil.doGet("https://api.picturebooks.example/borrow/game/banner/", new TextListener(MainApp.instances) {
            @Override
            public void onSuccess(Response<String> response) {
                Debug.D(getClass(), response.body());
                if(ResponseUtil.isValidResponse(response)){
                    // fastjson needs the anonymous TypeReference to keep the generic type, so the
                    // data field is parsed as a list of ThemeGame, not as raw JSON objects.
                    MassBean<List<ThemeGame>> result  =JSON.parseObject(response.body(),new TypeReference<MassBean<List<ThemeGame>>>() {});
                    List<ThemeGame> themeGameList = result.getData();
                    List<View> viewList = new ArrayList<>();
                    if(themeGameList !=null && themeGameList.size() > 0){
                        for (ThemeGame themeGame: themeGameList){
                            GameEnterBannerView view = new GameEnterBannerView(AbsHomeBookChildLayout.this.getContext());
                            // The view gets homePage, which stays null until setHomePage has been
                            // called.
                            view.initView(themeGame,homePage);
                            viewList.add(view);
                            // Game type 1 and type 2 each have their own static status slot in
                            // Common; entries of any other type are shown but not recorded.
                            if(themeGame.getGameType() == 1){
                                Common.game_120_status = themeGame.getGame();
                            }else if(themeGame.getGameType() == 2){
                                Common.game_second_status = themeGame.getGame();
                            }
                        }
                    }
                    // The pager is made visible even when the list is null or empty, in which case
                    // it gets an empty view list.
                    game_category.setVisibility(VISIBLE);
                    game_category.setViewList(viewList);
                    game_category.setCurrentItem(0);
                }
            }
        });
    }
    /**
     * Opens the full course list page; showAllList=1 is passed on the URL, and the title is the
     * online course label.
     */
    private void toCourseActivity() {
        Intent intent = new Intent(getContext(), CourseListActivity.class);
        String url = "https://h5.picturebooks.example/template/html/courseListPage/courseListPage.html?showAllList=1";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "在线课程");
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    public void setHomePage(HomePage homePage) {
        this.homePage = homePage;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            getData(false);
        }
    }


    private void initStoreAdapter() {
        // The store list is vertical; the adapter gets the title view so it can refresh it when
        // new store data arrives.
        rv_store.setLayoutManager(new LinearLayoutManager(getContext()));
        mStoreAdapter = new StoreAdapter(null, storeTitleView);
        rv_store.setAdapter(mStoreAdapter);
    }

    private void initCategoryAdapter() {
        // Five columns, matching the five fixed entries built by getCategory, so the shortcuts
        // fill a single row.
        rv_category.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mCategoryAdapter = new CategoryAdapter();
        rv_category.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setOnItemClickListener(new CategoryItemListener());

    }

    /**
     * Maps a shortcut's type code to its destination; the codes are the ones given in getCategory.
     * Any type outside 1 to 5 does nothing.
     */
    class CategoryItemListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (adapter != null) {
                Category category = (Category) adapter.getItem(position);
                int type = category.getType();
                /***
                 * 布壳圈类型，1
                 * 图书商城类型，2
                 * 在线课程类型，3
                 * 排行榜类型，4
                 * 绘本分类类型, 5
                 */
                if (type == 1) {
                    toMemberEquities();
                } else if (type == 2) {
                    toGratisStore();
                } else if (type == 3) {
                    toCourseActivity();
                } else if (type == 4) {
                    // The ranking page opens in the WebView activity with an empty title, no
                    // share, and its own Bridge flags.
                    Bridge bridge = new Bridge(true, false, false, false, true);
                    toWebView("https://h5.picturebooks.example/template/html/bkCircle/index.html#/readRankingList", "", false, bridge);
                } else if (type == 5) {
                    // Category browsing is reached by ARouter path rather than by an explicit
                    // activity class.
                    ARouter.getInstance().build("/activity/CategoryActivity").navigation();
                }
            }
        }
    }

    class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
        CategoryAdapter() {
            super(R.layout.item_aptitude_category);
        }

        @Override
        protected void convert(BaseViewHolder helper, Category category) {
            // getIcid holds a drawable resource id, set from R.drawable in getCategory, so it is
            // bound directly as an image resource.
            helper.setImageResource(R.id.iv_category, category.getIcid());
            helper.setText(R.id.tv_category, category.getName());
        }
    }

    /**
     * Horizontal strip of online courses; its data comes from the course part of the getSeries
     * response.
     */
    private void initCourseAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_introduce.setLayoutManager(linearLayoutManager);

        rv_introduce.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets are raw pixels, not dp: 10 on each side gives a 20 px gap between
                // neighbouring cards and 10 px at both ends.
                outRect.left = 10;
                outRect.right = 10;
            }
        });
        courseAdapter = new CourseAdapter();
        // IntensiveOnItemClickListener handles course clicks here; it opens a detail page only
        // when the clicked item is an OnlineCourse.
        courseAdapter.setOnItemClickListener(new IntensiveOnItemClickListener());
        rv_introduce.setAdapter(courseAdapter);
    }

    private void initSeriesAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        rv_series.setLayoutManager(linearLayoutManager);
        mSeriesAdapter = new SeriesAdapter();
        // Child-click listener, not item-click: only the views registered with addOnClickListener
        // in SeriesAdapter.convert, the "more" link, reach it.
        mSeriesAdapter.setOnItemChildClickListener(new SeriesOnItemChildClickListener());
        rv_series.setAdapter(mSeriesAdapter);
    }


    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // Each init method sets a layout manager and adapter; the adapters start empty and are
        // filled by the load methods.
        initCategoryAdapter();
        initCourseAdapter();
        initSeriesAdapter();
        initStoreAdapter();
    }

    @Override
    public boolean isTabSelected() {
        return selected;
    }

    @Override
    public boolean onIntercept(int layoutID, ITab.IIntercept iIntercept) {
        return false;
    }

    @Override
    public void setTabSelected(boolean selected, Object cBundle) {
        this.selected = selected;
        if (selected) {
            MainApp.instances.setiMemberUpdate(null);
            doGetGameTheme();
        }
    }

    @Override
    public void onTabLogout() {
        setTabSelected(false, null);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more is disabled in the constructor; if it ever fires, this only ends the refresh
        // animation after one second.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-to-refresh forces every section to reload, ignoring the loaded flags.
        getData(true);
    }

    private void getData(boolean force) {
        // Each section loads once while its flag is false. force (pull-to-refresh) reloads all of
        // them. banner and isStore are set only after a successful response, so a failed load is
        // retried on the next call. The token is read again, as the account may have changed.
        token = MainApp.getInfo4Account(getContext(), "token");
        if (!banner || force) {
            getBanner();
        }
        if (!category || force) {
            getCategory();
        }
        if (!series || force) {
            getSeries();
        }
        if (!isStore || force) {
            // The stores of the city picked, if any.
            doGetStore(city);
        }
        if (homePage != null) {
        }

        if (smartRefreshLayout != null) {
            // The refresh indicator is closed after a fixed two seconds, whether or not the
            // requests have answered by then.
            smartRefreshLayout.finishRefresh(2000);
        }
    }

    private StoreAdapter mStoreAdapter;
    private City city;

    public void doGetStore(City city) {
        // A non-null city is kept, stored on the adapter before the request and sent as the "city"
        // parameter. Null asks for the default list.
        if (mStoreAdapter != null && city != null) {
            this.city = city;
            mStoreAdapter.setCity(city);
        }
        // With a city named, say, X, the request goes to the store endpoint with ?city=X appended;
        // the name is put in the URL as given.
        NetUtil.doGet(city != null ? "https://api.picturebooks.example/borrow/store/city?city=" + city.getName() : "https://api.picturebooks.example/borrow/store/city", new TextListener(MainApp.instances) {
            @Override
            public void onSuccess(Response<String> response) {
                // A body that parses to null or is not a success leaves the list and isStore
                // unchanged, so the next getData call asks again.
                MassBean<List<Store>> result = JSON.parseObject(response.body(), new TypeReference<MassBean<List<Store>>>() {
                });

                if (result != null && result.isSuccess()) {
                    // The title view is refreshed before the new data replaces the old list.
                    mStoreAdapter.refreshTitleView();
                    mStoreAdapter.setNewData(result.getData());
                    isStore = true;
                }
            }
        });
    }

    /**
     * Requests the home banner pictures; a null response shows the network error toast, a
     * non-success response does nothing and leaves banner false for a retry.
     */
    private void getBanner() {
        new KidbookHttpRequestor().fetchBannerPic("2", new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        Log.e("TAG", response.getData().toString());
                        // The success payload is turned back into a string and parsed into the
                        // banner bean; its picture list drives setBannerData.
                        FetchBannerPicDataBean fetchBannerPicDataBean = JSON.parseObject(response.getData().toString(), FetchBannerPicDataBean.class);
                        List<PicsBean> picsBeanList = fetchBannerPicDataBean.getPics();
                        if (picsBeanList != null && picsBeanList.size() != 0) {
                            setBannerData(picsBeanList);
                        }
                        // Set after any success, including an empty picture list, so an empty
                        // banner is not requested again until a forced refresh.
                        banner = true;
                    }

                } else {
                    PostToast.show(getResources().getString(R.string.network_error));
                }
            }
        });
    }

    /**
     * Builds the five shortcuts locally, without a request; each Category holds an icon resource,
     * a type code that CategoryItemListener branches on, and a label.
     */
    private void getCategory() {
        List<Category> categories = new ArrayList<>();
        categories.add(new Category(R.drawable.ic_team, 1, "布壳圈"));
        categories.add(new Category(R.drawable.ic_gratis_store, 2, "图书商城"));
        categories.add(new Category(R.drawable.ic_course_video, 3, "在线课程"));
        categories.add(new Category(R.drawable.ic_ranking, 4, "排行榜"));
        categories.add(new Category(R.drawable.ic_book_category, 5, "绘本分类"));

        // setNewData replaces the whole list, so repeat calls show the same five entries rather
        // than adding more.
        mCategoryAdapter.setNewData(categories);
    }


    /**
     * One request fills two sections: the online-course header and strip, and the series rows. A
     * null or failed response leaves both untouched.
     */
    private void getSeries() {
        new KidbookHttpRequestor().seriesBookList(token, "2", new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                if (response == null || !response.isSuccess()) {
                    return;
                }

                SeriesBookListDataBean seriesBookListDataBean = JSON.parseObject(response.getData().toString(), SeriesBookListDataBean.class);

                ThemeListBean themeListBean = seriesBookListDataBean.getThemeList();

                if (mIntensiveAdapter != null && themeListBean != null) {
                    List<XbkThemeListBean> xbkThemeListBeanList = themeListBean.getXbkThemeList();
                    if (xbkThemeListBeanList != null && xbkThemeListBeanList.size() != 0) {
                        mIntensiveAdapter.setNewData(xbkThemeListBeanList);
                    }
                }
                if (courseAdapter != null) {
                    CourseSeries courseSeries = seriesBookListDataBean.getCourseSeries();
                    if (courseSeries != null) {
                        List<OnlineCourse> courseList = courseSeries.getCourseList();
                        // The course header is an included layout shared in style with the series
                        // rows; its icon, title and "more" link are set here because the course
                        // section has no row adapter of its own.
                        if (courseTheme != null) {
                            TextView themeNameView = courseTheme.findViewById(R.id.tv_theme_name);
                            TextView themeMoreView = courseTheme.findViewById(R.id.tv_theme_more);
                            ImageView iconView = courseTheme.findViewById(R.id.iv_theme_icon);
                            iconView.setImageResource(R.drawable.shape_category_select);
                            themeNameView.setText("在线课程");
                            themeMoreView.setVisibility(View.VISIBLE);
                            // The header's "more" link opens the same full course list as the
                            // course shortcut.
                            themeMoreView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toCourseActivity();
                                }
                            });
                        }
                        if (courseList != null) {
                            courseAdapter.setNewData(courseList);
                        }
                    }
                }
                List<SeriesBookListBean> seriesBookList = seriesBookListDataBean.getSeriesBookList();
                // A null series list keeps the rows shown, as the course list does.
                if (mSeriesAdapter != null && seriesBookList != null) {
                    mSeriesAdapter.setNewData(seriesBookList);
                }
            }
        });
    }


    private View moreCourse;

    /**
     * 初始化轮播图控件
     *
     * @param picsBeanList
     */
    private void setBannerData(final List<PicsBean> picsBeanList) {

        List<View> viewList = new ArrayList<>();

        // Needs at least one picture; getBanner only calls this with a non-empty list. With one
        // picture A the list becomes A, A, A.
        picsBeanList.add(0, picsBeanList.get(picsBeanList.size() - 1));

        // After the insert at index 0, index 1 holds the original first picture, which is appended
        // as the wrap-around page.
        picsBeanList.add(picsBeanList.get(1));
        for (PicsBean picsBean : picsBeanList) {
            RCImageView bannerChild = new RCImageView(getContext());
            // 4 dp side padding and 10 dp corners are converted to pixels for the current density.
            bannerChild.setPadding(UIUtils.dip2px(getContext(), 4), 0, UIUtils.dip2px(getContext(), 4), 0);
            bannerChild.setRadius(UIUtils.dip2px(getContext(), 10));
            GlideFactory.setRoundedCorners(getContext(), picsBean.getPicURL(), R.drawable.placeholder_330_150, R.drawable.placeholder_330_150, bannerChild, UIUtils.dip2px(getContext(), 10));
            viewList.add(bannerChild);
        }
        // Pages change every five seconds.
        bvp.setDelayMillis(5000);
        bvp.setViewList(viewList);

        bvp.setOnChildClickListener(new BannerViewPager.OnChildClickListener() {
            @Override
            public void onChildClick(int position) {
                PicsBean picsBean = picsBeanList.get(position);
                if (picsBean != null) {
                    // sortNum picks the destination: 1 opens a book detail by bookId, 2 the
                    // confirm-buying page, 3 an invite web page, 4 a member page built from toURL,
                    // 5 a member page opened through MainApp. Any other value does nothing.
                    int sortNum = picsBean.getSortNum();

                    Debug.D(getClass(),"ChildClick:" +position + "  sortNum:" + sortNum);
                    if (1 == sortNum) {
                        ARouter.getInstance().build("/activity2/pbookdetails_activity").withInt("bookId", picsBean.getBookId()).navigation();

                    } else if (2 == sortNum) {
                        //0元购详情页入口
                        toConfirmBuyingActivity();
                    } else if (3 == sortNum) {
                        //邀请返现
                        toWebView("https://h5.picturebooks.example/template/html/yyh5/banner2/", getContext().getString(R.string.invite_return_cash), false);
                    } else if (4 == sortNum) {
                        // Reads the token fresh from the account, shadowing the field.
                        String token = MainApp.getInfo4Account("token");
                        if (!TextUtils.isEmpty(picsBean.getToURL())) {
                            // toURL is relative; it is appended to the H5 host before its query is
                            // parsed.
                            String toUrl = "https://h5.picturebooks.example/" + picsBean.getToURL();
                            String shareBtnShow = Uri.parse(toUrl).getQueryParameter("shareBtnShow");
                            // With shareBtnShow=1 the token is always made part of the URL.
                            // Example: a toURL of p.html?shareBtnShow=1 has a "?" but no "token=",
                            // so &token=abc is appended, giving p.html?shareBtnShow=1&token=abc.
                            if ("1".equals(shareBtnShow)) {
                                if (toUrl.contains("?")) {
                                    if (toUrl.contains("token=")) {
                                        // Fills the value right after each "token=" in the URL, so
                                        // an empty token= parameter becomes token=abc.
                                        toUrl = toUrl.replace("token=", "token=" + token);
                                    } else {
                                        toUrl = toUrl + "&token=" + token;
                                    }
                                } else {
                                    toUrl = toUrl + "?token=" + token;
                                }
                                Bridge bridge = new Bridge(false, true, true, true, false);
                                // This branch opens the single-member page, MemberOneActivity.
                                toMember(getContext(), toUrl, bridge, "");
                            } else {
                                // For URLs containing xmoRobot the shared audio player is released
                                // before the page opens.
                                if (toUrl.contains("xmoRobot")) {
                                    AudioPlayer.getInstance().release();
                                }
                                // Without shareBtnShow=1 the token is only filled into an existing
                                // token= parameter; a URL without one gets no token.
                                toUrl = toUrl.replace("token=", "token=" + token);
                                Bridge bridge = new Bridge(false, true, false, true, false);
                                toMemberEquities(getContext(), toUrl, bridge, "");
                            }
                        }

                    } else if (5 == sortNum) {
                        String toUrl = "https://h5.picturebooks.example/" + picsBean.getToURL();
                        // Goes through MainApp's overload, which takes no Bridge, unlike the
                        // sortNum 4 path.
                        MainApp.instances.toMemberEquities(getContext(), toUrl, "");
                    }
                }

            }
        });

    }

    /**
     * Opens the confirm-buying page with a fixed "100" extra under the key "100".
     */
    private void toConfirmBuyingActivity() {
        Intent intent = new Intent(getContext(), ConfirmBuyingActivity.class);
        intent.putExtra("100", "100");
        getContext().startActivity(intent);
    }


    /**
     * WebView launch without a Bridge; used by the invite banner with sharing turned off.
     */
    private void toWebView(String url, String title, boolean share) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("share", share);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * 跳转到会员页面
     *
     * @param context
     * @param url
     * @param bridge
     * @param title
     */
    public void toMemberEquities(Context context, String url, Bridge bridge, String title) {
        Intent intent = new Intent(context, MemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putSerializable("BRIDGE", bridge);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /***
     * 单次会员
     *
     * @param context
     * @param url
     * @param bridge
     * @param title
     */
    public void toMember(Context context, String url, Bridge bridge, String title) {
        Intent intent = new Intent(context, MemberOneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putSerializable("BRIDGE", bridge);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到WebView  带Bridge
     *
     * @param url
     * @param title
     * @param share
     * @param bridge
     */
    private void toWebView(String url, String title, boolean share, Bridge bridge) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("share", share);
        bundle.putSerializable("BRIDGE", bridge);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * 跳转到布壳圈
     */
    private void toMemberEquities() {
        String title = getResources().getString(R.string.home_tab_team);
        Bridge bridge = new Bridge(false, true, false, true, false);
        toWebView("https://h5.picturebooks.example/template/html/LegionsOfthinking/LegionsOfthinking.html", title, false, bridge);
    }

    /**
     * 跳转到零元购
     */
    private void toGratisStore() {
        Bridge bridge = new Bridge(false, true, false, true, false);
        MainApp.instances.toMemberEquities(getContext(), "https://h5.picturebooks.example/template/html/zeroToReceive/zeroToReceive.html", bridge, "图书商城");
    }

    /**
     * Binds one weekly theme book per row: cover, update date, shortened title, theme text, and
     * optional age, category and theme tags.
     */
    class IntensiveAdapter extends BaseQuickAdapter<XbkThemeListBean, BaseViewHolder> {


        public IntensiveAdapter() {
            super(R.layout.item_week_intensive);
        }

        @Override
        protected void convert(BaseViewHolder helper, XbkThemeListBean item) {

            ImageView iv_cover = helper.getView(R.id.iv_cover);
            // The cover URL gets a size suffix from NetUtil.geturl for a 78 by 104 slot; the same
            // placeholder is used while loading and on error.
            GlideFactory.setPlaceAndErr(MainApp.instances, item.getCover() + NetUtil.geturl(MainApp.instances, 78, 104), R.drawable.placeholder_101_134_r9, R.drawable.placeholder_101_134_r9, iv_cover);

            // updateTime is used as epoch milliseconds, as Date(long) takes, and printed as month
            // and day with the update suffix.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日更新");
            Date date = new Date(item.getUpdateTime());
            helper.setText(R.id.tv_date, sdf.format(date));

            String bookName = item.getBookName();
            // Names longer than nine characters are cut to nine plus "...": a twelve-character
            // name shows its first nine characters and the ellipsis.
            if (bookName.length() > 9) {
                bookName = bookName.substring(0, 9) + "...";
            }

            helper.setText(R.id.tv_title, "《" + bookName + "》");
            helper.setText(R.id.tv_theme_content, item.getThemeTitle());

            // Each tag view is shown only when its text is non-empty, and gone otherwise.
            helper.setGone(R.id.tv_age, !TextUtils.isEmpty(item.getForAge()));
            helper.setText(R.id.tv_age, item.getForAge());

            helper.setGone(R.id.tv_category, !TextUtils.isEmpty(item.getCategoryTag()));
            helper.setText(R.id.tv_category, item.getCategoryTag());

            helper.setGone(R.id.tv_theme, !TextUtils.isEmpty(item.getThemeTag()));
            helper.setText(R.id.tv_theme, item.getThemeTag());

            // The v1 view is shown only on the last row and gone on every other row.
            helper.setGone(R.id.v1, helper.getAdapterPosition() == getData().size() - 1);
        }
    }


    /**
     * Registered on the course strip; items of any type other than OnlineCourse are ignored.
     */
    class IntensiveOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object clicked = adapter.getItem(position);
            if (clicked instanceof OnlineCourse) {
                OnlineCourse item = (OnlineCourse) clicked;
                Intent intent = new Intent(getContext(), CourseDetailActivity.class);
                String courseUrl = "https://h5.picturebooks.example/template/html/onlineCoursePage/onlineCoursePage.html";
                // The detail URL carries the cached token and course id, e.g. token abc and id 7
                // give ...onlineCoursePage.html?token=abc&courseId=7; the id is also passed on its
                // own as a string.
                String url = courseUrl + "?token=" + token + "&courseId=" + item.getId();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "在线课程");
                bundle.putString("courseId", item.getId() + "");
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Each row is a series header plus a nested three-column grid of its books; the nested adapter
     * is created anew on every bind.
     */
    class SeriesAdapter extends BaseQuickAdapter<SeriesBookListBean, BaseViewHolder> {

        SeriesAdapter() {
            super(R.layout.item_book_series);
        }

        @Override
        protected void convert(BaseViewHolder helper, SeriesBookListBean item) {

            helper.setText(R.id.tv_theme_name, item.getSeriesName());

            helper.setImageResource(R.id.iv_theme_icon, R.drawable.shape_category_select);

            TextView tv_more = helper.getView(R.id.tv_theme_more);

            // The "more" link shows only for seriesType 2; it is still registered for child clicks
            // on every row, but a gone view takes no clicks.
            if (item.getSeriesType() == 2) {
                tv_more.setVisibility(View.VISIBLE);
            } else {
                tv_more.setVisibility(View.GONE);
            }

            RecyclerView rv_book = helper.getView(R.id.rv_book);
            rv_book.setLayoutManager(new GridLayoutManager(getContext(), 3));
            BookAdapter bookAdapter = new BookAdapter();
            // The series type is given to the book adapter before its data so champion badges can
            // be chosen while binding.
            bookAdapter.setSeriesType(item.getSeriesType());
            bookAdapter.setOnItemClickListener(new BookOnItemClickListener());
            rv_book.setAdapter(bookAdapter);

            // A null or empty book list leaves the fresh nested adapter empty.
            if (item.getXbkSeriesBookDtoList() != null && item.getXbkSeriesBookDtoList().size() != 0) {
                bookAdapter.setNewData(item.getXbkSeriesBookDtoList());
            }

            helper.addOnClickListener(R.id.tv_theme_more);
        }

        /**
         * Binds one book cover and name; seriesType decides whether ranking badges appear.
         */
        class BookAdapter extends BaseQuickAdapter<XbkSeriesBookDtoListBean, BaseViewHolder> {

            private int seriesType;

            void setSeriesType(int seriesType) {
                this.seriesType = seriesType;
            }

            BookAdapter() {
                super(R.layout.item_book);
            }

            @Override
            protected void convert(BaseViewHolder helper, XbkSeriesBookDtoListBean item) {
                ImageView iv_book = helper.getView(R.id.iv_book);

                // The cover URL gets a size suffix for a 100 by 100 slot.
                GlideFactory.setPlaceAndErr(MainApp.instances, item.getBookPath() + NetUtil.geturl(MainApp.instances, 100, 100), R.drawable.placeholder_100_100, R.drawable.placeholder_100_100, iv_book);

                ImageView iv_champion = helper.getView(R.id.iv_champion);
                // For seriesType 3 the first three positions get badge icons 1, 2 and 3; later
                // positions and all other series types hide the badge. The else branches reset
                // visibility because recycled views keep the previous state.
                if (seriesType == 3) {
                    if (helper.getAdapterPosition() == 0) {
                        iv_champion.setVisibility(View.VISIBLE);
                        iv_champion.setImageResource(R.drawable.reading_icon_1);
                    } else if (helper.getAdapterPosition() == 1) {
                        iv_champion.setVisibility(View.VISIBLE);
                        iv_champion.setImageResource(R.drawable.reading_icon_2);
                    } else if (helper.getAdapterPosition() == 2) {
                        iv_champion.setVisibility(View.VISIBLE);
                        iv_champion.setImageResource(R.drawable.reading_icon_3);
                    } else {
                        iv_champion.setVisibility(View.GONE);
                    }
                } else {
                    iv_champion.setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_book, item.getBookName());
            }
        }


        class BookOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the book detail route with the clicked book's id.
                XbkSeriesBookDtoListBean xbkSeriesBookDtoListBean = (XbkSeriesBookDtoListBean) adapter.getItem(position);
                ARouter.getInstance().build("/activity2/pbookdetails_activity").withInt("bookId", xbkSeriesBookDtoListBean.getBookId()).navigation();
            }
        }
    }


    /**
     * Binds one course card sized to the full screen width, with a status icon chosen from the
     * course tags.
     */
    class CourseAdapter extends BaseQuickAdapter<OnlineCourse, BaseViewHolder> {

        /**
         * Screen width in pixels, read once when the adapter is created, since this initializer
         * runs inside the outer view's context.
         */
        private int width = ScreenUtils.widthPixels(getContext());

        CourseAdapter() {
            super(R.layout.course_item_synopsis);
        }

        @Override
        protected void convert(BaseViewHolder helper, OnlineCourse item) {

            ImageView iv_cover = helper.getView(R.id.iv_image);

            ViewGroup.LayoutParams layoutParams = iv_cover.getLayoutParams();
            layoutParams.width = width;
            iv_cover.setLayoutParams(layoutParams);

            int srcid = R.mipmap.video_finish;
            // Tag 4 selects the latest icon, 5 the update icon; 6 and any other tag keep the
            // finished icon set as the default.
            if (TextUtils.equals(item.getTags(), "4")) {
                srcid = R.mipmap.video_latest;
            } else if (TextUtils.equals(item.getTags(), "5")) {
                srcid = R.mipmap.video_update;
            } else if (TextUtils.equals(item.getTags(), "6")) {
                srcid = R.mipmap.video_finish;
            }
            // The image URL suffix is built from the card width so the loaded picture matches the
            // slot.
            GlideFactory.setPlaceAndErr(MainApp.instances, item.getSmallPic() + NetUtil.getAdapterUrl(MainApp.instances, width), R.drawable.placeholder_101_134_r9, R.drawable.placeholder_101_134_r9, iv_cover);
            helper.setText(R.id.tv_synopsis, item.getCourseName());
            helper.setText(R.id.tv_langue, item.getCourseType());
            // Shows the age range as start-end, e.g. 3 and 6 give "3-6".
            helper.setText(R.id.tv_age_section, item.getStartAge() + "-" + item.getEndAge());
            // Lesson count and price in one line, e.g. 12 lessons at 99 read 12讲/￥99.
            helper.setText(R.id.tv_price, item.getCourseNum() + "讲/￥" + item.getPrice());

            helper.setImageResource(R.id.iv_video_status, srcid);
        }
    }

    /**
     * Shows the popup card with the three texts. The main button opens the calendar for gameType 1
     * or 2 and then reports the message as read; gameType 0 gets an error toast instead. Both
     * buttons dismiss the dialog. getContext must be an Activity, as it is cast for the finishing
     * check and the window manager.
     */
    void show(String bigTitle, String smallTitle, String content, final int gameType) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        final AlertDialog dialog = alertDialog.create();
        View view = View.inflate(getContext(), R.layout.card_sign_dialog, null);

        TextView title_tv = view.findViewById(R.id.title_tv);
        TextView main_desc_tv = view.findViewById(R.id.main_desc_tv);
        TextView desc_tv = view.findViewById(R.id.desc_tv);
        title_tv.setText(bigTitle);
        main_desc_tv.setText(smallTitle);
        desc_tv.setText(content);
        TextView look_btn = view.findViewById(R.id.look_btn);
        ImageView close_iv = view.findViewById(R.id.close_iv);
        look_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (gameType != 0) {
                    openCalendarView(gameType);
                    readMsg();
                } else {
                    PostToast.show("数据错误，不能跳转打卡日历！");
                }

                dialog.dismiss();
            }
        });
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The dialog is shown only while the hosting activity is not finishing.
        if (!((Activity) getContext()).isFinishing()) {
            dialog.show();
        }
        // The custom layout is put on the window after show(), replacing the content the
        // AlertDialog installs when first shown.
        dialog.getWindow().setContentView(view);

        WindowManager windowManager = ((Activity) getContext()).getWindowManager();
        windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Fixed size of 284 by 467 dp, converted to pixels; the transparent background lets the
        // card's own shape show.
        params.height = ScreenUtil.dip2px(getContext(), 467);
        params.width = ScreenUtil.dip2px(getContext(), 284);
        dialog.getWindow().setAttributes(params); //设置生效
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Builds the calendar URL with the account token, the game type and open=1; for gameType 2 and
     * token abc it ends with ?token=abc&gameType=2&open=1. The page opens in CalendarActivity.
     */
    private void openCalendarView(int gameType) {
        StringBuilder calendarUrl = new StringBuilder();
        /****
         * gameType:1 第一个游戏
         * gameType:2 第二个游戏
         *
         *
         * */
        calendarUrl.append("https://h5.picturebooks.example/template/html/bandu/index.html#/CalendarPage").append("?");
        calendarUrl.append("token").append("=").append(MainApp.getInfo4Account("token"));
        calendarUrl.append("&");
        calendarUrl.append("gameType").append("=").append(gameType);
        calendarUrl.append("&open=1");
        Intent intent = new Intent(getContext(), CalendarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", calendarUrl.toString());
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }


    /**
     * Sends the cached token to the popup read endpoint; the success handler only passes the
     * response to the base callback.
     */
    void readMsg() {
        NetUtil.getFromServer("https://api.picturebooks.example/cms/popup/msg/read", token, new NewStringCallback(getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
            }
        });

    }

    /**
     * Runs once from the constructor with the token read there. A popup is shown only when the
     * code is 1 and the data's state is "1".
     */
    void popupMsg() {
        NetUtil.getFromServer("https://api.picturebooks.example/cms/popup/msg", token, new NewStringCallback(getContext()) {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Gson gson = new Gson();
                // Parsed with Gson, unlike the fastjson used elsewhere; the result is read without
                // a null check.
                PopupBean popUpBean = gson.fromJson(response.body(), PopupBean.class);
                if (popUpBean.getCode() == 1) {
                    if (popUpBean.getData() != null && popUpBean.getData().getState().equals("1")) {

                        /***
                         * contentType 3：120游戏，4：第二次游戏
                         */
                        int gameType = 0;
                        // contentType 3 maps to gameType 1, 4 to gameType 2, anything else or
                        // empty leaves 0, which show turns into the error toast.
                        if (StringUtil.notEmpty(popUpBean.getData().getContentType()) && popUpBean.getData().getContentType().equals("3")) {
                            gameType = 1;
                        } else if (StringUtil.notEmpty(popUpBean.getData().getContentType()) && popUpBean.getData().getContentType().equals("4")) {
                            gameType = 2;
                        }
                        show(popUpBean.getData().getBigTitle(), popUpBean.getData().getSmallTitle(), popUpBean.getData().getContent(), gameType);
                    }
                }
            }
        });

    }

    /**
     * Handles the series "more" link, the only child view registered by SeriesAdapter, by opening
     * the new book list route.
     */
    class SeriesOnItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.tv_theme_more) {
                ARouter.getInstance().build("/activity2/book_new_list_activity")
                        .navigation();
            }
        }
    }

}
