/*
 * Binds MyView to the views found in source. The constructor looks up each view by id through the
 * Finder and stores ten of them in the target's fields. It also sets a debouncing tap listener on
 * twenty views, each forwarding to the target's handlers, and keeps every one of those views in a
 * private field so unbind can remove its listener. unbind may run only once; afterwards the
 * target's fields are null and those taps reach nothing.
 */
package com.zalvotia.kidbook.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.widget.RCImageView;

/**
 * ButterKnife 8.2 binding of MyView: its ten views, and the taps to onClick (search and the read
 * VIP icon) and onViewClicked (the rows and icons; the read VIP icon calls both).
 */
public class MyView_ViewBinding<T extends MyView> implements Unbinder {
  /**
   * The bound MyView. It is set by the constructor and nulled at the end of unbind, which checks
   * it to refuse a second call.
   */
  protected T target;

  /**
   * Each view_ field holds one view that got a tap listener, one per id. They are kept only so
   * unbind can clear those listeners and are read nowhere else.
   */
  private View view_listen_layout_search;

  private View view_my_iv_read_vip;

  private View view_my_rl_about;

  private View view_my_rl_address;

  private View view_my_rl_baby_bookshelf;

  private View view_my_rl_baby_voice;

  private View view_my_rl_book_report;

  private View view_my_rl_course;

  private View view_my_rl_opinion;

  private View view_my_rl_order;

  private View view_my_rl_pay;

  private View view_my_rl_picture_book;

  private View view_my_rl_setting;

  private View view_my_rl_wallet;

  private View view_my_view_user_info;

  private View view_my_iv_user_vip;

  private View view_my_sl_baby;

  private View view_my_iv_message;

  private View view_my_iv_user_badge;

  private View view_my_iv_listen_vip;

