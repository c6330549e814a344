/*
 * A page that shows one English teaching set, passed in as a TeachingList: its cover and facts,
 * its introduction images, its catalog of books and a grid of other teachings. Desktop calls
 * onPageShown, which binds the views, builds the adapters, wires the listeners and starts the
 * network requests. Each request callback parses the response data with fastjson into a bean,
 * stores the result in a field and refreshes an adapter. Two tab buttons switch between the
 * introduction list and the catalog grid. The filter button either reloads this page for another
 * teaching or routes to the filter activity.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.LeftViewAdapter;
import com.zalvotia.kidbook.adapter.RightViewAdapter;
import com.zalvotia.kidbook.bean.AgeList;
import com.zalvotia.kidbook.bean.AgeListBean;
import com.zalvotia.kidbook.bean.Booklist;
import com.zalvotia.kidbook.bean.EnglishBookListBean;
import com.zalvotia.kidbook.bean.OtherTeachingList;
import com.zalvotia.kidbook.bean.SelectedInfo;
import com.zalvotia.kidbook.bean.TeachingCategoryBean;
import com.zalvotia.kidbook.bean.TeachingDetail;
import com.zalvotia.kidbook.bean.TeachingDetailBean;
import com.zalvotia.kidbook.bean.TeachingList;
import com.zalvotia.kidbook.bean.TeachingListDataBean;
import com.zalvotia.kidbook.category.Kidbook;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.EnglishTeachingHttpRequestor;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.view.widget.FilterButtonHaveData;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are looked up in onPageShown rather than in onFinishInflate, so every view field stays
 * null until the page has been shown once.
 */
public class EnglishBookDetailsPage extends CoordinatorLayout implements Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener {
    private Desktop mDesktop;
    private ImageView iv_back;
    private TextView tv_selected_ebook, tv_englishDetail_title;
    private FrameLayout frameLayout;
    private PopupWindow popupWindow;
    private MainActivity mainActivity;
    private TextView tv_ebook_name, tv_ebook_writer, tv_ebook_country, tv_ebook_company, tv_ebook_name1, tv_ebook_writer1, tv_ebook_country1, tv_ebook_company1;
    private ImageView iv_ebook, iv_ebook_detail1;
    /**
     * The teaching passed to onPageShown; its teaching id drives the first detail, age and
     * book-list requests and seeds the filter.
     */
    private TeachingList accept_teachingList;
    private String userToken;
    /**
     * Set by the detail callback and read by initTeachingDetailView, which runs only after this
     * field has been assigned.
     */
    private TeachingDetail teachingDetail;
    /**
     * Shared by the other-teachings adapter, which colours items by comparing against its first
     * two entries, and by that adapter's click listener, which maps a position back to a teaching
     * id.
     */
    private List<OtherTeachingList> otherTeachingLists;
    private OtherEbookListAdapter otherEbookListAdapter;
    private RecyclerView rv_about_englishbooks;
    private FrameLayout fl_panel,fl_panel1;
    private String[] strs = {"介绍", "目录"};
    private LeftViewAdapter leftViewAdapter;
    private RightViewAdapter rightViewAdapter;
    private String chooseCategoryName;
    private String chooseAgeName;
    private int choosePosition;
    private int teachingId;
    private int ageId;
    private RecyclerView rv_catalog;
    private RecyclerView rv_introduce;
    private EbookImageListAdapter ebookImageListAdapter;
    /**
     * The same list handed to the catalog adapter, so a clicked position in the grid indexes
     * directly into it.
     */
    private List<Booklist> booklists;
    private EbookListAdapter ebookListAdapter;
    private FilterButtonHaveData fb_filter;
    private RelativeLayout rl_rightbutton, rl_leftbutton;
    private View view_left, view_right;
    /**
     * Built in getTeachingid with only the first category marked selected.
     */
    private ArrayList<SelectedInfo> selectedInfos;
    private List<TeachingList> teachingLists;
    /**
     * Age choices for the current teaching, with an age-0 "all ages" entry always at index 0.
     */
    private ArrayList<AgeList> ageLists;

    public EnglishBookDetailsPage(Context context) {
        super(context);
    }

