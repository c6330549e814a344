/*
 * Runs a scrollable English-learning tab showing the baby's avatar and nickname, three
 * learning-score figures, a grid of teaching categories and a sectioned grid of textbooks.
 * onFinishInflate binds the views, starts the bird animation, fires the network requests, installs
 * the two adapters and wires their clicks to ARouter routes. Each response is parsed with fastjson
 * and written straight into the views or adapters. The shared lists teachingLists and
 * convertBeanList are replaced by those responses and indexed by adapter position in the click
 * handlers, so they must stay the same lists the adapters display. Score, baby info and books are
 * fetched again whenever the view becomes visible.
 */
package com.zalvotia.kidbook.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.EngLishSeriesBookBean;
import com.zalvotia.kidbook.bean.FetchBabyInfoBean;
import com.zalvotia.kidbook.bean.FetchBabyInfoDataBean;
import com.zalvotia.kidbook.bean.SeriesBookList;
import com.zalvotia.kidbook.bean.SeriesConvertBean;
import com.zalvotia.kidbook.bean.TeachingList;
import com.zalvotia.kidbook.bean.TeachingScore;
import com.zalvotia.kidbook.bean.TeachingScoreListBean;
import com.zalvotia.kidbook.bean.XbkSeriesBookDtoList;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.EnglishTeachingHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.ArrayList;
import java.util.List;

/**
 * 英语教育的 view
 */
public class EnglistTabLayout extends NestedScrollView {

    /**
     * All three constructors only pass through to NestedScrollView; every view field stays null
     * until onFinishInflate runs.
     */
    public EnglistTabLayout(Context context) {
        super(context);
    }

    public EnglistTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnglistTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private FrameLayout fl_home_bg;
    private MainActivity mainActivity;
    private Desktop mDesktop;
    private RecyclerView recycleview_teachingcategory;
    private RecyclerView rv_teachingbooks;
    private ImageView iv_bird_animation;
    public ImageView iv_english_person;
    private TextView tv_english_nickname;
    private RelativeLayout rl_study_result;
    private TextView tv_baby_word, tv_baby_score, tv_baby_change;
    /**
     * Kept across responses: a reply whose baby is null reuses the bean stored earlier instead of
     * clearing it.
     */
    private FetchBabyInfoBean fetchBabyInfoBean;
    /**
     * Read once in onFinishInflate and passed to every request this view makes.
     */
    private String userToken;
    public TeachingCategoryAdapter teachingCategoryAdapter;
    public TeachingBooksAdapter teachingBooksAdapter;
    /**
     * Categories shown by teachingCategoryAdapter, ending with the extra more entry; null until
     * the first successful category response.
     */
    public List<TeachingList> teachingLists;
    /**
     * Header and book rows in display order, rebuilt on each books response; handlers read it by
     * the clicked adapter position.
     */
    public List<SeriesConvertBean> convertBeanList;

