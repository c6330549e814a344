/*
 * A looping banner built on a ViewPager. setViewList makes the caller's views the pages, wires
 * their taps to the listener, starts on the first real page and schedules a Runnable that advances
 * one page every delayMillis and reschedules itself. When a scroll settles on a padding page at
 * either end, the page-change listener jumps without animation to the real page it copies, so
 * automatic advances and swipes appear to wrap around. The timer is posted on this view's message
 * queue and removed when the view leaves its window.
 */
package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalvotia.kidbook.R;

import java.util.List;

/**
 * A looping, self-scrolling banner. The caller pads its pages as [last, first ... last, first]:
 * the banner starts on the second page and, on reaching a padding page, jumps to the real page
 * it copies. Taps report the position in the padded list.
 */
public class BannerViewPager extends FrameLayout {

    public interface OnChildClickListener {
        void onChildClick(int position);
    }

    private final ViewPager vp_banner;
    private List<View> viewList;
    private OnChildClickListener onChildClickListener;
    /**
     * Interval between automatic advances, 3000 ms by default; a new value takes effect at the
     * next schedule call.
     */
    private int delayMillis = 3000;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With one view or none there is nothing to advance to, so the loop stops here and is
            // not posted again.
            if (viewList != null && viewList.size() > 1) {
                vp_banner.setCurrentItem(vp_banner.getCurrentItem() + 1);
                schedule();
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerViewPager);
        int margin = (int) ta.getDimension(R.styleable.BannerViewPager_banner_margin, 0);
        ta.recycle();
        inflate(context, R.layout.banner_view_pager, this);
        vp_banner = findViewById(R.id.vp_banner);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vp_banner.getLayoutParams();
        params.setMargins(margin, 0, margin, 0);
        vp_banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only once a scroll has settled, and only with at least three views, the
                // fewest a padded list can have.
                if (state != ViewPager.SCROLL_STATE_IDLE || viewList == null || viewList.size() < 3) {
                    return;
                }
                int item = vp_banner.getCurrentItem();
                // With the padded list [B', A, B, A'] (size 4), settling on 0 jumps to 2, the real
                // B, and settling on 3 jumps to 1, the real A.
                if (item == 0) {
                    vp_banner.setCurrentItem(viewList.size() - 2, false);
                } else if (item == viewList.size() - 1) {
                    vp_banner.setCurrentItem(1, false);
                }
            }
        });
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    public void setViewList(List<View> views) {
        viewList = views;
        for (int i = 0; i < views.size(); i++) {
            // Each view keeps its own index in the padded list, so a tap on a padding page reports
            // the padding index, not the real page's.
            final int position = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildClickListener != null) {
                        onChildClickListener.onChildClick(position);
                    }
                }
            });
        }
        vp_banner.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = viewList.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // With three or more views the banner opens on index 1, the first real page; with two or
        // fewer there is no padding to skip.
        vp_banner.setCurrentItem(views.size() > 2 ? 1 : 0, false);
        schedule();
    }

    /** The page shown, as a position in the padded list. */
    public int getCurrentItem() {
        return vp_banner.getCurrentItem();
    }

    private void schedule() {
        // Removing first leaves at most one pending advance, so calling setViewList again does not
        // stack timers.
        removeCallbacks(next);
        postDelayed(next, delayMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the automatic advance once the view is detached.
        removeCallbacks(next);
    }
}
