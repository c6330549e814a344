/*
 * Binds the views of the VIP course details screen to the fields of a VipCourseDetailsActivity and
 * routes their clicks back to it. The constructor looks up each required view in source through
 * the Finder, stores it in the activity's fields, and gives four of the views debouncing click
 * listeners that all call target.onViewClicked. It keeps those four views in its own fields so
 * that unbind can later remove their listeners and clear every field it set. Call the constructor
 * once and unbind at most once.
 */
package com.zalvotia.kidbook.activity2;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lihang.ShadowLayout;
import com.zalvotia.kidbook.R;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

public class VipCourseDetailsActivity_ViewBinding<T extends VipCourseDetailsActivity> implements Unbinder {
  /**
   * The activity whose fields this binder fills. Setting it to null in unbind also marks the
   * binder as already unbound.
   */
  protected T target;

  /**
   * Each view that got a click listener is kept in one of these fields, so unbind can detach the
   * listener without looking the view up again.
   */
  private View view2131298434;

  private View view2131298433;

  private View view2131298430;

  private View view2131298431;

  public VipCourseDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTablayout = finder.findRequiredViewAsType(source, R.id.vip_course_details_tablayout, "field 'mTablayout'", TabLayout.class);
    target.mViewpager = finder.findRequiredViewAsType(source, R.id.vip_course_details_viewpager, "field 'mViewpager'", ViewPager.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.vip_course_details_tv_title, "field 'mTvTitle'", TextView.class);
    // findRequiredView throws, with this description in its message, if the id is not found.
    // castView then checks the view's class, so a layout that uses a different widget type for
    // this id fails here.
    view = finder.findRequiredView(source, R.id.vip_course_details_iv_video, "field 'mSuperPlayerView' and method 'onViewClicked'");
    target.mSuperPlayerView = finder.castView(view, R.id.vip_course_details_iv_video, "field 'mSuperPlayerView'", SuperPlayerView.class);
    view2131298434 = view;
    // All four listeners forward to the same onViewClicked, so that method must tell the views
    // apart by id. The debouncing base class drops a click that comes too soon after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vip_course_details_iv_play_start, "field 'mIvPlayStart' and method 'onViewClicked'");
    target.mIvPlayStart = finder.castView(view, R.id.vip_course_details_iv_play_start, "field 'mIvPlayStart'", ImageView.class);
    view2131298433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvCover = finder.findRequiredViewAsType(source, R.id.vip_course_details_iv_cover, "field 'mIvCover'", ImageView.class);
    view = finder.findRequiredView(source, R.id.vip_course_details_btn_open, "field 'mBtnOpenVip' and method 'onViewClicked'");
    target.mBtnOpenVip = finder.castView(view, R.id.vip_course_details_btn_open, "field 'mBtnOpenVip'", ShadowLayout.class);
    view2131298430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlTitle = finder.findRequiredViewAsType(source, R.id.vip_course_title, "field 'mRlTitle'", RelativeLayout.class);
    // The back view is bound only for its click, and the activity has no field for it.
    view = finder.findRequiredView(source, R.id.vip_course_details_iv_back, "method 'onViewClicked'");
    view2131298431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, instead of clearing the listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTablayout = null;
    target.mViewpager = null;
    target.mTvTitle = null;
    target.mSuperPlayerView = null;
    target.mIvPlayStart = null;
    target.mIvCover = null;
    target.mBtnOpenVip = null;
    target.mRlTitle = null;

    // Removing the listeners stops the views from holding the anonymous listener classes, which in
    // turn hold a reference to target.
    view2131298434.setOnClickListener(null);
    view2131298434 = null;
    view2131298433.setOnClickListener(null);
    view2131298433 = null;
    view2131298430.setOnClickListener(null);
    view2131298430 = null;
    view2131298431.setOnClickListener(null);
    view2131298431 = null;

    this.target = null;
  }
}
