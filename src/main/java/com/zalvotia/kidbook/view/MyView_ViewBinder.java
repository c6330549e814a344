/*
 * A ButterKnife binder for MyView: bind returns a MyView_ViewBinding that resolves the views from
 * source through finder.
 */
package com.zalvotia.kidbook.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyView_ViewBinder implements ViewBinder<MyView> {
  @Override
  public Unbinder bind(Finder finder, MyView target, Object source) {
    return new MyView_ViewBinding<>(target, finder, source);
  }
}
