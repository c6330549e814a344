package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The read tab's pet: plays a frame animation given as an array of drawables, and grows as it is
 * fed.
 */
public class AnimView extends ImageView {
    private static final int FRAME_MS = 150;
    private AnimationDrawable animation;
    private int current;
    private float growth;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays the frames of arrayRes in a loop; false when it has no frames. */
    public boolean startAnimation(int arrayRes) {
        if (arrayRes == current && animation != null && animation.isRunning()) return true;
        TypedArray frames = getResources().obtainTypedArray(arrayRes);
        try {
            if (frames.length() == 0) return false;
            stopAnimation(false);
            AnimationDrawable next = new AnimationDrawable();
            for (int i = 0; i < frames.length(); i++) {
                next.addFrame(frames.getDrawable(i), FRAME_MS);
            }
            next.setOneShot(false);
            setImageDrawable(next);
            next.start();
            animation = next;
            current = arrayRes;
            return true;
        } finally {
            frames.recycle();
        }
    }

    /** Stops the animation; clear also removes its frames. */
    public void stopAnimation(boolean clear) {
        if (animation != null) animation.stop();
        if (clear) {
            setImageDrawable(null);
            animation = null;
            current = 0;
        }
    }

    public int getAnimationRes() {
        return current;
    }

    /** Adds to the pet's growth (0 to 1); the pet is drawn larger as it grows. */
    public void updatePetGrowth(float add) {
        growth = Math.min(1f, growth + add);
        setScaleX(0.8f + 0.2f * growth);
        setScaleY(0.8f + 0.2f * growth);
    }

    public float getPetGrowth() {
        return growth;
    }
}
