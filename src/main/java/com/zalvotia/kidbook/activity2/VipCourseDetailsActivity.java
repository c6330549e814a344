/*
 * Shows a VIP course screen: the layout is set, ButterKnife binds the view fields, and the title
 * comes from the "title" extra. onViewClicked sorts clicks by view id. The video or play button
 * hides the cover and the play button, the open button sends the member page and a title string to
 * MainApp's member-equities screen, and back closes the screen. The binding is released in
 * onDestroy.
 */
package com.zalvotia.kidbook.activity2;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lihang.ShadowLayout;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A VIP course: its video with a cover and play button, its title (extra "title"), and the
 * button that opens the member page.
 */
public class VipCourseDetailsActivity extends BaseActivity {
    private static final String VIP_PAGE = "https://h5.storyapp.example/template/html/memberCenter/index.html#/vipPage";

    TabLayout mTablayout;
    ViewPager mViewpager;
    TextView mTvTitle;
    SuperPlayerView mSuperPlayerView;
    ImageView mIvPlayStart;
    ImageView mIvCover;
    ShadowLayout mBtnOpenVip;
    RelativeLayout mRlTitle;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_course_details);
        // bind must follow setContentView, since the views it looks up exist only once the layout
        // is set.
        unbinder = ButterKnife.bind(this);
        // A missing extra gives null, which the TextView shows as empty text.
        mTvTitle.setText(getIntent().getStringExtra("title"));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vip_course_details_iv_video:
            case R.id.vip_course_details_iv_play_start:
                mIvCover.setVisibility(View.GONE);
                mIvPlayStart.setVisibility(View.GONE);
                break;
            case R.id.vip_course_details_btn_open:
                MainApp.instances.toMemberEquities(this, VIP_PAGE, getString(R.string.vip_course_member));
                break;
            case R.id.vip_course_details_iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // unbinder is set only in onCreate, so this relies on onCreate having reached bind.
        unbinder.unbind();
        super.onDestroy();
    }
}