  /**
   * findRequiredView and findRequiredViewAsType fail when an id is absent from source, so the
   * layout must hold every id listed here. The quoted text describes the binding in that failure's
   * message.
   */
  public MyView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each lookup that also gets a listener.
    View view;
    // These seven views become fields only and get no tap listener here.
    target.mTvPoint = finder.findRequiredViewAsType(source, R.id.tv_point, "field 'mTvPoint'", TextView.class);
    target.myIvUserAvatar = finder.findRequiredViewAsType(source, R.id.my_iv_user_avatar, "field 'myIvUserAvatar'", RCImageView.class);
    target.myTvUserName = finder.findRequiredViewAsType(source, R.id.my_tv_user_name, "field 'myTvUserName'", TextView.class);
    target.myIvUserPhone = finder.findRequiredViewAsType(source, R.id.my_iv_user_phone, "field 'myIvUserPhone'", TextView.class);
    target.myIvAddBaby = finder.findRequiredViewAsType(source, R.id.my_iv_add_baby, "field 'myIvAddBaby'", ImageView.class);
    target.myIvAddBabyName = finder.findRequiredViewAsType(source, R.id.my_iv_add_baby_name, "field 'myIvAddBabyName'", TextView.class);
    target.myIvAddBabyAge = finder.findRequiredViewAsType(source, R.id.my_iv_add_baby_age, "field 'myIvAddBabyAge'", TextView.class);
    // Search is the only view wired to onClick alone; every other listener below calls
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.listen_layout_search, "method 'onClick'");
    view_listen_layout_search = view;
    // DebouncingOnClickListener ignores further taps on any debounced view until the main thread
    // re-enables them, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on, so the handler can tell views apart by their id.
        target.onClick(p0);
      }
    });
    // This id is both a field and a tap target, so it is found once and then cast. The cast fails
    // if the view is not an ImageView.
    view = finder.findRequiredView(source, R.id.my_iv_read_vip, "field 'myIvOpenReadVip' and method 'onClick' and method 'onViewClicked'");
    target.myIvOpenReadVip = finder.castView(view, R.id.my_iv_read_vip, "field 'myIvOpenReadVip'", ImageView.class);
    view_my_iv_read_vip = view;
    // One tap runs onClick and then onViewClicked, in that order, on the same view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Anything that must happen before onViewClicked for this icon has to be done in onClick.
        target.onClick(p0);
        target.onViewClicked(p0);
      }
    });
    // The rows below follow one pattern: look the view up, keep it for unbind, and forward its
    // taps to onViewClicked.
    view = finder.findRequiredView(source, R.id.my_rl_about, "method 'onViewClicked'");
    view_my_rl_about = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_address, "method 'onViewClicked'");
    view_my_rl_address = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_baby_bookshelf, "method 'onViewClicked'");
    view_my_rl_baby_bookshelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_baby_voice, "method 'onViewClicked'");
    view_my_rl_baby_voice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_book_report, "method 'onViewClicked'");
    view_my_rl_book_report = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_course, "method 'onViewClicked'");
    view_my_rl_course = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_opinion, "method 'onViewClicked'");
    view_my_rl_opinion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_order, "method 'onViewClicked'");
    view_my_rl_order = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_pay, "method 'onViewClicked'");
    view_my_rl_pay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_picture_book, "method 'onViewClicked'");
    view_my_rl_picture_book = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_setting, "method 'onViewClicked'");
    view_my_rl_setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_wallet, "method 'onViewClicked'");
    view_my_rl_wallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The user info block is wired like the rows, with no field on the target.
    view = finder.findRequiredView(source, R.id.my_view_user_info, "method 'onViewClicked'");
    view_my_view_user_info = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like the read VIP icon, this is found once and cast to ImageView, but its taps go only to
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.my_iv_user_vip, "field 'myIvUserVip' and method 'onViewClicked'");
    target.myIvUserVip = finder.castView(view, R.id.my_iv_user_vip, "field 'myIvUserVip'", ImageView.class);
    view_my_iv_user_vip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as the rows, with no field on the target.
    view = finder.findRequiredView(source, R.id.my_sl_baby, "method 'onViewClicked'");
    view_my_sl_baby = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as the rows, with no field on the target.
    view = finder.findRequiredView(source, R.id.my_iv_message, "method 'onViewClicked'");
    view_my_iv_message = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_iv_user_badge, "method 'onViewClicked'");
    view_my_iv_user_badge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the read VIP icon, the listen VIP icon gets no onClick call.
    view = finder.findRequiredView(source, R.id.my_iv_listen_vip, "field 'myIvOpenListenVip' and method 'onViewClicked'");
    target.myIvOpenListenVip = finder.castView(view, R.id.my_iv_listen_vip, "field 'myIvOpenListenVip'", ImageView.class);
    view_my_iv_listen_vip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The fields are cleared through this local copy; this.target itself is nulled only at the
    // end.
    T target = this.target;
    // A second unbind throws, because the first one left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target's ten bound fields are null from here on, so MyView must not use them after
    // unbind.
    target.mTvPoint = null;
    target.myIvOpenListenVip = null;
    target.myIvOpenReadVip = null;
    target.myIvUserVip = null;
    target.myIvUserAvatar = null;
    target.myTvUserName = null;
    target.myIvUserPhone = null;
    target.myIvAddBaby = null;
    target.myIvAddBabyName = null;
    target.myIvAddBabyAge = null;

    // Each listener is removed before its view field is dropped. The listeners hold the target, so
    // removing them stops these views from calling back into it.
    view_listen_layout_search.setOnClickListener(null);
    view_listen_layout_search = null;
    view_my_iv_read_vip.setOnClickListener(null);
    view_my_iv_read_vip = null;
    view_my_rl_about.setOnClickListener(null);
    view_my_rl_about = null;
    view_my_rl_address.setOnClickListener(null);
    view_my_rl_address = null;
    view_my_rl_baby_bookshelf.setOnClickListener(null);
    view_my_rl_baby_bookshelf = null;
    view_my_rl_baby_voice.setOnClickListener(null);
    view_my_rl_baby_voice = null;
    view_my_rl_book_report.setOnClickListener(null);
    view_my_rl_book_report = null;
    view_my_rl_course.setOnClickListener(null);
    view_my_rl_course = null;
    view_my_rl_opinion.setOnClickListener(null);
    view_my_rl_opinion = null;
    view_my_rl_order.setOnClickListener(null);
    view_my_rl_order = null;
    view_my_rl_pay.setOnClickListener(null);
    view_my_rl_pay = null;
    view_my_rl_picture_book.setOnClickListener(null);
    view_my_rl_picture_book = null;
    view_my_rl_setting.setOnClickListener(null);
    view_my_rl_setting = null;
    view_my_rl_wallet.setOnClickListener(null);
    view_my_rl_wallet = null;
    view_my_view_user_info.setOnClickListener(null);
    view_my_view_user_info = null;
    view_my_iv_user_vip.setOnClickListener(null);
    view_my_iv_user_vip = null;
    view_my_sl_baby.setOnClickListener(null);
    view_my_sl_baby = null;
    view_my_iv_message.setOnClickListener(null);
    view_my_iv_message = null;
    view_my_iv_user_badge.setOnClickListener(null);
    view_my_iv_user_badge = null;
    view_my_iv_listen_vip.setOnClickListener(null);
    view_my_iv_listen_vip = null;

    // Cleared last; from now on, any further unbind call throws.
    this.target = null;
  }
}
