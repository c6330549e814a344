/*
 * Builds a reading home screen from server requests: a picture banner, a game-entry pager, a
 * daily-study audio card, a course row, free listening and free book rows, and a store list. init
 * sets up every adapter before starting the requests, because each callback parses its JSON
 * straight into the adapter or view of its own section; onRefresh repeats the same requests. The
 * game pager switches between two lists cached in gameList and qianTuGameList, and selGameType
 * decides which of them a late response may show. The daily audio plays through kidbookPlayer,
 * whose callback moves the seek bar once a second, and EventBus city and member events reload the
 * store list and the first game list.
 */
package com.zalvotia.kidbook.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.CategoryActivity;
import com.zalvotia.kidbook.activity.CourseDetailActivity;
import com.zalvotia.kidbook.activity.CourseListActivity;
import com.zalvotia.kidbook.activity.MemberActivity;
import com.zalvotia.kidbook.activity.MemberOneActivity;
import com.zalvotia.kidbook.activity2.ConfirmBuyingActivity;
import com.zalvotia.kidbook.activity2.ListenActivity;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.activity2.StoryListActivity;
import com.zalvotia.kidbook.activity2.WebViewActivity;
import com.zalvotia.kidbook.adapter.CategoryAdapter;
import com.zalvotia.kidbook.adapter.CourseAdapter;
import com.zalvotia.kidbook.adapter.FreeBookAdapter;
import com.zalvotia.kidbook.adapter.FreeListenAdapter;
import com.zalvotia.kidbook.adapter.StoreAdapter;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.Category;
import com.zalvotia.kidbook.bean.City;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.bean.Member;
import com.zalvotia.kidbook.bean.Resource;
import com.zalvotia.kidbook.bean.Store;
import com.zalvotia.kidbook.bean.ThemeGame;
import com.zalvotia.kidbook.bean2.CourseSeries;
import com.zalvotia.kidbook.bean2.FetchBannerPicDataBean;
import com.zalvotia.kidbook.bean2.OnlineCourse;
import com.zalvotia.kidbook.bean2.PicsBean;
import com.zalvotia.kidbook.bean2.SeriesBookListDataBean;
import com.zalvotia.kidbook.bean3.BaseArrayBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.DayStudy;
import com.zalvotia.kidbook.bean3.FreeBook;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.AudioPlayerUtilNew;
import com.zalvotia.kidbook.utils.KidbookPlayer;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SpaceItemDecorationL;
import com.zalvotia.kidbook.utils.StringUtil;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.view.GameBanner.GameBannerViewPager;
import com.zalvotia.kidbook.view.GameBanner.GameEnterBannerView;
import com.zalvotia.kidbook.view.RoundImageView;
import com.zalvotia.kidbook.view.widget.BannerViewPager;
import com.zalvotia.kidbook.view.widget.RCImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Acts as the click listener for the free-listen row, the refresh listener of the pull layout and
 * the listener of the audio seek bar, so those callbacks below are wired to this fragment in init
 * and initListenAdapter.
 */
