/*
 * Builds slide and circular reveal or hide animators, each lasting DURATION milliseconds. Every
 * size is read from the view when its animator is created, so an unmeasured view reads 0 and does
 * not move or reveal.
 */
package anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * The animators of the bottom dialogs (AnyLayer-style layers): the content slides up from below
 * its own height and back down; and a circle growing from or shrinking to a point.
 */
public final class AnimatorHelper {

    /**
     * Shared by all four animators, in milliseconds.
     */
    public static final long DURATION = 250L;

    private AnimatorHelper() {
    }

    /** Slides the view up into place from one view height below. */
    public static Animator createEnterAnimator(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, target.getMeasuredHeight(), 0f);
        animator.setDuration(DURATION);
        return animator;
    }

    /** Slides the view down by its height, out of sight. */
    public static Animator createExitAnimator(View target) {
        // Starts from the current translation, so an exit that begins mid-enter slides on from
        // where the view is instead of jumping back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, target.getTranslationY(), target.getMeasuredHeight());
        animator.setDuration(DURATION);
        return animator;
    }

    /** Shows the view as a circle growing from (centerX, centerY) until it covers the view. */
    public static Animator createCircularRevealAnimator(View target, int centerX, int centerY) {
        Animator animator = ViewAnimationUtils.createCircularReveal(target, centerX, centerY, 0f, coverRadius(target, centerX, centerY));
        animator.setDuration(DURATION);
        return animator;
    }

    /** Hides the view as a circle shrinking to (centerX, centerY). */
    public static Animator createCircularHideAnimator(View target, int centerX, int centerY) {
        Animator animator = ViewAnimationUtils.createCircularReveal(target, centerX, centerY, coverRadius(target, centerX, centerY), 0f);
        animator.setDuration(DURATION);
        return animator;
    }

    /**
     * Returns the distance from the center to the farthest corner, so the circle covers the whole
     * view. In a 1080 by 600 view with center (200, 500), dx is 880, dy is 500, and the radius is
     * about 1012.
     */
    private static float coverRadius(View target, int centerX, int centerY) {
        int dx = Math.max(centerX, target.getMeasuredWidth() - centerX);
        int dy = Math.max(centerY, target.getMeasuredHeight() - centerY);
        return (float) Math.hypot(dx, dy);
    }
}
