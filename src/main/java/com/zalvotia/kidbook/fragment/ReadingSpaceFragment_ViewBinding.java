/*
 * Binds views from a ReadingSpaceFragment layout to the fragment's fields and sends clicks on five
 * of them to the fragment's onViewClicked. The constructor looks up each view by id in source
 * through the Finder, casting typed fields, and keeps the five clickable views in private fields.
 * unbind undoes this: it nulls the fragment's view fields, detaches the five click listeners and
 * clears target. After that, a second unbind throws IllegalStateException, so each binding
 * instance is unbound at most once.
 */
package com.zalvotia.kidbook.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.GameBanner.GameBannerViewPager;
import com.zalvotia.kidbook.view.RoundImageView;
import com.zalvotia.kidbook.view.widget.BannerViewPager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Generic in T so one binding also serves subclasses of ReadingSpaceFragment; target stays set
 * from construction until unbind and is the flag unbind tests to detect a repeat call.
 */
public class ReadingSpaceFragment_ViewBinding<T extends ReadingSpaceFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept only so unbind can remove their listeners; the introduce-more and
   * store-more views have no fragment field, so these fields are the only references the binding
   * holds to them.
   */
  private View viewIvPlay;

  private View viewRlMyGame;

  private View viewRlQiantu;

  private View viewTvIntroduceMore;

  private View viewTvStoreMore;

  /**
   * source is the root the finder searches; each quoted description names the field or method, so
   * a lookup failure reports which binding could not be made.
   */
  public ReadingSpaceFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mGameCategory = finder.findRequiredViewAsType(source, R.id.reading_space_game_category, "field 'mGameCategory'", GameBannerViewPager.class);
    target.mRvCategory = finder.findRequiredViewAsType(source, R.id.reading_space_rv_category, "field 'mRvCategory'", RecyclerView.class);
    target.mBanner = finder.findRequiredViewAsType(source, R.id.reading_space_banner, "field 'mBanner'", BannerViewPager.class);
    target.mRvIntroduce = finder.findRequiredViewAsType(source, R.id.reading_space_rv_introduce, "field 'mRvIntroduce'", RecyclerView.class);
    target.mRvListen = finder.findRequiredViewAsType(source, R.id.reading_space_rv_listen, "field 'mRvListen'", RecyclerView.class);
    target.mRvBook = finder.findRequiredViewAsType(source, R.id.reading_space_rv_book, "field 'mRvBook'", RecyclerView.class);
    target.mRvStore = finder.findRequiredViewAsType(source, R.id.reading_space_rv_store, "field 'mRvStore'", RecyclerView.class);
    target.mIvLearn = finder.findRequiredViewAsType(source, R.id.reading_space_iv_learn, "field 'mIvLearn'", RoundImageView.class);
    target.mTvLearnTitle = finder.findRequiredViewAsType(source, R.id.reading_space_tv_learn_title, "field 'mTvLearnTitle'", TextView.class);
    // Looked up untyped first so the one view serves both the typed field and the click listener;
    // castView then checks that it is an ImageView.
    view = finder.findRequiredView(source, R.id.reading_space_iv_play, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = finder.castView(view, R.id.reading_space_iv_play, "field 'mIvPlay'", ImageView.class);
    viewIvPlay = view;
    // Each listener passes the clicked view through, so the single onViewClicked must tell the
    // five sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.reading_space_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mMyGameTitle = finder.findRequiredViewAsType(source, R.id.reading_space_tv_my_game_title, "field 'mMyGameTitle'", TextView.class);
    target.mTvQiantuTitle = finder.findRequiredViewAsType(source, R.id.reading_space_tv_qiantu_title, "field 'mTvQiantuTitle'", TextView.class);
    target.mTvReadNumber = finder.findRequiredViewAsType(source, R.id.reading_space_tv_read_number, "field 'mTvReadNumber'", TextView.class);
    view = finder.findRequiredView(source, R.id.reading_space_rl_my_game, "field 'mRlMyGame' and method 'onViewClicked'");
    target.mRlMyGame = finder.castView(view, R.id.reading_space_rl_my_game, "field 'mRlMyGame'", RelativeLayout.class);
    viewRlMyGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.reading_space_rl_qiantu, "field 'mRlQiantu' and method 'onViewClicked'");
    target.mRlQiantu = finder.castView(view, R.id.reading_space_rl_qiantu, "field 'mRlQiantu'", RelativeLayout.class);
    viewRlQiantu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSeekbar = finder.findRequiredViewAsType(source, R.id.reading_space_seekbar, "field 'mSeekbar'", SeekBar.class);
    target.mTvProgressTime = finder.findRequiredViewAsType(source, R.id.reading_space_tv_progress_time, "field 'mTvProgressTime'", TextView.class);
    target.mTvTotalTime = finder.findRequiredViewAsType(source, R.id.reading_space_tv_total_time, "field 'mTvTotalTime'", TextView.class);
    // Only a listener is bound here; the fragment has no field for this view.
    view = finder.findRequiredView(source, R.id.reading_space_tv_introduce_more, "method 'onViewClicked'");
    viewTvIntroduceMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.reading_space_tv_store_more, "method 'onViewClicked'");
    viewTvStoreMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and checking for null turns a repeat unbind into an exception rather than
    // a silent no-op.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding views of a hierarchy that is being torn
    // down.
    target.mGameCategory = null;
    target.mRvCategory = null;
    target.mBanner = null;
    target.mRvIntroduce = null;
    target.mRvListen = null;
    target.mRvBook = null;
    target.mRvStore = null;
    target.mIvLearn = null;
    target.mTvLearnTitle = null;
    target.mIvPlay = null;
    target.mRefreshLayout = null;
    target.mMyGameTitle = null;
    target.mTvQiantuTitle = null;
    target.mTvReadNumber = null;
    target.mRlMyGame = null;
    target.mRlQiantu = null;
    target.mSeekbar = null;
    target.mTvProgressTime = null;
    target.mTvTotalTime = null;

    // Clearing the listeners matters because each anonymous listener captures target, so a view
    // that outlives the binding would otherwise keep the fragment reachable.
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewRlMyGame.setOnClickListener(null);
    viewRlMyGame = null;
    viewRlQiantu.setOnClickListener(null);
    viewRlQiantu = null;
    viewTvIntroduceMore.setOnClickListener(null);
    viewTvIntroduceMore = null;
    viewTvStoreMore.setOnClickListener(null);
    viewTvStoreMore = null;

    // Cleared last, because it is the value the null check at the top tests.
    this.target = null;
  }
}
