package com.draravia.cute.registerlogin.cus

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Stacks children top to bottom at x = 0. When loopEnabled is set, it wraps from the last item to
 * the first and back.
 */
class MyLayoutManager : RecyclerView.LayoutManager() {

    companion object{
        const val TAG = "MyLayoutManager"
    }

    var verticalScrollEnabled = true

    var loopEnabled = true

    /**
     * Adds views at the edge the content moves toward until dy is covered. Returns dy, cut short
     * when an end is reached with looping off, or 0 when there are no children.
     */
    fun fillForScroll(dy: Int, recycler: RecyclerView.Recycler): Int {

        var scrollOffset = dy

        if (scrollOffset > 0) {
            var referenceChild: View = getChildAt(childCount - 1) ?: return 0

            //  VISIBLE
            while (referenceChild.bottom - scrollOffset < height) {
                //不断填充，
                var position: Int = getPosition(referenceChild)

                // The last child is the last adapter item, so looping continues with position 0
                // below it.
                val child: View = if (position == itemCount - 1) {
                    if (loopEnabled) {
                        position = 0
                        recycler.getViewForPosition(position)
                    } else {
                        // The scroll is cut to the space left below the last child, so the list
                        // stops at its end.
                        scrollOffset = maxOf(0, referenceChild.bottom - height) //不能再滑动了
                        return scrollOffset
                    }
                } else {
                    position++
                    recycler.getViewForPosition(position)
                }

                // ---------------------------------------------------
                //把view添加（重新排列）
                // 1  add                        addView(新的view)
                // 2  measure                    measureChildWithMargins(新的view, 0, 0)
                //       measure 包括margin
                // 3  layout                     layoutDecorated(child, left, top, right, bottom); 具体尺寸
                addView(child)

                measureChildWithMargins(child, 0, 0)

                val width = getDecoratedMeasuredWidth(child)
                val height = getDecoratedMeasuredHeight(child)

                // Placed directly under the old last child. For example, bottom 800 and height 120
                // give top 800 and bottom 920.
                layoutDecorated(child, 0,
                    referenceChild.bottom,
                    width,
                    referenceChild.bottom + height)
                referenceChild = child
            }
        }
        else {
            var referenceChild: View = getChildAt(0) ?: return 0

            //  VISIBLE
            while (referenceChild.top - scrollOffset > 0) {
                //不断填充，
                var position: Int = getPosition(referenceChild)

                // Going up from item 0 wraps to the last item when looping.
                val child: View = if (position == 0) {
                    if (loopEnabled) {
                        position = itemCount - 1
                        recycler.getViewForPosition(position)
                    } else {
                        scrollOffset = minOf(0, referenceChild.top) //不能再滑动了
                        return scrollOffset
                    }
                } else {
                    position--
                    recycler.getViewForPosition(position)
                }
                // ---------------------------------------------------
                //把view添加（重新排列）
                // 1  add                        addView(新的view)
                // 2  measure                    measureChildWithMargins(新的view, 0, 0)
                //       measure 包括margin
                // 3  layout                     layoutDecorated(child, left, top, right, bottom); 具体尺寸
                addView(child,0)

                // The view was inserted at index 0, so child order matches screen order and
                // getChildAt(0) stays the top reference.
                measureChildWithMargins(child, 0, 0)

                val width = getDecoratedMeasuredWidth(child)
                val height = getDecoratedMeasuredHeight(child)

                // Its bottom touches the old first child's top. For example, top 0 and height 120
                // give -120 to 0.
                layoutDecorated(child,
                    0,
                    referenceChild.top - height,
                    width,
                    referenceChild.top)
                referenceChild = child
            }
        }
        return scrollOffset
    }

    /**
     *  dx dy 正向 还是负向
     *  超值的view 移除掉
     */
    @SuppressLint("LogNotTimber")
    fun recycleOffscreenViews(dy: Int, recycler: RecyclerView.Recycler) {
        // For dy > 0, only views fully above the top edge go. Otherwise only views fully below the
        // bottom edge go.
        for (i in 0 until childCount) {
            // Removals shrink the child list while the range stays fixed, so later indices can
            // return null and are skipped.
            val child = getChildAt(i) ?: continue

            if (dy > 0) {
                //临界点 纵向的移动
                if (child.bottom < 0) {
                    //y= 0; bottom<0 就是移除区域
                    removeAndRecycleView(child, recycler)
                    Log.d(TAG, "循环: 移除 一个view  childCount=$childCount")
                }
            } else {
                if (child.top > height) {
                    removeAndRecycleView(child, recycler)
                    Log.d(TAG, "循环: 移除 一个view  childCount=$childCount")

                }
            }

        }
    }

    override fun canScrollHorizontally(): Boolean = false

    override fun canScrollVertically(): Boolean = verticalScrollEnabled

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }


    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // With no adapter items, there is nothing to lay out.
        if (itemCount <= 0)
            return

        // The pre-layout pass is skipped, so no predictive item animations are laid out.
        if (state.isPreLayout)
            return

        //把view 从屏幕移除-存入scrap
        //系统会把离开屏幕的view回收到scrap里，而不是recyclerpool中
        detachAndScrapAttachedViews(recycler)

        //Layout children one below another until the bottom passes the bottom of the parent.
        var offsetY = 0
        // Rows go down until one crosses the bottom. With height 1000 and 300 px rows, four rows
        // are added (last bottom 1200).
        val itemCount = itemCount
        for (i in 0 until itemCount) {

            //从adapter 获取
            val child = recycler.getViewForPosition(i)
            //add
            addView(child)
            //measure
            measureChildWithMargins(child, 0, 0) //Measure a child view using standard measurement policy,taking into account the padding of its parent and margin.
            val width = getDecoratedMeasuredWidth(child)
            val height = getDecoratedMeasuredHeight(child)
            //layout
            val right =  width
            val bottom = offsetY + height
            layoutDecorated(child, 0, offsetY, right, bottom)

            offsetY = bottom

            if (offsetY > this.height)
                break
        }

    }


    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {

        // The fill runs before the shift, so the new edge view moves with the others.
        val scrolled = fillForScroll(dy, recycler)

        if (scrolled == 0) {
            return 0
        }

        // This check comes after fillForScroll, so an edge view may already be attached when
        // nothing scrolls.
        if (!verticalScrollEnabled) {
            return 0
        }

        // Children move opposite to dy: dy 40 shifts every child up by 40 px.
        offsetChildrenVertical(-1 * scrolled)

        //回收滑出屏幕的子view
        recycleOffscreenViews(dy, recycler)
        return scrolled
    }
}