    public EnglishBookDetailsPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EnglishBookDetailsPage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Returns false for every view; the left and right button cases take no action here, because
     * the tabs are handled by their own click listeners.
     */
    @Override
    public boolean onClickHolded(View v, String funcationId) {
        switch (v.getId()) {
            case R.id.rl_rightbutton:
                break;
            case R.id.rl_leftbutton:
                break;
        }
        return false;
    }

    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {
        // Casts the context to Activity, so the page must be hosted in an Activity; it is later
        // cast to MainActivity as well.
        StatusBarUtil.setColor((Activity) getContext(), getResources().getColor(R.color.color_FFFFFF), 0);
        StatusBarUtil.setLightMode((Activity) getContext());
        mDesktop = desktop;
        // When parm is null the previous accept_teachingList is kept, and the lines below read its
        // teaching id, so a TeachingList must have been passed on this or an earlier showing.
        if (parm != null) {
            accept_teachingList = (TeachingList) parm;
        }

        mainActivity = (MainActivity) getContext();
        userToken = MainApp.getInfo4Account(getContext(), "token");
        frameLayout = findViewById(R.id.fl_popwindow);
        iv_back = findViewById(R.id.iv_englishdetail_back);
        tv_selected_ebook = findViewById(R.id.tv_selected_ebook);
        tv_englishDetail_title = findViewById(R.id.tv_title_englishdetails);
        tv_ebook_name = findViewById(R.id.tv_ebook_name);
        tv_ebook_writer = findViewById(R.id.tv_ebook_writer);
        tv_ebook_country = findViewById(R.id.tv_ebook_country);
        tv_ebook_company = findViewById(R.id.tv_ebook_company);
        iv_ebook = findViewById(R.id.iv_ebook_detail);
        rv_about_englishbooks = findViewById(R.id.rv_about_englishbooks);
        fl_panel = findViewById(R.id.fl_pane);
        fl_panel1 = findViewById(R.id.fl_pane1);
        iv_ebook_detail1 = findViewById(R.id.iv_ebook_detail1);
        tv_ebook_name1 = findViewById(R.id.tv_ebook_name1);
        tv_ebook_writer1 = findViewById(R.id.tv_ebook_writer1);
        tv_ebook_country1 = findViewById(R.id.tv_ebook_country1);
        tv_ebook_company1 = findViewById(R.id.tv_ebook_company1);
        rl_rightbutton = findViewById(R.id.rl_rightbutton);
        rl_leftbutton = findViewById(R.id.rl_leftbutton);
        view_left = findViewById(R.id.view_left);
        view_right = findViewById(R.id.view_right);
        fb_filter = findViewById(R.id.fb_filter_ebookdetails);
        rv_introduce = findViewById(R.id.rv_introduce);
        rv_catalog = findViewById(R.id.rv_ebook_catalog);
        // Must run before getTeachingDetail and before the other-teachings click listener is set,
        // because both use otherEbookListAdapter, which is created here.
        initOtherTeaching();
        getTeachingid();
        getTeachingAgeid(accept_teachingList.getTeachingId());
        // Both adapters start with no data; getTeachingDetail and getTeachingBookList fill them
        // when their responses arrive.
        ebookImageListAdapter = new EbookImageListAdapter(R.layout.item_english_introduce, null);
        ebookListAdapter = new EbookListAdapter(R.layout.item_english_book, null);
        // The catalog is a three-column grid, while the introduction is a single vertical list of
        // images.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rv_catalog.setLayoutManager(gridLayoutManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_introduce.setLayoutManager(linearLayoutManager);
        rv_catalog.setAdapter(ebookListAdapter);
        rv_introduce.setAdapter(ebookImageListAdapter);
        getTeachingDetail(accept_teachingList.getTeachingId());
        getTeachingBookList(accept_teachingList.getTeachingId());
        // Opens on the introduction tab; view_left and view_right mark which tab is active and
        // always switch together with the two lists.
        rv_introduce.setVisibility(VISIBLE);
        rv_catalog.setVisibility(GONE);
        view_left.setVisibility(VISIBLE);
        view_right.setVisibility(GONE);
        // Looks the clicked book up in booklists and routes to the book details activity with its
        // id as "bookId".
        ebookListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Kidbook kidbook = new Kidbook();
                kidbook.setId(booklists.get(position).getId());
                ARouter.getInstance().build("/activity2/pbookdetails_activity").withInt("bookId", booklists.get(position).getId()).navigation();
            }
        });
        otherEbookListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking another teaching reloads the detail and the catalog and resets the
                // filter to that teaching with age 0.
                getTeachingDetail(otherTeachingLists.get(position).getTeachingId());
                getTeachingBookList(otherTeachingLists.get(position).getTeachingId());
                fb_filter.setTeachingId(otherTeachingLists.get(position).getTeachingId());
                fb_filter.setAgeId(0);
            }
        });
        // Introduction tab: shows the image list and the left marker and hides the catalog and the
        // right marker.
        rl_leftbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rv_introduce.setVisibility(VISIBLE);
                rv_catalog.setVisibility(GONE);
                view_left.setVisibility(VISIBLE);
                view_right.setVisibility(GONE);

            }
        });
        // Catalog tab: the mirror image of the left button, showing the book grid and the right
        // marker.
        rl_rightbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rv_introduce.setVisibility(GONE);
                rv_catalog.setVisibility(VISIBLE);
                view_left.setVisibility(GONE);
                view_right.setVisibility(VISIBLE);
            }
        });
        // Each click flips the button's selected state, so two clicks return it to where it
        // started.
        fb_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fb_filter.setSelected(!fb_filter.isSelected());
            }
        });
        fb_filter.setFilterSelectedCallBack(new FilterButtonHaveData.FilterCallBack() {
            @Override
            public void initComplete() {
                // Once the filter has finished initialising, it is pointed at the teaching passed
                // to this page with age 0.
                fb_filter.setTeachingId(accept_teachingList.getTeachingId());
                fb_filter.setAgeId(0);
            }

            @Override
            public void selectedCategoryAndAge(TeachingCategoryBean teachingCategoryBean, int age) {
                // Age 0 is the "all ages" entry prepended in getTeachingAgeid, so the page stays
                // here and reloads the detail and the catalog. Any other age calls mDesktop.pre and
                // opens the filter activity with the teaching id, age id, category name and
                // return_home 0.
                if (age == 0) {
                    getTeachingDetail(teachingCategoryBean.getTeachingId());
                    getTeachingBookList(teachingCategoryBean.getTeachingId());
                } else {
                    mDesktop.pre(null);
                    ARouter.getInstance().build(Uri.parse("arouter://com.zalvotia.kidbook/activity2/book_filter_activity")).withInt("teachingId", teachingCategoryBean.getTeachingId()).withInt("ageId", age).withInt("return_home", 0).withString("teachingName", teachingCategoryBean.getCategoryName()).navigation();
                }
            }
        });
        // Back uses the same mDesktop.pre(null) call that the filter makes before routing away.
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDesktop.pre(null);
            }
        });
    }
    /**
     * 课程详情
     */
    private void getTeachingDetail(int teachingId) {
        // Requests the detail for the given id with the stored token. On success it replaces
        // teachingDetail and otherTeachingLists, refreshes both adapters and then redraws the
        // header. A null or failed response leaves every field and view as it was.
        new EnglishTeachingHttpRequestor().englishbookTeachingDetails(userToken, teachingId, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                if (response != null && response.isSuccess()) {
                    TeachingDetailBean teachingDetailBean = JSON.parseObject(response.getData().toString(), TeachingDetailBean.class);
                    teachingDetail = teachingDetailBean.getTeachingDetail();
                    otherTeachingLists = teachingDetail.getOtherTeachingList();
                    otherEbookListAdapter.setNewData(otherTeachingLists);
                    List<String> teachingDetailList = teachingDetail.getIntroductionList();
                    // The introduction adapter is emptied first and then given the new image list,
                    // so images from the previous teaching are not kept.
                    ebookImageListAdapter.setNewData(null);
                    ebookImageListAdapter.setNewData(teachingDetailList);
                    initTeachingDetailView();
                }
            }
        });
    }

    /**
     * 初始化其他教材界面
     */
    private void initOtherTeaching() {
        otherEbookListAdapter = new OtherEbookListAdapter(R.layout.item_otherteaching, null);
        rv_about_englishbooks.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv_about_englishbooks.setAdapter(otherEbookListAdapter);
    }

    /**
     * Picks one of two header panels by whether there are other teachings: a non-empty list shows
     * fl_panel and its views, an empty list shows fl_panel1 and the views ending in 1. Both
     * branches fill the same fields the same way, and the page title is set in both.
     */
    private void initTeachingDetailView() {
        if (otherTeachingLists.size() != 0) {
            fl_panel1.setVisibility(GONE);
            fl_panel.setVisibility(VISIBLE);
            tv_englishDetail_title.setText(teachingDetail.getTeachingName());
            tv_ebook_name.setText(teachingDetail.getTeachingName());
            // Each fact is put into a string resource template with String.format, so the label
            // text comes from resources and only the value comes from the detail.
            tv_ebook_writer.setText(String.format(getResources().getString(R.string.ebook_writer), teachingDetail.getAuthor()));
            tv_ebook_company.setText(String.format(getResources().getString(R.string.ebook_company), teachingDetail.getPublisher()));
            tv_ebook_country.setText(String.format(getResources().getString(R.string.ebook_country), teachingDetail.getCountry()));
            // The cover URL is the detail's cover string with the suffix from NetUtil.geturl for
            // 80 and 106 appended; the same placeholder is used while loading and on error.
            GlideFactory.setPlaceAndErr(MainApp.instances, teachingDetail.getCover() + NetUtil.geturl(MainApp.instances, 80, 106), R.drawable.placeholder_101_134_r9, R.drawable.placeholder_101_134_r9,iv_ebook);
        } else {
            fl_panel.setVisibility(GONE);
            fl_panel1.setVisibility(VISIBLE);
            tv_englishDetail_title.setText(teachingDetail.getTeachingName());
            tv_ebook_name1.setText(teachingDetail.getTeachingName());
            tv_ebook_writer1.setText(String.format(getResources().getString(R.string.ebook_writer), teachingDetail.getAuthor()));
            tv_ebook_company1.setText(String.format(getResources().getString(R.string.ebook_company), teachingDetail.getPublisher()));
            tv_ebook_country1.setText(String.format(getResources().getString(R.string.ebook_country), teachingDetail.getCountry()));
            GlideFactory.setPlaceAndErr(MainApp.instances, teachingDetail.getCover() + NetUtil.geturl(MainApp.instances, 80, 106), R.drawable.placeholder_101_134_r9, R.drawable.placeholder_101_134_r9,iv_ebook_detail1);
        }
    }

    /**
     * Fetches the teaching categories and turns them into selectedInfos in the same order, with
     * only index 0 selected; for three categories the flags are true, false, false.
     * chooseCategoryName takes the first category's name, so the list is read from index 0.
     */
    private void getTeachingid() {
        new EnglishTeachingHttpRequestor().englistTeachingCategory(userToken, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                if (response != null && response.isSuccess()) {
                    TeachingListDataBean teachingListDataBean = JSON.parseObject(response.getData().toString(), TeachingListDataBean.class);
                    teachingLists = teachingListDataBean.getTeachingList();
                    chooseCategoryName = teachingLists.get(0).getCategoryName();
                    selectedInfos = new ArrayList<SelectedInfo>();
                    for (int i = 0; i < teachingLists.size(); i++) {
                        SelectedInfo selectedInfo = new SelectedInfo();
                        if (i == 0) {
                            selectedInfo.setSelected(true);
                        } else {
                            selectedInfo.setSelected(false);
                        }
                        selectedInfo.setCategoryName(teachingLists.get(i).getCategoryName());
                        selectedInfo.setTeachingId(teachingLists.get(i).getTeachingId());
                        selectedInfos.add(selectedInfo);
                    }
                }
            }
        });
    }

    /**
     * Fetches the ages for one teaching. On success ageLists is rebuilt with the age-0 "all ages"
     * entry first, followed by the server's ages, so two returned ages give three entries.
     */
    private void getTeachingAgeid(int teachingId) {
        new EnglishTeachingHttpRequestor().englishTeachingAgeCategory(teachingId, userToken, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                if (response != null && response.isSuccess()) {
                    AgeListBean ageListBean = JSON.parseObject(response.getData().toString(), AgeListBean.class);
                    ageLists = new ArrayList<>();
                    AgeList ageList = new AgeList();
                    ageList.setAge("全部年龄");
                    ageList.setAgeId(0);
                    ageLists.add(ageList);
                    ageLists.addAll(ageListBean.getAgeList());
                }
            }
        });
    }

    /**
     * 获取本套教材的图书列表
     */
    private void getTeachingBookList(int teachingId) {
        // Requests the books for the given teaching with the fixed arguments 1, 1000 and 0. On
        // success it replaces booklists and hands that same list to the catalog adapter, which
        // keeps the catalog click listener's positions in line with what is shown.
        new EnglishTeachingHttpRequestor().englishTeachingBookByClass(userToken, 1, 1000, teachingId, 0, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                if (response != null && response.isSuccess()) {
                    EnglishBookListBean englishBookListBean = JSON.parseObject(response.getData().toString(), EnglishBookListBean.class);
                    booklists = englishBookListBean.getBooklist();
                    ebookListAdapter.setNewData(booklists);
                }
            }
        });
    }

    /**
     * Each item is an image URL string, loaded as is into one full-width row of the introduction
     * list.
     */
    public class EbookImageListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public EbookImageListAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = (ImageView) helper.getView(R.id.iv_introduce);
            GlideFactory.setImageView(MainApp.instances, item.toString(), imageView);
        }
    }

    /**
     * Colours each other-teaching label by comparing its category name with the outer
     * otherTeachingLists field rather than the adapter's own data, so that field must hold the
     * list that was last set on the adapter.
     */
    public class OtherEbookListAdapter extends BaseQuickAdapter<OtherTeachingList, BaseViewHolder> {

        public OtherEbookListAdapter(int layoutResId, List<OtherTeachingList> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OtherTeachingList item) {
            helper.setText(R.id.tv_other_teachingname, item.getCategoryName());
            TextView textView = helper.getView(R.id.tv_other_teachingname);
            // With names A, B, C the items get red, green and yellow. Any item whose name equals
            // the first entry's name is red, even if it sits at a later position. With one entry
            // the item always matches the first, so the second entry is never read.
            if (otherTeachingLists.get(0).getCategoryName().equals(item.getCategoryName())) {
                textView.setBackground(getResources().getDrawable(R.drawable.shape_otherteaching_red));
            } else if (otherTeachingLists.get(1).getCategoryName().equals(item.getCategoryName())) {
                textView.setBackground(getResources().getDrawable(R.drawable.shape_otherteaching_green));
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.shape_otherteaching_yellow));
            }
        }
    }

    /**
     * Fills each catalog cell with the book's name and cover.
     */
    private class EbookListAdapter extends BaseQuickAdapter<Booklist, BaseViewHolder> {
        public EbookListAdapter(int layoutResId, @Nullable List<Booklist> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Booklist item) {
            helper.setText(R.id.tv_englist_book, item.getName());
            // Names of 20 or more characters are cut to their first 10 characters plus "...", so a
            // 25-character name shows 10 characters and the ellipsis, while a 19-character name is
            // shown whole.
            if (item.getName().length() >= 20) {
                helper.setText(R.id.tv_englist_book, item.getName().substring(0, 10) + "...");
            }
            ImageView imageView = (ImageView) helper.getView(R.id.iv_item_englishedu_book);
            // Catalog covers use the NetUtil.geturl suffix for 100 and 133, not the header's 80
            // and 106, with the same placeholder for loading and error.
            GlideFactory.setPlaceAndErr(MainApp.instances, item.getCoverPic() + NetUtil.geturl(MainApp.instances, 100, 133), R.drawable.placeholder_101_134_r9, R.drawable.placeholder_101_134_r9,imageView);
        }
    }
}
