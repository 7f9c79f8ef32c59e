/*
 * Adds the view to the window manager with the given params and moves the window with the finger
 * through a touch listener. On touch down it records the finger's raw position and the window's x
 * and y. On each move it sets x and y to those start values plus the finger's offset and updates
 * the layout. The params object is kept and changed in place, so the caller's reference follows
 * the window's position.
 */
package com.draravia.fruit.im.window

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

/**
 * Shows a view as a window of its own that follows the finger: dragging it moves the window by
 * as much as the finger moved.
 */
class FollowFingerLayout(private val view: View) {

    private val windowManager =
        view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    @SuppressLint("ClickableViewAccessibility", "RtlHardcoded")
    fun show(params: WindowManager.LayoutParams) {
        // x and y count from the edge the gravity names, so toward the left and top when the
        // window sits at the end or bottom.
        val gravity = Gravity.getAbsoluteGravity(params.gravity, view.layoutDirection)
        // Example: gravity END in a left-to-right layout resolves to RIGHT, so xSign is -1. A
        // finger moving 30 px right then lowers x by 30, which moves the window 30 px right.
        val xSign = if (gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.RIGHT) -1 else 1
        val ySign = if (gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) -1 else 1
        var downX = 0f
        var downY = 0f
        var startX = 0
        var startY = 0
        view.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    startX = params.x
                    startY = params.y
                }
                MotionEvent.ACTION_MOVE -> {
                    // Raw screen coordinates are used, so the offset stays correct while the
                    // window itself moves under the finger.
                    params.x = startX + xSign * (event.rawX - downX).toInt()
                    params.y = startY + ySign * (event.rawY - downY).toInt()
                    windowManager.updateViewLayout(view, params)
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // receives it.
            false
        }
        // Adding a view that is already added makes WindowManager throw, so show must run only
        // once for a given view.
        windowManager.addView(view, params)
    }
}
