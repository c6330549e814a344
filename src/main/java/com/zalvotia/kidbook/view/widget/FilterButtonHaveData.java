/*
 * A filter button for the English books that opens and closes a panel of tags as its selected
 * state changes. The constructor reads the account token and requests the teaching categories at
 * once; their answer fills the category tags behind an "all teachings" entry and then calls
 * initComplete. Tapping a category records its id, resets the age to 0 and requests that
 * category's age groups. Tapping an age records it, closes the panel and hands the chosen category
 * and age to selectedCategoryAndAge. teachingId and ageId are the state shared by the tag binding,
 * the tap handlers and the age request.
 */
package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.AgeList;
import com.zalvotia.kidbook.bean.AgeListBean;
import com.zalvotia.kidbook.bean.TeachingCategoryBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.EnglishTeachingHttpRequestor;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter of the English books: a button that, while selected, shows a panel of the teaching
 * categories (first "all teachings", id 0) and the age groups of the category chosen (first "all
 * ages", id 0). It loads the categories itself and then calls initComplete; tapping a category
 * loads its ages, tapping an age hands the category and age to selectedCategoryAndAge and closes
 * the panel.
 */
public class FilterButtonHaveData extends LinearLayout {

    public interface FilterCallBack {
        void initComplete();

        void selectedCategoryAndAge(TeachingCategoryBean teachingCategoryBean, int age);
    }

    private final TextView label;
    private final View panel;
    private final TagAdapter<TeachingCategoryBean> categoryAdapter;
    private final TagAdapter<AgeList> ageAdapter;
    private final String token;
    private FilterCallBack callBack;
    /**
     * Id of the chosen category; each category tag is bound as selected when its id equals this.
     */
    private int teachingId;
    /**
     * Id of the chosen age group, compared against each age tag when it is bound.
     */
    private int ageId;

    public FilterButtonHaveData(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_filter_button, this);
        label = findViewById(R.id.tv_filter);
        panel = findViewById(R.id.ll_filter_panel);
        categoryAdapter = new TagAdapter<TeachingCategoryBean>() {
            @Override
            protected void convert(BaseViewHolder helper, TeachingCategoryBean item) {
                bind(helper, item.getCategoryName(), item.getTeachingId() == teachingId);
            }
        };
        ageAdapter = new TagAdapter<AgeList>() {
            @Override
            protected void convert(BaseViewHolder helper, AgeList item) {
                bind(helper, item.getAge(), item.getAgeId() == ageId);
            }
        };
        grid(R.id.rv_filter_category, categoryAdapter);
        grid(R.id.rv_filter_age, ageAdapter);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The panel stays open after a category tap so an age can be picked; the age goes
                // back to 0 because the old age id belongs to the previous category.
                setTeachingId(categoryAdapter.getItem(position).getTeachingId());
                setAgeId(0);
            }
        });
        ageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The age is stored before the callback runs, so the callback receives the age
                // just tapped.
                setAgeId(ageAdapter.getItem(position).getAgeId());
                // Deselecting hides the panel through the setSelected override below.
                setSelected(false);
                if (callBack != null) {
                    // category turns the stored id back into a bean for the callback.
                    callBack.selectedCategoryAndAge(category(teachingId), ageId);
                }
            }
        });
        // The token is read once; both requests below reuse it.
        token = MainApp.getInfo4Account(context, "token");
        // The request starts in the constructor, so initComplete reaches only a callback set
        // before the response arrives.
        loadCategories();
    }

    public void setFilterSelectedCallBack(FilterCallBack callBack) {
        this.callBack = callBack;
    }

    /** Marks the category and shows its age groups. */
    public void setTeachingId(int teachingId) {
        this.teachingId = teachingId;
        categoryAdapter.notifyDataSetChanged();
        // Each call starts a new request; the id check in loadAges keeps only the answer for the
        // category still chosen.
        loadAges(teachingId);
    }

    public void setAgeId(int ageId) {
        this.ageId = ageId;
        ageAdapter.notifyDataSetChanged();
    }

    /** Selected: the panel shows. */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        panel.setVisibility(selected ? VISIBLE : GONE);
    }

    /** Only the button's label follows the selected state, not the tags of the panel. */
    @Override
    public void dispatchSetSelected(boolean selected) {
        label.setSelected(selected);
    }

    /**
     * Returns the loaded bean with that id or, when none matches, for example before the
     * categories have loaded, a new bean that carries only the id.
     */
    private TeachingCategoryBean category(int id) {
        for (TeachingCategoryBean c : categoryAdapter.getData()) {
            if (c.getTeachingId() == id) {
                return c;
            }
        }
        TeachingCategoryBean c = new TeachingCategoryBean();
        c.setTeachingId(id);
        return c;
    }

    private void loadCategories() {
        new EnglishTeachingHttpRequestor().englistTeachingCategory(token, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                if (response == null || !response.isSuccess()) {
                    return;
                }
                List<TeachingCategoryBean> list = new ArrayList<>();
                // The leading entry gets only a name; a tap hands its teachingId on like any other
                // entry's.
                TeachingCategoryBean all = new TeachingCategoryBean();
                all.setCategoryName(getContext().getString(R.string.filter_all_teachings));
                list.add(all);
                // The response data is parsed as a JSON object, and its teachingList string is
                // parsed as an array of beans appended after the leading entry.
                list.addAll(JSON.parseArray(JSON.parseObject(response.getData().toString()).getString("teachingList"),
                        TeachingCategoryBean.class));
                // setNewData replaces the whole list, so a repeated load does not duplicate tags.
                categoryAdapter.setNewData(list);
                if (callBack != null) {
                    callBack.initComplete();
                }
            }
        });
    }

    private void loadAges(final int id) {
        new EnglishTeachingHttpRequestor().englishTeachingAgeCategory(id, token, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                // Drops an answer for a category that is no longer chosen: tapping category 3 and
                // then 5 quickly, a late answer for 3 finds teachingId at 5 and is ignored.
                if (response == null || !response.isSuccess() || id != teachingId) {
                    return;
                }
                List<AgeList> list = new ArrayList<>();
                AgeList all = new AgeList();
                all.setAge(getContext().getString(R.string.filter_all_ages));
                list.add(all);
                // The ages are read from the ageList of the parsed data and placed after the "all
                // ages" entry.
                list.addAll(JSON.parseObject(response.getData().toString(), AgeListBean.class).getAgeList());
                ageAdapter.setNewData(list);
            }
        });
    }

    private void grid(int id, RecyclerView.Adapter adapter) {
        RecyclerView rv = findViewById(id);
        // Both tag grids show three tags per row.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv.setAdapter(adapter);
    }

    private abstract static class TagAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
        TagAdapter() {
            super(R.layout.item_filter_tag);
        }

        /**
         * The tag view's selected state carries the chosen look, so each rebind after
         * notifyDataSetChanged moves the mark to the current id.
         */
        void bind(BaseViewHolder helper, String text, boolean chosen) {
            helper.setText(R.id.tv_filter_tag, text);
            helper.getView(R.id.tv_filter_tag).setSelected(chosen);
        }
    }
}
