/*
 * Binds OnlineCourse items to item_reading_space_course rows. The Context given to the constructor
 * is kept only so each cover can be loaded through GlideFactory.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean2.OnlineCourse;
import com.zalvotia.kidbook.glide.GlideFactory;

/**
 * The reading space's online courses: cover, name, ages and lessons with price.
 */
public class CourseAdapter extends BaseQuickAdapter<OnlineCourse, BaseViewHolder> {
    private final Context context;

    public CourseAdapter(Context context) {
        super(R.layout.item_reading_space_course);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineCourse item) {
        ImageView cover = helper.getView(R.id.iv_image);
        // The same placeholder drawable is passed for both the loading image and the error image.
        GlideFactory.setPlaceAndErr(context, item.getSmallPic(), R.drawable.placeholder_330_150, R.drawable.placeholder_330_150, cover);
        helper.setText(R.id.tv_synopsis, item.getCourseName());
        // The two ages are joined with a hyphen and no unit, so start 3 and end 6 shows "3-6".
        helper.setText(R.id.tv_age_section, item.getStartAge() + "-" + item.getEndAge());
        // Lesson count and price are joined around 讲/￥, so a count of 12 and a price of 99 shows
        // "12讲/￥99".
        helper.setText(R.id.tv_price, item.getCourseNum() + "讲/￥" + item.getPrice());
    }
}
