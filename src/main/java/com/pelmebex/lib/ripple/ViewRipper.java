/*
 * Draws a touch ripple for a host View: attachToView binds the view and caches its display
 * density, and perfer records the touch point and animates the radius through setRadius.
 * dispatchOnDraw then paints a circle of the current radius, filled with a radial gradient, at
 * that point. Each setRadius call rebuilds the gradient and invalidates the view, so the next draw
 * picks up the change. When the animation ends, the radius drops to 0 and the view alpha is reset
 * to 1.
 */
package com.pelmebex.lib.ripple;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ViewRipper {
    private View mView;
    private boolean mIsAnimating = false;
    /**
     * mRadius is the radius being drawn; mMaxRadius is the view diagonal measured by the last
     * perfer.
     */
    private float mRadius,mMaxRadius;
    private float mPointX,mPointY;
    private Paint mPaint;
    private ObjectAnimator mRadiusAnimator;
    private RadialGradient mRadialGradient;
    private int mRippleColor;
    private float mDensity,mAlphaFactor;
    private final Path mPath = new Path();
    
    public ViewRipper() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAlpha(100);
        setRippleColor(Color.BLACK, 0.2f);
    }

    public boolean attachToView(View view) {
        boolean result = false;
        if (view != null) {
            mView = view;
            // dp() scales by this cached density, which stays 0 until a view is attached.
            mDensity = view.getContext().getResources().getDisplayMetrics().density;
            result = true;
        }
        return result;
    }

    /**
     * Rounds to the nearest pixel: with density 2.0, a value of 50 gives 100.5, truncated to 100.
     */
    private int dp(int value) {
        return (int) (mDensity * value + 0.5f);
    }

    public void setRippleColor(int color, float alphas) {
        mRippleColor = color;
        mAlphaFactor = alphas;
    }

    /**
     * Keeps RGB and scales only the alpha channel, rounded: opaque black (alpha 255) with factor
     * 0.2 becomes alpha 51.
     */
    public int adjustAlpha(int color, float factor) {
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color),
                Color.blue(color));
    }

    public void setRadius(float radius) {
        mRadius = radius;
        // A radius of 0 keeps the previous shader. A positive radius rebuilds the gradient
        // centered at the touch point, running from the alpha-scaled color at the center to the
        // full color at the rim, mirrored beyond it.
        if (radius > 0) {
            mRadialGradient = new RadialGradient(mPointX, mPointY, mRadius,
                        adjustAlpha(mRippleColor,mAlphaFactor),mRippleColor, Shader.TileMode.MIRROR);
            mPaint.setShader(mRadialGradient);
        }
        if (mView != null) {
            mView.invalidate();
        }
    }

    public boolean perfer(float x, float y) {
        // Uses a default duration of 200 ms.
        return perfer(x, y, 200);
    }

    public boolean perfer(float x, float y, int duration) {
        boolean result = false;
        // Returns false without animating when no view is attached or the duration is not
        // positive.
        if (mView != null && duration > 0) {
            int w = mView.getWidth();
            int h = mView.getHeight();
            mPointX = x;
            mPointY = y;
            mMaxRadius = (float) Math.sqrt(w * w + h * h);
            // The end radius is the larger of the view diagonal and the touch point's distance
            // from the view origin. A 300x400 view gives 500, and a touch at (100,100), about 141
            // away, still ends at 500.
            float endRadius = Math.max((float) Math.sqrt(mPointX * mPointX + mPointY * mPointY), mMaxRadius);
            // A running ripple is cancelled first; Animator.cancel also delivers onAnimationEnd,
            // so the old animation resets the radius and the flag before the new one starts.
            if (mIsAnimating) {
                mRadiusAnimator.cancel();
            }
            // The "radius" property resolves by reflection to setRadius, so renaming that method
            // stops the animation; the animation starts at 50 dp.
            mRadiusAnimator = ObjectAnimator.ofFloat(this,"radius",dp(50),endRadius);
            mRadiusAnimator.setDuration(duration);
            mRadiusAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mRadiusAnimator.addListener(new Animator.AnimatorListener() {
                
                @Override
                public void onAnimationStart(Animator animator) {
                    mIsAnimating = true;
                }
                
                @Override
                public void onAnimationRepeat(Animator animator) {
                }
                
                @Override
                public void onAnimationEnd(Animator animator) {
                    setRadius(0);
                    if (mView != null) {
                        mView.setAlpha(1.0f);
                    }
                    mIsAnimating = false;
                }
                
                @Override
                public void onAnimationCancel(Animator animator) {
                }
            });
            mRadiusAnimator.start();
            result = true;
        }
        return result;
    }

    public void dispatchOnDraw(Canvas canvas) {
        // Skipped in the layout editor preview, where isInEditMode is true.
        if (canvas != null && mView != null && !mView.isInEditMode()) {
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            mPath.reset();
            mPath.addCircle(mPointX, mPointY, mRadius, Path.Direction.CW);
            canvas.clipPath(mPath);
            canvas.restore();
            canvas.drawCircle(mPointX, mPointY, mRadius, mPaint);
        }
    }
}
