/*
 * Wraps a ViewPager in a FrameLayout to show a horizontal banner of caller-supplied views. Side
 * margins and a scale value come from BannerViewPager XML attributes. The constructor inflates the
 * pager and installs a shifting page transform. setViewList then installs the adapter and per-page
 * click callbacks that report the page index to an OnChildClickListener. mCurrentItem is kept in
 * step with swipes, so getCurrentItem reflects the page the user last landed on.
 */
package com.zalvotia.kidbook.view.GameBanner;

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

public class GameBannerViewPager extends FrameLayout {
    private ViewPager vp_banner;
    private List<View> mViewList;
    private BannerPageTransformer mBannerPageTransformer;
    private BannerPagerAdapter mBannerPagerAdapter;
    private static final int ROTATION_WHAT = 0x0;
    private int mCurrentItem;
    private OnChildClickListener mOnChildClickListener;

    public GameBannerViewPager(Context context) {
        this(context, null);
    }

    public GameBannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Updates the field first; the pager's onPageSelected callback writes the same value back when
     * the page actually changes.
     */
    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        vp_banner.setCurrentItem(currentItem);
    }

    public GameBannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerViewPager);
        // The margin defaults to 0 and the scale to 1, so with no attributes set there is no inset
        // and no shrinking.
        int default_distance = (int) ta.getDimension(R.styleable.BannerViewPager_banner_margin, 0);
        float min_scale = ta.getFloat(R.styleable.BannerViewPager_banner_scale, 1f);
        ta.recycle();

        inflate(context, R.layout.banner_view_pager, this);
        vp_banner = findViewById(R.id.vp_banner);
        //修改viewpager左右两边的间距
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vp_banner.getLayoutParams();
        // Insetting the pager on both sides narrows each page inside the wider frame.
        params.setMargins(default_distance, 0, default_distance, 0);
        vp_banner.setLayoutParams(params);
        //viewpager滚动事件监听
        vp_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //添加viewpager滚动动画
        vp_banner.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Slides each page left in proportion to its offset: a page at position 1 moves 35
                // px left and one at -1 moves 35 px right, pulling the neighbours toward the
                // centre page.
                page.setTranslationX(position * -35);
            }
        });
        mBannerPageTransformer = new BannerPageTransformer(min_scale);
    }

    public void cancelPageTransformer() {
        // Replaces the shifting transform with one that sets nothing, so later scrolls no longer
        // move pages.
        vp_banner.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

            }
        });
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }

    public void setViewList(List<View> viewList) {
        // A null or empty list is ignored, and any previously set list and adapter stay in place.
        if (viewList == null || viewList.size() == 0) {
            return;
        }
        mViewList = viewList;
        for (int i = 0; i < mViewList.size(); i++) {
            // The index is copied into a final local so each click listener reports its own page
            // position.
            final int finalI = i;
            mViewList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildClickListener != null) {
                        mOnChildClickListener.onChildClick(finalI);
                    }
                }
            });
        }
        // Clamps a remembered position that is past the end of a shorter new list, for example
        // index 5 becomes 2 for a three-view list.
        if (mCurrentItem >= mViewList.size()) {
            mCurrentItem = mViewList.size() - 1;
        }

        // A fresh adapter on each call makes the pager rebuild its pages from the new list.
        mBannerPagerAdapter = new BannerPagerAdapter();
        vp_banner.setAdapter(mBannerPagerAdapter);
        vp_banner.setCurrentItem(mCurrentItem);

    }

    class BannerPageTransformer implements ViewPager.PageTransformer {
        private float min_scaleX;

        public BannerPageTransformer(float min_scaleX) {
            this.min_scaleX = min_scaleX;
        }

        @Override
        public void transformPage(View page, float position) {
            // Shrinks pages vertically as they move away from the centre and never below
            // min_scaleX. With min 0.8, a page at position 0 keeps 1.0, one at 0.1 gets 0.9, and
            // one at 0.5 or beyond gets 0.8.
            if (position < -1) {
                page.setScaleY(min_scaleX);
            } else if (position <= 1) { // [-1,1]
                page.setScaleY(Math.max(min_scaleX, 1 - Math.abs(position)));
            } else { // (1,+Infinity]
                page.setScaleY(min_scaleX);
            }

        }
    }

    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the caller's own view instance, so each view in the list can sit in the pager
            // only while it has no other parent.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnChildClickListener {
        void onChildClick(int position);
    }


}
