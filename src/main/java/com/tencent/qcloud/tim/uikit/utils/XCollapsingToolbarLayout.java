/*
 * A CollapsingToolbarLayout that reports scrim visibility changes to a listener. The override of
 * setScrimsShown always animates and notifies only when the state differs from the last recorded
 * one, so repeated calls with the same value during scrolling produce a single callback.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private OnScrimsListener mListener;
    /**
     * Starts false, so a first call that hides the scrim does not notify the listener.
     */
    private boolean isScrimsShown;
    public boolean isScrimsShown() {
        return isScrimsShown;
    }

    public XCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrimsListener(OnScrimsListener listener) {
        mListener = listener;
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        // The animate argument is ignored, and the parent always receives true.
        super.setScrimsShown(shown, true);
        if (isScrimsShown != shown) {
            isScrimsShown = shown;
            // The recorded state is updated even when no listener is set, so a listener attached
            // later is notified only on the next real change.
            if (mListener != null) {
                mListener.onScrimsStateChange(this, shown);
            }
        }
    }

    public interface OnScrimsListener {

        /**
         * 回调状态
         */
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }
}
