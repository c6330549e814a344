/*
 * Connects PersonalInfoActivity's package-private view fields to the views of its layout and sends
 * clicks on the icon, the identity label and the complete button to its onViewClicked. The
 * constructor looks up each view by id as a required view of the expected type, and keeps the
 * clickable ones so unbind can detach their listeners and clear every reference.
 */
package com.zalvotia.kidbook.activity2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.TitleActionBar;
import com.zalvotia.kidbook.view.widget.RCImageView;

public class PersonalInfoActivity_ViewBinding<T extends PersonalInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept in these fields only so unbind can remove their listeners.
   */
  private View view2131297604;

  private View view2131297610;

  private View view2131297597;

  public PersonalInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.personal_iv_icon, "field 'mIvIcon' and method 'onViewClicked'");
    target.mIvIcon = finder.castView(view, R.id.personal_iv_icon, "field 'mIvIcon'", RCImageView.class);
    view2131297604 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The nickname field gets no click listener; its edits are tracked by the TextWatcher in
    // updateUI.
    target.mEtNickname = finder.findRequiredViewAsType(source, R.id.personal_et_nickname, "field 'mEtNickname'", EditText.class);
    view = finder.findRequiredView(source, R.id.personal_tv_identity, "field 'mTvIdentity' and method 'onViewClicked'");
    target.mTvIdentity = finder.castView(view, R.id.personal_tv_identity, "field 'mTvIdentity'", TextView.class);
    view2131297610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_btn_complete, "field 'mBtnComplete' and method 'onViewClicked'");
    target.mBtnComplete = finder.castView(view, R.id.personal_btn_complete, "field 'mBtnComplete'", TextView.class);
    view2131297597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleActionBar = finder.findRequiredViewAsType(source, R.id.title_action_bar, "field 'titleActionBar'", TitleActionBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIcon = null;
    target.mEtNickname = null;
    target.mTvIdentity = null;
    target.mBtnComplete = null;
    target.titleActionBar = null;

    // Listeners are removed as well as references, since each one reaches the activity through
    // target.
    view2131297604.setOnClickListener(null);
    view2131297604 = null;
    view2131297610.setOnClickListener(null);
    view2131297610 = null;
    view2131297597.setOnClickListener(null);
    view2131297597 = null;

    this.target = null;
  }
}
