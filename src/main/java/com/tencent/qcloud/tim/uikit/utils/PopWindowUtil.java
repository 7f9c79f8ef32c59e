/*
 * Opens a content view as a focusable, wrap-content pop-up at absolute window coordinates, and
 * returns it so the caller can dismiss it.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a pop-up menu.
 */
public class PopWindowUtil {

    /** Shows view in a pop-up over anchor's window, its top left at (x, y); outside taps close it. */
    public static PopupWindow popupWindow(View view, View anchor, int x, int y) {
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that outside touches reach the pop-up and close it. The
        // transparent color leaves the view's own look unchanged.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // x and y are measured from the top-left of the anchor's window, not from the anchor
        // itself, which only supplies the window token.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
        return popupWindow;
    }
}
