/*
 * Spaces the cells of a GridLayoutManager grid: each column boundary gets half of space on both
 * sides, and every row after the first gets a full space above it. The outer left, right and
 * bottom edges get no offset.
 */
package com.draravia.commlib.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleGridDivider extends RecyclerView.ItemDecoration {

    private int space,color;
    private Paint mPaint;

    public RecycleGridDivider() {
        this(1);
    }

    public RecycleGridDivider(int space) {
        this(space, 0);
    }

    public RecycleGridDivider(int space, int color){
        this.space = space;
        this.color=color;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires the RecyclerView to use a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int childCount = parent.getChildCount();
        int spanCount = layoutManager.getSpanCount();
        // With space 10 and 3 columns, column 0 gets right 5, column 1 gets left and right 5, and
        // column 2 gets left 5, so neighbours sit 10 apart. With an odd space of 3, the halves are
        // 1 each, giving a gap of 2.
        int offset = space / 2;
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // The column and row are derived from the adapter position alone, which matches the
        // on-screen grid only when each item spans one column; a single-column grid always takes
        // the i == 0 branch.
        if (childAdapterPosition < spanCount) {
            int i = childAdapterPosition % spanCount;
            if (i == 0) {
                outRect.set(0, 0, offset, 0);
            } else if (i == spanCount - 1) {
                outRect.set(offset, 0, 0, 0);
            } else {
                outRect.set(offset, 0, offset, 0);
            }
        } else {
            int i = childAdapterPosition % spanCount;
            if (i == 0) {
                outRect.set(0, space, offset, 0);
            } else if (i == spanCount - 1) {
                outRect.set(offset, space, 0, 0);
            } else {
                outRect.set(offset, space, offset, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
