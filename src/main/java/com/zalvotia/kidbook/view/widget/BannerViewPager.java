package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A looping picture banner. The callers pad their list for the loop (the last page copied to
 * the front, the first to the end): the banner starts on page 1, jumps from either copy to the
 * page it copies, and turns a page every setDelayMillis() ms while it is attached. A click
 * reports the position in the list as passed.
 */
public class BannerViewPager extends FrameLayout {
    private final ViewPager pager;
    private List<View> viewList;
    private int delayMillis;
    private OnChildClickListener onChildClickListener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (viewList != null && viewList.size() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
            schedule();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != ViewPager.SCROLL_STATE_IDLE || viewList == null || viewList.size() < 3) {
                    return;
                }
                int last = viewList.size() - 1;
                if (pager.getCurrentItem() == 0) {
                    pager.setCurrentItem(last - 1, false);
                } else if (pager.getCurrentItem() == last) {
                    pager.setCurrentItem(1, false);
                }
            }
        });
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
        schedule();
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public void setViewList(List<View> viewList) {
        this.viewList = viewList;
        for (int i = 0; i < viewList.size(); i++) {
            final int position = i;
            viewList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildClickListener != null) {
                        onChildClickListener.onChildClick(position);
                    }
                }
            });
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return BannerViewPager.this.viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = BannerViewPager.this.viewList.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(viewList.size() > 2 ? 1 : 0, false);
        schedule();
    }

    /** The page on show, as a position in the list passed to setViewList. */
    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    private void schedule() {
        removeCallbacks(turn);
        if (delayMillis > 0 && isAttachedToWindow()) {
            postDelayed(turn, delayMillis);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    public interface OnChildClickListener {
        void onChildClick(int position);
    }
}
