package com.draravia.ydd.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smooth scrolls run at a set number of ms per pixel.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    public Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    /*this will control the Smooth Scrolling speed when we call smoothScrollToPosition() method on the RecyclerView */
    public float scrollSpeed = 0.03f;

    public void resetScrollSpeed() {
        this.scrollSpeed = context.getResources().getDisplayMetrics().density * 0.03f;
    }

    public void setFastScrollSpeed() {
        this.scrollSpeed = context.getResources().getDisplayMetrics().density * 3f;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Every smooth scroll sets the fast value first, so a value from resetScrollSpeed
                // is overwritten before use.
                setFastScrollSpeed();
                // Dividing by density cancels the factor, giving 3 ms per pixel on any screen. At
                // density 2, for example, 6 / 2 = 3.
                return scrollSpeed/displayMetrics.density;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
