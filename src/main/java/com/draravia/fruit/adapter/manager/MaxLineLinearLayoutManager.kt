/*
 * Lets a RecyclerView grow only up to maxLine items. At or below maxLine items it measures
 * normally. Above that, it measures the first child once and multiplies that child's size by
 * maxLine along the scroll axis, as if every item matched the first.
 */
package com.draravia.fruit.adapter.manager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MaxLineLinearLayoutManager : LinearLayoutManager {
    var maxLine: Int

    constructor(context: Context?, maxLine: Int) : super(context) {
        this.maxLine = maxLine
    }

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean, maxLine: Int) : super(
        context, orientation, reverseLayout
    ) {
        this.maxLine = maxLine
    }

    override fun isAutoMeasureEnabled(): Boolean {
        // Turning auto-measure off above maxLine keeps RecyclerView from measuring its laid-out
        // children afterwards, so the size set in onMeasure stands.
        return if (itemCount <= maxLine) super.isAutoMeasureEnabled() else false
    }

    override fun onMeasure(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        widthSpec: Int,
        heightSpec: Int
    ) {
        if (itemCount <= maxLine || itemCount == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec)
            return
        }
        // Size the list to maxLine items, measured from the first child
        val firstChildView: View = recycler.getViewForPosition(0)
        // The child is attached only long enough to measure it, then recycled so no view stays
        // attached outside layout.
        addView(firstChildView)
        measureChildWithMargins(firstChildView, 0, 0)
        var width = getDecoratedMeasuredWidth(firstChildView)
        var height = getDecoratedMeasuredHeight(firstChildView)
        removeAndRecycleView(firstChildView, recycler)
        val widthMode = View.MeasureSpec.getMode(widthSpec)
        val heightMode = View.MeasureSpec.getMode(heightSpec)
        if (orientation == HORIZONTAL) {
            // An exact spec on the cross axis overrides the child's own size there.
            if (heightMode == View.MeasureSpec.EXACTLY) {
                height = View.MeasureSpec.getSize(heightSpec)
            }
            // For example, a first item 48 pixels wide with maxLine 3 gives a width of 144.
            width *= maxLine
        } else {
            if (widthMode == View.MeasureSpec.EXACTLY) {
                width = View.MeasureSpec.getSize(widthSpec)
            }
            height *= maxLine
        }
        setMeasuredDimension(width, height)
    }
}