    /**
     * Written only by onVisibilityChanged and never read inside this class.
     */
    public Boolean isVisibility = false;

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility passed in belongs to changedView, which may be this view or an ancestor;
        // categories are not refetched here, only in onFinishInflate.
        if (visibility == View.VISIBLE) {
            getEnglishTeachingScore();
            getBabyInfo();
            getTeachingBooks();
            isVisibility = true;
        } else {
            isVisibility = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        userToken = MainApp.getInfo4Account(getContext(), "token");
        fl_home_bg = findViewById(R.id.fl_home_bg);
        // Both casts require a MainActivity host context; inflating this view anywhere else throws
        // ClassCastException.
        mainActivity = (MainActivity) getContext();

        StatusBarUtil.setColor((Activity) getContext(), getResources().getColor(R.color.color_FFFFFF), 255);

        recycleview_teachingcategory = findViewById(R.id.rv_teaching_category);
        rv_teachingbooks = findViewById(R.id.rv_teaching_books);
        iv_bird_animation = findViewById(R.id.iv_bird_animation);
        iv_english_person = findViewById(R.id.iv_english_person);
        tv_english_nickname = findViewById(R.id.tv_english_nickname);
        tv_baby_word = findViewById(R.id.tv_baby_word);
        tv_baby_score = findViewById(R.id.tv_baby_score);
        tv_baby_change = findViewById(R.id.tv_baby_change);
        //英语鸟的动画
        setImageAnimation();
        //设置孩子的信息
        getBabyInfo();
        //获取英语数据
        getEnglishTeachingScore();

        //教育分类
        recycleview_teachingcategory.setLayoutManager(new GridLayoutManager(getContext(), 3));
        teachingCategoryAdapter = new TeachingCategoryAdapter(R.layout.item_english_edu);
        // The adapter is created before the request so the asynchronous callback always has an
        // adapter to fill.
        getTeachingCategory();
        recycleview_teachingcategory.setAdapter(teachingCategoryAdapter);

        //英语教材
        rv_teachingbooks.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Starts with no data; rows arrive later from getTeachingBooks, with
        // item_englistbook_title used for section headers.
        teachingBooksAdapter = new TeachingBooksAdapter(R.layout.item_english_book, R.layout.item_englistbook_title, null);
        rv_teachingbooks.setAdapter(teachingBooksAdapter);
        getTeachingBooks();
        // Nested scrolling is off on both grids so scroll gestures go to this enclosing
        // NestedScrollView.
        rv_teachingbooks.setNestedScrollingEnabled(false);
        recycleview_teachingcategory.setNestedScrollingEnabled(false);
        //跳转进度检测
        rl_study_result = findViewById(R.id.rl_study_result);
        rl_study_result.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/activity2/english_grade_test_activity")
                        .navigation();
            }
        });

        iv_english_person.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the custom buying screen with type 0 when the avatar is tapped.
                ARouter.getInstance().build("/activity2/customBuyingCombo_activity")
                        .withInt("type", 0)
                        .navigation();
            }
        });


        teachingCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The last index is the "查看更多" entry that getTeachingCategory appends after the
                // first (at most five) categories, so it opens the story list instead of a category
                // detail page.
                if (position == teachingLists.size() - 1) {
                    ARouter.getInstance()
                            .build(Uri.parse("arouter://com.zalvotia.kidbook/activity2/englishStories_activity"))
                            .navigation();
                } else {
                    TeachingList teachingList = teachingLists.get(position);
                    ARouter.getInstance()
                            .build(Uri.parse("arouter://com.zalvotia.kidbook/activity2/englishDetails_activity"))
                            .withObject("teachingBean", teachingList)
                            .navigation();
                }

            }
        });

        teachingBooksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows carry no book, so only non-header rows open the book detail page
                // with their book id.
                if (!convertBeanList.get(position).isHeader) {
                    ARouter.getInstance()
                            .build("/activity2/pbookdetails_activity")
                            .withInt("bookId", convertBeanList.get(position).t.getBookId())
                            .navigation();

                }
            }
        });
        teachingBooksAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Triggered by the ll_englishbook_more child that convertHead registers; it opens
                // the filter over all textbooks, teachingId 0, for the tapped section's ageId.
                ARouter.getInstance()
                        .build(Uri.parse("arouter://com.zalvotia.kidbook/activity2/book_filter_activity"))
                        .withInt("teachingId", 0)
                        .withInt("ageId", convertBeanList.get(position).getAgeId())
                        .withInt("return_home", 0)
                        .withString("teachingName", "全部教材")
                        .navigation();
            }
        });

    }

    //获取宝宝的信息
    private void getBabyInfo() {
        new KidbookHttpRequestor().fetchBabyInfo(userToken, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        FetchBabyInfoDataBean data = JSON.parseObject(response.getData().toString(), FetchBabyInfoDataBean.class);
                        // A missing baby keeps the previous bean, and a new empty bean is used
                        // only when none was ever stored, so the code below never sees null.
                        if (data.getBaby() != null) {
                            fetchBabyInfoBean = data.getBaby();
                        }
                        if (fetchBabyInfoBean == null) {
                            fetchBabyInfoBean = new FetchBabyInfoBean();
                        }

                        // With no image URL, gender 1 selects the girl default and any other value
                        // the boy default.
                        if (TextUtils.isEmpty(fetchBabyInfoBean.getBabyImageUrl())) {
                            if (fetchBabyInfoBean.getBabyGender() == 1) {
                                iv_english_person.setImageResource(R.drawable.baby_default_image_girl);
                            } else {
                                iv_english_person.setImageResource(R.drawable.id_image_default_boy);
                            }
                        } else {
                            // NetUtil's 124 by 124 size suffix is appended to the image URL, and
                            // the boy image serves as both placeholder and error image.
                            GlideFactory.setPlaceAndErrCircleCrop(MainApp.instances, fetchBabyInfoBean.getBabyImageUrl() + NetUtil.geturl(getContext(), 124, 124), R.drawable.id_image_default_boy, R.drawable.id_image_default_boy, iv_english_person);
                        }

                        if (TextUtils.isEmpty(fetchBabyInfoBean.getBabyNickName())) {
                            // A blank nickname falls back to the fixed text 宝贝.
                            tv_english_nickname.setText("宝贝");
                        } else {
                            tv_english_nickname.setText(fetchBabyInfoBean.getBabyNickName());
                        }
                    } else {
                        String msg = response.getMessage();
                        // A null server message becomes an empty string before the toast is shown.
                        if (msg == null) {
                            msg = "";
                        }
                        PostToast.show(msg);
                    }
                }
            }
        });
    }


    //英语鸟的动画
    private void setImageAnimation() {
        iv_bird_animation.setImageResource(R.drawable.anilist_english);
        // The cast needs anilist_english to be an animation-list drawable; setOneShot(false) keeps
        // the frames looping after start.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_bird_animation.getDrawable();
        animationDrawable.start();
        animationDrawable.setOneShot(false);
    }

    //获取英语的学习评分数据
    private void getEnglishTeachingScore() {
        new EnglishTeachingHttpRequestor().englishbookScore(userToken, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                // Only a successful response updates the three score texts; a null or failed one
                // leaves the old values and shows no toast.
                if (response != null && response.isSuccess()) {
                    TeachingScoreListBean teachingScoreListBean = JSON.parseObject(response.getData().toString(), TeachingScoreListBean.class);
                    TeachingScore teachingScore = teachingScoreListBean.getTeachingScore();
                    tv_baby_word.setText(teachingScore.getWordCount());
                    tv_baby_score.setText(teachingScore.getScore());
                    tv_baby_change.setText(teachingScore.getChange());
                }

            }
        });

    }

    //教材目录分类
    private void getTeachingCategory() {
        new EnglishTeachingHttpRequestor().englistTeachingCategory(userToken, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        // The teachingList field of the data object is itself parsed as an array
                        // of TeachingList.
                        List<TeachingList> teachingListsfromData = JSON.parseArray(JSON.parseObject(response.getData().toString()).getString("teachingList"), TeachingList.class);
                        // At most the first five categories are kept. Adding to the sublist also
                        // inserts into the backing list after them.
                        teachingLists = teachingListsfromData.subList(0, Math.min(5, teachingListsfromData.size()));
                        // This extra entry sits last, which the category click handler relies on.
                        TeachingList teachingList = new TeachingList();
                        teachingList.setLogo("https://cdn.example/file/home_more_icon.png");
                        teachingList.setCategoryName("查看更多");
                        teachingLists.add(teachingList);
                        teachingCategoryAdapter.setNewData(teachingLists);
                    } else {
                        // Failures show a fixed message and keep any category list already
                        // displayed.
                        PostToast.show("network erro");
                    }
                }
            }
        });
    }

    //获取教材内容
    private void getTeachingBooks() {
        // Requests page 1 with a page size of 100.
        new EnglishTeachingHttpRequestor().englishTeachingBooks(userToken, 1, 100, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                //解析信息
                if (response != null && response.isSuccess()) {
                    EngLishSeriesBookBean engLishSeriesBookBean = JSON.parseObject(response.getData().toString(), EngLishSeriesBookBean.class);

                    List<SeriesBookList> seriesBookList = engLishSeriesBookBean.getSeriesBookList();
                    // Built as a new list each time and flattened as one header per series
                    // followed by its books. Example: series of 2 and 3 books give rows header,
                    // book, book, header, book, book, book, so position 3 is a header.
                    convertBeanList = new ArrayList<>();
                    for (SeriesBookList seriesBook : seriesBookList) {
                        convertBeanList.add(new SeriesConvertBean(true, seriesBook.getSeriesName(), true, seriesBook.getAgeId()));
                        for (XbkSeriesBookDtoList xbkSeriesBookDtoList : seriesBook.getXbkSeriesBookDtoList()) {
                            convertBeanList.add(new SeriesConvertBean(xbkSeriesBookDtoList));
                        }
                        // The adapter receives the same list instance the click handlers index.
                        teachingBooksAdapter.setNewData(convertBeanList);
                    }
                }
            }
        });
    }


    /**
     * The layoutResId argument is not used; the item layout is always item_english_edu.
     */
    public class TeachingCategoryAdapter extends BaseQuickAdapter<TeachingList, BaseViewHolder> {

        public TeachingCategoryAdapter(int layoutResId) {
            super(R.layout.item_english_edu);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeachingList item) {
            helper.setText(R.id.tv_item_englishedu, item.getCategoryName());
            ImageView imageView = helper.getView(R.id.iv_item_englishedu);
            // Appends NetUtil's 70 by 70 size suffix to each category logo URL, using the same
            // placeholder for loading and error.
            GlideFactory.setPlaceAndErr(MainApp.instances, item.getLogo() + NetUtil.geturl(MainApp.instances, 70, 70),
                    R.drawable.placeholder_42_42, R.drawable.placeholder_42_42, imageView);
        }
    }

    /**
     * The section adapter routes header rows to convertHead and book rows to convert.
     */
    public class TeachingBooksAdapter extends BaseSectionQuickAdapter<SeriesConvertBean, BaseViewHolder> {

        public TeachingBooksAdapter(int layoutResId, int sectionHeadResId, List<SeriesConvertBean> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, SeriesConvertBean item) {
            // Puts the header text on the title and registers the more area for item-child clicks,
            // which the child click listener above handles.
            helper.setText(R.id.tv_englishbook_title, item.header);
            helper.addOnClickListener(R.id.ll_englishbook_more);
        }

        @Override
        protected void convert(BaseViewHolder helper, SeriesConvertBean item) {
            XbkSeriesBookDtoList xbkSeriesBookDtoList = item.t;

            // Name and cover are set only when present; a null field leaves that view as it was.
            if (xbkSeriesBookDtoList.getBookName() != null) {
                helper.setText(R.id.tv_englist_book, xbkSeriesBookDtoList.getBookName());
            }

            if (xbkSeriesBookDtoList.getBookPath() != null) {
                ImageView imageView = helper.getView(R.id.iv_item_englishedu_book);
                // Book covers request NetUtil's 100 by 133 size suffix.
                GlideFactory.setPlaceAndErr(MainApp.instances, xbkSeriesBookDtoList.getBookPath() + NetUtil.geturl(getContext(), 100, 133),
                        R.drawable.placeholder_101_134_r9, R.drawable.placeholder_101_134_r9, imageView);
            }

        }
    }

}
