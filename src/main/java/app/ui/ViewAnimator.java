package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ViewAnimator {

    /**
     * 子布局动画
     */
    public static void toggleViewHeight(Activity activity, View view, boolean isVisible, long duration) {
        if (isVisible) {
            WindowManager wm = activity.getWindowManager();
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            view.measure(size.x, size.y);
            animateViewHeight(view, 0, view.getMeasuredHeight(), isVisible, duration);
        } else {
            animateViewHeight(view, view.getLayoutParams().height, 0, isVisible, duration);
        }
    }

    /**
     * 布局控件高度动画
     */
    public static void animateViewHeight(View view, int form_value, int to_value, boolean mIsVisible, long duration) {
        ValueAnimator va = ValueAnimator.ofInt(form_value, to_value);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                layoutParams.height = value.intValue();
                view.setLayoutParams(layoutParams);
                view.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!mIsVisible) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (mIsVisible) {
                    view.setVisibility(View.VISIBLE);
                }
                super.onAnimationStart(animation);
            }
        });
        va.setDuration(duration);
        va.start();
    }
}
