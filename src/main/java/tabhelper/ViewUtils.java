/*
 * Static helpers that read a view's left, right, padding and margin and turn them into start and
 * end values according to the view's own layout direction.
 */
package tabhelper;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

/**
 * Layout-direction-aware edges of the tab views, for TabIndicatorLayout. "Start" is the left edge
 * in left-to-right layouts and the right edge in right-to-left ones; a null view gives 0.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static boolean isLayoutRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /** The start edge; without padding, moved inwards by the start padding. */
    public static int getStart(View view, boolean withoutPadding) {
        if (view == null) {
            return 0;
        }
        if (isLayoutRtl(view)) {
            // In RTL the start is the right edge, and padding moves it left: right 300 and start
            // padding 10 give 290.
            return withoutPadding ? view.getRight() - ViewCompat.getPaddingStart(view) : view.getRight();
        }
        // In LTR, left 100 and start padding 10 give 110.
        return withoutPadding ? view.getLeft() + ViewCompat.getPaddingStart(view) : view.getLeft();
    }

    /** The end edge; without padding, moved inwards by the end padding. */
    public static int getEnd(View view, boolean withoutPadding) {
        if (view == null) {
            return 0;
        }
        if (isLayoutRtl(view)) {
            // In RTL the end is the left edge, and end padding moves it right.
            return withoutPadding ? view.getLeft() + ViewCompat.getPaddingEnd(view) : view.getLeft();
        }
        return withoutPadding ? view.getRight() - ViewCompat.getPaddingEnd(view) : view.getRight();
    }

    /** The end edge, padding included. */
    public static int getEndPosition(View view) {
        return getEnd(view, false);
    }

    /** The end margin, or 0 without margin layout params. */
    public static int getMarginEnd(View view) {
        // Without MarginLayoutParams there is no margin to read, so the result is 0;
        // MarginLayoutParamsCompat picks the end side by layout direction.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        return MarginLayoutParamsCompat.getMarginEnd((ViewGroup.MarginLayoutParams) view.getLayoutParams());
    }
}
