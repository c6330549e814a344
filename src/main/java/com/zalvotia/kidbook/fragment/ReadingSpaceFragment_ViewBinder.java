package com.zalvotia.kidbook.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point; binding is delegated to a new ReadingSpaceFragment_ViewBinding for the
 * target and source.
 */
public final class ReadingSpaceFragment_ViewBinder implements ViewBinder<ReadingSpaceFragment> {
  @Override
  public Unbinder bind(Finder finder, ReadingSpaceFragment target, Object source) {
    return new ReadingSpaceFragment_ViewBinding<>(target, finder, source);
  }
}
