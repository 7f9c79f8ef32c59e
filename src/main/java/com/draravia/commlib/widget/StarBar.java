/*
 * Builds five ImageViews in a horizontal row. Star i sets the mark to i + 1 when tapped.
 * setStarMark clamps the mark, redraws the stars through showMark and then notifies the listener,
 * even when the mark is unchanged. The bar starts full, at 5, and the constructor draws that state
 * without notifying anyone.
 */
package com.draravia.commlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draravia.commlib.R;

/**
 * A row of five stars showing a mark from 0 to 5; tapping a star sets the mark to it. The
 * listener hears every new mark, whether set by a tap or by setStarMark.
 */
public class StarBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    private float starMark = STAR_COUNT;
    private OnStarChangeListener onStarChangeListener;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The 6dp gap is converted to pixels and set as the right margin of every star, the last
        // one included.
        int gap = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = gap;
            // The mark is copied into a final local so each click listener keeps its own value, 1
            // to 5.
            final int mark = i + 1;
            star.setOnClickListener(v -> setStarMark(mark));
            addView(star, params);
        }
        showMark();
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.onStarChangeListener = listener;
    }

    public float getStarMark() {
        return starMark;
    }

    public void setStarMark(float mark) {
        // Out-of-range marks are clamped; for example, 7 becomes 5 and -1 becomes 0.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        showMark();
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
    }

    private void showMark() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(starMark) ? R.drawable.star_bar_full : R.drawable.star_bar_empty);
        }
    }
}