public class ReadingSpaceFragment extends BaseFragment implements FreeListenAdapter.OnRecyclerItemOnClickListener, OnRefreshLoadMoreListener, SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.reading_space_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.reading_space_banner)
    BannerViewPager mBanner;
    @BindView(R.id.reading_space_rv_category)
    RecyclerView mRvCategory;
    @BindView(R.id.reading_space_iv_learn)
    RoundImageView mIvLearn;
    @BindView(R.id.reading_space_tv_learn_title)
    TextView mTvLearnTitle;
    @BindView(R.id.reading_space_iv_play)
    ImageView mIvPlay;
    @BindView(R.id.reading_space_seekbar)
    SeekBar mSeekbar;
    @BindView(R.id.reading_space_tv_progress_time)
    TextView mTvProgressTime;
    @BindView(R.id.reading_space_tv_total_time)
    TextView mTvTotalTime;
    @BindView(R.id.reading_space_rv_introduce)
    RecyclerView mRvIntroduce;
    @BindView(R.id.reading_space_rv_listen)
    RecyclerView mRvListen;
    @BindView(R.id.reading_space_rv_book)
    RecyclerView mRvBook;
    @BindView(R.id.reading_space_rv_store)
    RecyclerView mRvStore;
    @BindView(R.id.reading_space_tv_read_number)
    TextView mTvReadNumber;
    @BindView(R.id.reading_space_my_game_title)
    TextView mMyGameTitle;
    @BindView(R.id.reading_space_qiantu_title)
    TextView mTvQiantuTitle;
    @BindView(R.id.reading_space_rl_my_game)
    RelativeLayout mRlMyGame;
    @BindView(R.id.reading_space_rl_qiantu)
    RelativeLayout mRlQiantu;

    /**
     * Pager that setGameData fills with one entry view per game and then resets to its first page.
     */
    GameBannerViewPager mGameCategory;


    private CategoryAdapter mCategoryAdapter;
    private CourseAdapter courseAdapter;
    private FreeListenAdapter mFreeListenAdapter;
    private FreeBookAdapter mFreeBookAdapter;
    private StoreAdapter mStoreAdapter;
    /**
     * Audio address of the daily study, written by getStudy and read by the play button at the
     * moment it is pressed; null until that request has succeeded.
     */
    private String learnAudioUrl;

    /**
     * Read from the fragment arguments in init, sent with the server requests that take a token
     * and embedded in the course page address.
     */
    private String token;

    /**
     * Last city with a non-empty name received by onCityChanged; onRefresh and the store "more"
     * link use it, and it stays null until such an event arrives.
     */
    private City city;
    private KidbookPlayer kidbookPlayer;
    /**
     * Cached game lists; null means the list has not arrived yet, which the tab clicks use to
     * choose between fetching and reusing.
     */
    private List<ThemeGame> gameList;
    private List<ThemeGame> qianTuGameList;

    //0 本人，1潜图
    private int selGameType = 0;


    @Override
    protected int setContentView() {
        return R.layout.fragment_reading_space;
    }


    @Override
    protected String setPageName() {
        return "ReadingSpacePage";
    }

    @Override
    protected void init() {
        // getArguments() must not be null here; a missing "token" key leaves token null, and the
        // requests then carry no token.
        token = getArguments().getString("token");
        // A new player per init, released again in onDestroyView; its callback updates the play
        // icon and the seek bar.
        kidbookPlayer = new KidbookPlayer(new MyNewPlayerCallBack());

        // 2 is the lowest rank in the order setGameData keeps, so a game value of 1, 0 or 3 in the
        // first list received replaces it.
        Common.game_status = 2;

        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mSeekbar.setOnSeekBarChangeListener(this);

        // Adapters come first because the request callbacks below write into them and getSeries
        // returns early while courseAdapter is null.
        initCategoryAdapter();
        initCourseAdapter();
        initListenAdapter();
        initBookAdapter();
        initStoreAdapter();

        // Each request answers through its own callback and only touches its own section, so the
        // order of these calls does not decide what is shown.
        doGetGameTheme();
        getBanner();
        getSeries();
        getListenData();
        getBookData();
        // A null city sends no city parameter, so the first store list is unfiltered.
        doGetStore(null);
        getStudy();

    }


    /**
     * Fetches the first game list and caches it in gameList; it is shown only if tab 0 is still
     * selected when the answer comes. Any successful answer also ends the refresh spinner, even
     * while other requests are still running.
     */
    private void doGetGameTheme() {
        String url = "https://api.readingapp.example/borrow/game/banner/";

        NetUtil.doGet(url, new TextListener(MainApp.instances) {
            @Override
            public void onSuccess(Response<String> response) {
                if(mRefreshLayout != null)
                    mRefreshLayout.finishRefresh();

                Debug.D(getClass(), response.body());
                if (ResponseUtil.isValidResponse(response)) {
                    // The TypeToken carries the element type to Gson; getData is then cast to a
                    // list of ThemeGame.
                    MassBean massBean = new Gson().fromJson(response.body(), new TypeToken<MassBean<List<ThemeGame>>>() {}.getType());
                    gameList = (List<ThemeGame>)massBean.getData();

                    // A tab switch during the request leaves the list cached without replacing the
                    // other tab's pages.
                    if (selGameType == 0)
                        setGameData(gameList);
                }
            }
        });
    }

    /**
     * Fetches the second game list, parsed with fastjson, and caches it in qianTuGameList. Only
     * the first switch to that tab calls it; onRefresh does not, so a refresh keeps the cached
     * copy.
     */
    private void doGetQianTuGameTheme() {
        String url = "https://api.readingapp.example/borrow/game/banner/0";

        NetUtil.doGet(url, new TextListener(MainApp.instances) {
            @Override
            public void onSuccess(Response<String> response) {
                if(mRefreshLayout != null)
                    mRefreshLayout.finishRefresh();

                Debug.D(getClass(), response.body());
                if (ResponseUtil.isValidResponse(response)) {
                    MassBean massBean = JSON.parseObject(response.body(), new TypeReference<MassBean<List<ThemeGame>>>(){});
                    qianTuGameList = (List<ThemeGame>)massBean.getData();

                    if (selGameType == 1)
                        setGameData(qianTuGameList);
                }
            }
        });
    }


    /**
     * Builds one entry view per game while the host is MainActivity, raises Common.game_status
     * along the way, then shows the read-book total of the first game. A null or empty list still
     * reaches the pager code at the end, leaving the pager with no pages.
     */
    private void setGameData(List<ThemeGame> gameList){
        List<View> viewList = new ArrayList<>();
        if(gameList != null && gameList.size() > 0){
            for(ThemeGame themeGame : gameList){
                // isContextNull is also true when the host is not MainActivity; then no view is
                // added, but the status ranking below still runs.
                if(!isContextNull()) {
                    GameEnterBannerView gameEnterBannerView = new GameEnterBannerView(getContext());
                    gameEnterBannerView.initView(themeGame, null);
                    viewList.add(gameEnterBannerView);
                }

                // Keeps the rank order 1, then 0, then 3, then 2: a game value only replaces the
                // status when it ranks higher. Starting from 2 with games [3, 0, 2], status
                // becomes 3, then 0, and the last 2 changes nothing. This loop only moves the
                // value up, so repeated calls keep or raise it.
                if(Common.game_status == 1)continue;
                else {
                    if(themeGame.getGame() == 1 ){
                        Common.game_status = themeGame.getGame();
                        continue;
                    }else if(Common.game_status == 0)continue;
                    else {
                        if(themeGame.getGame() == 0){
                            Common.game_status = themeGame.getGame();
                            continue;
                        }else if(Common.game_status == 3)continue;
                        else {
                            if(themeGame.getGame() == 3){
                                Common.game_status = themeGame.getGame();
                                continue;
                            }else if(Common.game_status == 2){
                                continue;
                            }else {
                                if(themeGame.getGame() == 2){
                                    Common.game_status = themeGame.getGame();
                                    continue;
                                }
                            }
                        }
                    }
                }
            }

            Log.e(TAG, Common.game_status+"---------------");
            // The total is read from the first element only; the other games' totals are ignored.
            int readBookTotalNumber = gameList.get(0).getTotalReadBook();
            if (mTvReadNumber != null) {
                // The prefix before the number is three characters, so the span passed covers just
                // the digits: for 12 the text has the number at indices 3 to 5 (3 plus 2 digits).
                String text = "共阅读" + readBookTotalNumber + "本";
                mTvReadNumber.setText(StringUtil.matcherSearchText(text, 3, 3 + String.valueOf(readBookTotalNumber).length(), Color.parseColor("#4FAEFF")));
            }

        }
        // Reached for null or empty lists too, so the pager is always made visible and given the
        // new view list.
        mGameCategory.setVisibility(View.VISIBLE);
        mGameCategory.setViewList(viewList);
        mGameCategory.setCurrentItem(0);
    }


    /**
     * Four fixed categories in a four-column grid, so they fill one row; their type numbers 2 to 5
     * are the values CategoryItemListener branches on.
     */
    private void initCategoryAdapter() {
        List<Category> categories = new ArrayList<>();
        categories.add(new Category(R.drawable.ic_gratis_store, 2, "图书商城"));
        categories.add(new Category(R.drawable.ic_course_video, 3, "听听"));
        categories.add(new Category(R.drawable.ic_ranking, 4, "排行榜"));
        categories.add(new Category(R.drawable.ic_book_category, 5, "绘本分类"));
        mRvCategory.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mCategoryAdapter = new CategoryAdapter();
        mRvCategory.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setNewData(categories);
        mCategoryAdapter.setOnItemClickListener(new CategoryItemListener());
    }


    /**
     * Requests the pictures with the value "2". A null response shows the network-error toast, an
     * unsuccessful one is ignored, and an empty picture list leaves the banner as it was. This
     * callback does not end the refresh spinner.
     */
    private void getBanner() {
        KidbookHttpRequestor requestor = new KidbookHttpRequestor();
        requestor.fetchBannerPic("2", new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int requestId, BaseHttpRequestor.Response response) {
                if (null != response) {
                    if (response.isSuccess()) {
                        Gson gson = new Gson();
                        // getData() is turned back into a JSON string so Gson can map it onto the
                        // bean.
                        FetchBannerPicDataBean bean = gson.fromJson(response.getData().toString(), FetchBannerPicDataBean.class);
                        List<PicsBean> picsBeanList = bean.getPics();
                        if (null!=picsBeanList && picsBeanList.size() != 0) {
                            setBannerData(picsBeanList);
                        }
                    }
                } else {
                    PostToast.show(getResources().getString(R.string.network_error));
                }
            }
        });
    }

    /**
     * Loads the daily study; a code of 1 counts as success. The refresh spinner ends on any
     * successful answer, before the code check. A null data object leaves the card as it was, the
     * audio address is stored before title and cover, and the cover loads only while the host is
     * MainActivity.
     */
    private void getStudy() {
        NetUtil.getFromServer("https://api.readingapp.example/cms/day/study", token, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if(mRefreshLayout != null)
                    mRefreshLayout.finishRefresh();
                Gson gson = new Gson();
                BaseObjectBean<DayStudy> baseObjectBean = gson.fromJson(response.body(), new TypeToken<BaseObjectBean<DayStudy>>() {
                }.getType());
                if (baseObjectBean.getCode() == 1) {
                    DayStudy dayStudy = baseObjectBean.getData();
                    if (dayStudy == null) {
                        return;
                    }
                    String audioUrl = dayStudy.getUrl();
                    learnAudioUrl = audioUrl;
                    String newTitle = dayStudy.getName();
                    if (!TextUtils.isEmpty(newTitle)) {
                        if (null != mTvLearnTitle)
                            mTvLearnTitle.setText(newTitle);
                    }
                    String picUrl = dayStudy.getCover();
                    if (!TextUtils.isEmpty(picUrl)) {
                        if(isContextNull()) return;
                        Glide.with(getContext()).load(picUrl).into(mIvLearn);
                    }
                }
            }
        });
    }


    /**
     * Horizontal course row whose items open the course page through IntensiveOnItemClickListener.
     */
    private void initCourseAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvIntroduce.setLayoutManager(linearLayoutManager);

        // Negative left and right offsets pull neighbours together: item i ends 14 px early and
        // item i+1 starts 14 px early, so adjacent items overlap by 28 px.
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = -14;
                outRect.right = -14;
            }
        };
        mRvIntroduce.addItemDecoration(decoration);

        courseAdapter = new CourseAdapter(getContext());
        courseAdapter.setOnItemClickListener(new IntensiveOnItemClickListener());
        mRvIntroduce.setAdapter(courseAdapter);
    }
    /**
     * Fetches the course series with the token and the value "2". A null or failed response, or a
     * null bean, series or course list, leaves the row unchanged.
     */
    private void getSeries(){

        KidbookHttpRequestor requestor = new KidbookHttpRequestor();
        requestor.seriesBookList(token,"2", new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int requestId, BaseHttpRequestor.Response response) {
                if (response != null && response.isSuccess()) {
                    Gson gson = new Gson();
                    SeriesBookListDataBean bean = gson.fromJson(response.getData().toString(), SeriesBookListDataBean.class);
                    if(courseAdapter == null)
                        return;
                    CourseSeries series = bean.getCourseSeries();
                    if(series == null)
                        return;
                    List<OnlineCourse> courseList = series.getCourseList();
                    if(courseList == null)
                        return;

                    courseAdapter.setNewData(courseList);

                }
            }
        });
    }

    /**
     * Horizontal free-listen row; item clicks come back to onClickItemFreeListen, and 20 is passed
     * as the item spacing.
     */
    private void initListenAdapter(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvListen.setLayoutManager(linearLayoutManager);
        mFreeListenAdapter = new FreeListenAdapter(getContext());
        mFreeListenAdapter.setOnRecyclerItemOnClickListener(this);
        mRvListen.setAdapter(mFreeListenAdapter);
        mRvListen.addItemDecoration(new SpaceItemDecorationL(20));
        mRvListen.setVisibility(View.VISIBLE);
    }

    /**
     * A code of 1 counts as success, and a null list keeps the current items. Unlike getStudy,
     * this callback does not end the refresh spinner.
     */
    private void getListenData() {
        NetUtil.getFromServer("https://api.readingapp.example/cms/hear/six/v2", token, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                BaseArrayBean<Resource> baseArrayBean = gson.fromJson(response.body(), new TypeToken<BaseArrayBean<Resource>>() {
                }.getType());
                if (baseArrayBean.getCode() == 1) {
                    final List<Resource> freeListenList = baseArrayBean.getData();
                    if (freeListenList == null) {
                        return;
                    }

                    mFreeListenAdapter.setDataList(freeListenList);
                }
            }
        });
    }

    /**
     * Horizontal free-book row with the same spacing; no click listener is set on it here.
     */
    private void initBookAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvBook.setLayoutManager(linearLayoutManager);
        mFreeBookAdapter = new FreeBookAdapter(getContext());
        mRvBook.setAdapter(mFreeBookAdapter);
        mRvBook.addItemDecoration(new SpaceItemDecorationL(20));
        mRvBook.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as getListenData: code 1 is success, and a null list leaves the row as it was.
     */
    private void getBookData() {
        NetUtil.getFromServer("https://api.readingapp.example/cms/book/six", token, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {

                Gson gson = new Gson();
                BaseArrayBean<FreeBook> baseArrayBean = gson.fromJson(response.body(), new TypeToken<BaseArrayBean<FreeBook>>() {
                }.getType());
                if (baseArrayBean.getCode() == 1) {
                    List<FreeBook> freeBookList = baseArrayBean.getData();
                    if (freeBookList == null) {
                        return;
                    }
                    mFreeBookAdapter.setDataList(freeBookList);
                }
            }
        });
    }

    /**
     * Vertical store list whose adapter starts with null arguments; doGetStore supplies the data
     * later.
     */
    private void initStoreAdapter() {
        mRvStore.setLayoutManager(new LinearLayoutManager(getContext()));
        mStoreAdapter = new StoreAdapter(null, null);
        mRvStore.setAdapter(mStoreAdapter);

    }

    /**
     * Also called by onCityChanged and onRefresh. With a city, the adapter is given that city and
     * its name is added as a query parameter (a city named X gives "...city?city=X"); with null,
     * the list is unfiltered. A null or unsuccessful answer leaves the list unchanged.
     */
    public void doGetStore(City city) {
        String url = "https://api.readingapp.example/borrow/store/city";
        if (null != mStoreAdapter && city != null)
            mStoreAdapter.setCity(city);
        if (city != null)
            url += "?city=" + city.getName();
        NetUtil.doGet(url, new TextListener(MainApp.instances) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                MassBean<List<Store>> massBean = gson.fromJson(response.body(), new TypeToken<MassBean<List<Store>>>() {
                }.getType());
                if (massBean == null || !massBean.isSuccess())
                    return;

                List<Store> storeList = massBean.getData();
                mStoreAdapter.setNewData(storeList);
            }
        });
    }


    @OnClick({R.id.reading_space_iv_play, R.id.reading_space_tv_introduce_more, R.id.reading_space_tv_store_more, R.id.reading_space_rl_my_game, R.id.reading_space_rl_qiantu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The icon is switched before play starts; pressing again while playing pauses and
            // restores the play icon. Before getStudy succeeds, learnAudioUrl is still null when
            // passed to play.
            case R.id.reading_space_iv_play://播放
                if (!kidbookPlayer.isplaying()) {
                    mIvPlay.setImageResource(R.mipmap.ic_play_text_stop);
                    kidbookPlayer.play(learnAudioUrl);
                } else {
                    kidbookPlayer.pause();
                    mIvPlay.setImageResource(R.mipmap.ic_play_text);
                }
                break;
            case R.id.reading_space_tv_introduce_more:
                toCourseActivity();
                break;
            // The city is added only when one is set and its name is not empty; the page opens
            // through the application's base context.
            case R.id.reading_space_tv_store_more://店铺
                String url = "https://h5.readingapp.example/template/html/merchants/index.html#/storeList";
                if (city != null && !TextUtils.isEmpty(city.getName()))
                    url += "?city=" + city.getName();
                Bridge bridge = new Bridge(false, false, false, false, true);
                MainApp.instances.toCommonWeb(MainApp.instances.getBaseContext(), url, bridge, "");
                break;
            // Highlights this tab and greys the other, then sets selGameType before any fetch so
            // the answer passes the tab check. A cached list is shown at once without a request.
            case R.id.reading_space_rl_my_game:
                mRlMyGame.setBackgroundResource(R.drawable.game_title_bg);
                mRlQiantu.setBackgroundResource(R.color.transition);
                mMyGameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                mTvQiantuTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                selGameType = 0;

                if (gameList == null)
                    doGetGameTheme();
                else {
                    setGameData(gameList);
                }


                break;

            // Mirror of the first tab: the same highlighting swapped, with selGameType 1 and the
            // second game list.
            case R.id.reading_space_rl_qiantu:
                mRlMyGame.setBackgroundResource(R.color.transition);
                mRlQiantu.setBackgroundResource(R.drawable.game_title_bg);
                mMyGameTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                mTvQiantuTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                selGameType = 1;
                if (qianTuGameList == null)
                    doGetQianTuGameTheme();
                else {
                    setGameData(qianTuGameList);
                }


                break;

            default:
                break;
        }
    }


    /**
     * The resource is passed as an intent extra, so Resource must be Serializable or Parcelable.
     */
    @Override
    public void onClickItemFreeListen(Resource resource) {
        Intent intent = new Intent(getContext(), StoryListActivity.class);
        intent.putExtra("Resource", resource);
        startActivity(intent);
    }


    /**
     * Repeats init's requests without rebuilding adapters. Only doGetGameTheme and getStudy end
     * the spinner, and only on success, and the second game list is not reloaded.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        doGetGameTheme();
        getBanner();
        getSeries();
        getListenData();
        getBookData();
        // The stores of the city picked, if any.
        doGetStore(city);
        getStudy();
    }

    /**
     * Loading more is not supported; the callback does nothing.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    /**
     * Progress is in milliseconds because start sets the maximum to the track duration. The
     * fromUser check stops the timer's own setProgress calls from seeking back into the player.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && kidbookPlayer.getmPlayer() != null) {
            kidbookPlayer.getmPlayer().seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Pads the picture list, builds one rounded image per entry and hands them to the banner. The
     * list is changed in place and kept by the click listener, so a click position indexes the
     * padded list.
     */
    private void setBannerData(List<PicsBean> picsBeanList) {
        List<View> viewList = new ArrayList<>();

        // The last item goes in front and the original first item (now at index 1) is added at the
        // end: [A, B, C] becomes [C, A, B, C, A], and [A] becomes [A, A, A].
        picsBeanList.add(0, picsBeanList.get(picsBeanList.size() - 1));
        picsBeanList.add(picsBeanList.get(1));

        for (PicsBean bean : picsBeanList) {
            // Leaving here when the host is not MainActivity skips the setViewList call, so the
            // banner keeps its previous pages.
            if(isContextNull()) return;
            RCImageView rcImageView = new RCImageView(getContext());
            rcImageView.setPadding(UIUtils.dip2px(getContext(), 4), 0, UIUtils.dip2px(getContext(), 4), 0);
            rcImageView.setRadius(UIUtils.dip2px(getContext(), 10));
            GlideFactory.setRoundedCorners(getContext(), bean.getPicURL(), R.drawable.placeholder_330_150, R.drawable.placeholder_330_150, rcImageView, UIUtils.dip2px(getContext(), 10));
            viewList.add(rcImageView);
        }
        // Each page stays 5000 ms before the banner moves on.
        mBanner.setDelayMillis(5000);
        mBanner.setViewList(viewList);
        mBanner.setOnChildClickListener(new BannerViewPager.OnChildClickListener() {
            @Override
            public void onChildClick(int position) {
                PicsBean picBean = picsBeanList.get(position);
                if (picBean == null)
                    return;
                // sortNum selects the target: 1 book details, 2 purchase confirmation, 3 invite
                // page, 4 a page from toURL, 5 a member page from toURL; other values do nothing.
                int sortNum = picBean.getSortNum();
                Debug.D(getClass(), "ChildClick:" + position + "  sortNum:" + sortNum);

                if (1 == sortNum) {//绘本详情
                    Intent intent = new Intent(getContext(), PictureBookDetailsActivity.class);
                    intent.putExtra("bookId", picBean.getBookId());
                    getContext().startActivity(intent);
                } else if (2 == sortNum) {//支付详情页
                    toConfirmBuyingActivity();
                } else if (3 == sortNum) {//邀请返现
                    String url = "https://h5.readingapp.example/template/html/yyh5/banner2/";
                    toWebView(url, getContext().getString(R.string.invite_return_cash), false);
                } else if (4 == sortNum) {//其它活动跳转
                    // The account token read here shadows the fragment's token field inside this
                    // branch.
                    String token = MainApp.getInfo4Account("token");
                    if (!TextUtils.isEmpty(picBean.getToURL())) {
                        String url = "https://h5.readingapp.example/" + picBean.getToURL();
                        // When shareBtnShow is "1", the token is filled in or appended.
                        // "a.html?shareBtnShow=1" becomes "a.html?shareBtnShow=1&token=T", and an
                        // address that already has "token=" gets the token inserted right after
                        // it.
                        String shareBtnShow = Uri.parse(url).getQueryParameter("shareBtnShow");
                        if ("1".equals(shareBtnShow)) {
                            if (url.contains("?")) {
                                if (url.contains("token=")) {
                                    url = url.replace("token=", "token=" + token);
                                } else {
                                    url = url + "&token=" + token;
                                }
                            } else {
                                url = url + "?token=" + token;
                            }
                            Bridge bridge = new Bridge(false, true, true, true, false);
                            toMember(getContext(), url, bridge, "");
                        } else {
                            // When the address contains this marker, the shared audio player is
                            // released before the page opens.
                            if (url.contains("xmoRobot")) {
                                AudioPlayer.getInstance().release();
                            }
                            // String.replace changes nothing when "token=" is absent, so here the
                            // token is only filled in, never appended.
                            url = url.replace("token=", "token=" + token);
                            Bridge bridge = new Bridge(false, true, false, true, false);
                            toMemberEquities(getContext(), url, bridge, "");
                        }
                    }

                } else if (5 == sortNum) {//会员福利
                    // Uses the application's toMemberEquities rather than this class's method of
                    // the same name, and does not check toURL for emptiness first.
                    String url = "https://h5.readingapp.example/" + picBean.getToURL();
                    Bridge bridge = new Bridge(false, true, false, true, false);
                    MainApp.instances.toMemberEquities(getContext(), url, bridge, "");
                }
            }
        });
    }

    /**
     * Puts the address, title and Bridge into one Bundle under "url", "title" and "BRIDGE" and
     * starts the member page from the given context.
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


    /**
     * Opened by the category of type 2.
     */
    private void toGratisStore() {
        String url = "https://h5.readingapp.example/template/html/zeroToReceive/zeroToReceive.html";
        Bridge bridge = new Bridge(false, true, false, true, false);
        MainApp.instances.toMemberEquities(getContext(), url, bridge, "图书商城");
    }

    /**
     * Opens the course list page with the show-all address and a fixed title; reached from the
     * "more" link of the course row.
     */
    private void toCourseActivity() {
        Intent intent = new Intent(getContext(), CourseListActivity.class);
        //url 可以带参数
        String url = "https://h5.readingapp.example/template/html/courseListPage/courseListPage.html?showAllList=1";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "在线课程");
        intent.putExtras(bundle);
        getContext().startActivity(intent);

    }


    /**
     * Opens the web page with only address, title and share flag; the overload below also adds a
     * Bridge under "BRIDGE".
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
     * Opened from banner entries with sortNum 2.
     */
    private void toConfirmBuyingActivity() {
        Intent intent = new Intent(getContext(), ConfirmBuyingActivity.class);
        intent.putExtra("100", "100");
        getContext().startActivity(intent);
    }

    /**
     * Same extras as toMemberEquities but opens MemberOneActivity; used for banner pages whose
     * shareBtnShow is "1".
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
     * Relies on init having created kidbookPlayer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        kidbookPlayer.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Nothing is loaded lazily; init starts all requests.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Delivered on the main thread; null cities and cities with an empty name are ignored,
     * otherwise the city is kept for later refreshes and the store list reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChanged(City city) {
        if (null != city && !TextUtils.isEmpty(city.getName())) {
            this.city = city;
            doGetStore(city);
        }
    }

    /**
     * Being sticky, this also receives the last posted Member when the fragment registers. It
     * refetches the first game list, which is shown only while tab 0 is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMemberUpdate(Member member) {
        doGetGameTheme();
    }

    /**
     * Items that are not OnlineCourse are ignored. For a course with id 7 the address ends in
     * "?token=T&courseId=7", and the id is also passed on its own under "courseId".
     */
    class IntensiveOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object object = adapter.getItem(position);
            if (object instanceof OnlineCourse) {
                OnlineCourse course = (OnlineCourse) object;
                Intent intent = new Intent(getContext(), CourseDetailActivity.class);
                String courseUrl = "https://h5.readingapp.example/template/html/onlineCoursePage/onlineCoursePage.html?";
                String url = courseUrl + "token=" + token + "&" + "courseId=" + course.getId();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "在线课程");
                bundle.putString("courseId", ""+course.getId());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * 类别item的onClick
     */
    class CategoryItemListener implements BaseQuickAdapter.OnItemClickListener {

        /**
         * Type 2 opens the store page, 3 the listen screen, 4 the ranking page with a Bridge, and
         * 5 the book category screen; other types do nothing. The item is cast without a check, so
         * the adapter must hold only Category.
         */
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (adapter == null) return;
            Category category = (Category) adapter.getItem(position);
            int type = category.getType();

            if (type == 2) {//图书商城
                toGratisStore();
            } else if (type == 3) {//听听
                Intent intent = new Intent(getContext(), ListenActivity.class);
                startActivity(intent);
            } else if (type == 4) {//排行榜
                String url = "https://h5.readingapp.example/template/html/bkRing/index.html#/readRankingList?corps=1";
                Bridge bridge = new Bridge(true, false, false, false, true);
                toWebView(url, "", false, bridge);
            } else if (type == 5) {//绘本分类
                Intent intent = new Intent(getContext(), CategoryActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Player callback that mirrors playback in the play icon, the seek bar and the two time
     * labels.
     */
    private class MyNewPlayerCallBack implements AudioPlayerUtilNew.NewPlayerCallBack {
        /**
         * Created along with the callback in init, so the timer runs on the looper of init's
         * thread.
         */
        private Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Stops the timer loop once the player is gone.
                if(kidbookPlayer.getmPlayer()==null)
                    return;

                // The timer re-posts itself every 1000 ms while the position is below the
                // duration; reaching the end stops the loop even without complete.
                if (kidbookPlayer.getmPlayer().getCurrentPosition() < kidbookPlayer.getmPlayer().getDuration()) {
                    mSeekbar.setProgress(kidbookPlayer.getmPlayer().getCurrentPosition());
                    mTvProgressTime.setText(TimeUtilHJ.parseTime(kidbookPlayer.getmPlayer().getCurrentPosition()));
                    mTvTotalTime.setText(TimeUtilHJ.parseTime(kidbookPlayer.getmPlayer().getDuration()));
                    handler.postDelayed(this, 1000);
                }
            }
        };

        /**
         * Sets the seek bar maximum to the duration in milliseconds and schedules the first timer
         * tick one second later.
         */
        @Override
        public void start(MediaPlayer mp) {
            LogManager.d(getClass().getSimpleName(), "onPlayStart:开始播");
            if (mIvPlay != null) {
                mIvPlay.setImageResource(R.mipmap.ic_play_text_stop);
            }
            mSeekbar.setMax(mp.getDuration());
            mTvProgressTime.setText(TimeUtilHJ.parseTime(mp.getCurrentPosition()));
            mTvTotalTime.setText(TimeUtilHJ.parseTime(mp.getDuration()));
            handler.postDelayed(runnable, 1000);
        }

        @Override
        public void complete() {
            LogManager.d(getClass().getSimpleName(), "onCompleted:结束播");
            if (mIvPlay != null) {
                mIvPlay.setImageResource(R.mipmap.ic_play_text);
                mSeekbar.setProgress(0);
                mTvProgressTime.setText(TimeUtilHJ.parseTime(0L));
                kidbookPlayer.stop();
            }
            handler.removeCallbacks(runnable);
        }

        @Override
        public void error() {
            LogManager.d(getClass().getSimpleName(), "onPlayError:播出错");
            if (mIvPlay != null) {
                mIvPlay.setImageResource(R.mipmap.ic_play_text);
            }
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Also true when the fragment is hosted by anything other than MainActivity, so views are
     * built only under that activity.
     */
    private boolean isContextNull(){
        return getContext()==null || !(getContext() instanceof MainActivity);
    }


}
