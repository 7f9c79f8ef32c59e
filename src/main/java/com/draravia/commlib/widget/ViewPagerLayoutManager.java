/*
 * Turns a LinearLayoutManager into a pager. A PagerSnapHelper makes each fling or drag settle on
 * exactly one item, and a child-attach listener plus scroll hooks report page events to an
 * OnViewPagerListener. The snap helper and attach listener are hooked up in onAttachedToWindow, so
 * no page events arrive before the RecyclerView is on screen. drift is written on every scroll
 * step and read when a child detaches, which tells which way a released page left.
 */
package com.draravia.commlib.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that pages its list one full-screen item at a time (like a ViewPager) and
 * tells its OnViewPagerListener which page settled and which one left.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    /**
     * Snaps to one item per gesture and finds the settled view that onScrollStateChanged reports.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener onViewPagerListener;
    /** The scroll of the last drag: positive towards the next page. */
    private int drift;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // The count is read while a child attaches, so this fires whenever the child
                    // count is 1 at that point, normally when the first page is laid out.
                    if (onViewPagerListener != null && getChildCount() == 1) {
                        onViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (onViewPagerListener != null) {
                        // A drift of 0 counts as moving to the next page; only a negative last
                        // scroll step reports isNext false.
                        onViewPagerListener.onPageRelease(drift >= 0, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.onViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        // The attach listener is removed again in onDetachedFromWindow, so a reattached
        // RecyclerView does not report each event twice.
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Pages are only reported once scrolling stops, never mid-drag.
        if (state == RecyclerView.SCROLL_STATE_IDLE && onViewPagerListener != null) {
            View snapped = snapHelper.findSnapView(this);
            if (snapped != null) {
                int position = getPosition(snapped);
                // isBottom is true only for the last adapter position; with 5 items, position 4.
                onViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every scroll step is recorded, whether from a drag, a fling or the snap animation, so
        // drift holds the sign of the most recent one.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
