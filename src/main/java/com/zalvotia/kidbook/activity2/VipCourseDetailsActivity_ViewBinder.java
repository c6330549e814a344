package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point; binding is delegated to a new VipCourseDetailsActivity_ViewBinding.
 */
public final class VipCourseDetailsActivity_ViewBinder implements ViewBinder<VipCourseDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, VipCourseDetailsActivity target, Object source) {
    return new VipCourseDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
