/*
 * ButterKnife's entry for PersonalInfoActivity: bind builds a PersonalInfoActivity_ViewBinding
 * from the target, finder and source, and returns it as the Unbinder that releases it.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife 8.2 entry for PersonalInfoActivity: makes its binding.
 */
public final class PersonalInfoActivity_ViewBinder implements ViewBinder<PersonalInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, PersonalInfoActivity target, Object source) {
    return new PersonalInfoActivity_ViewBinding<>(target, finder, source);
  }
}
