package com.zalvotia.kidbook.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Press effects on views.
 */
public class ClickEffect {

    /** A short shrink and return, for a tap. */
    public static void viewClicked(View view) {
        viewClicked(view, 0.9f);
    }

    public static void viewClicked(View view, float scale) {
        if (view == null) return;
        pulse(view, scale, 200).start();
    }

    /** A short fade to alpha and back, for a tap on a picture. */
    public static void viewAlphaEffect(View view, float alpha) {
        if (view == null) return;
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 1f, alpha, 1f);
        fade.setDuration(200);
        fade.start();
    }

    /** The effect of a chosen answer; listener hears its start and end. */
    public static void viewChoice(View view, Animator.AnimatorListener listener) {
        AnimatorSet set = pulse(view, 1.1f, 600);
        if (listener != null) set.addListener(listener);
        set.start();
    }

    private static AnimatorSet pulse(View view, float scale, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, scale, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, scale, 1f));
        set.setDuration(duration);
        return set;
    }
}
