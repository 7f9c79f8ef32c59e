/*
 * Flow layout for a RecyclerView. Each layout pass scraps every attached view, then measures and
 * places all items in adapter order, one row at a time. An item goes after the previous one until
 * it would pass the right padding edge; then it starts a new row below the tallest item of the
 * current row. Auto-measure lets a wrap_content RecyclerView size itself to the rows.
 */
package com.draravia.commlib.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays its items out left to right and wraps to a new row when the next item no longer fits, like
 * words in a line of text (spec values, tags). Items keep their own size.
 */
public class AutoLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass rebuilds the whole layout from position 0, so views are scrapped first and
        // then re-added in order.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Widths and heights include decorations and margins, so the row-fit test and the
            // placement use the full space each item takes.
            int width = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            // Example: content width 300 with widths 120, 120 and 100. The third item would end at
            // 340, so it wraps to left 0 and top gets the row height. The left > paddingLeft test
            // keeps an item wider than the row at the start of its own row instead of leaving an
            // empty row above it.
            if (left + width > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            left += width;
            // The row height is the tallest item seen in the row so far, and it becomes the offset
            // for the next row.
            rowHeight = Math.max(rowHeight, height);
        }
    }
}
