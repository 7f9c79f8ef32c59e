// Stand-in for EasyPopup 1.1.x (zyyoona7), not served here:
// com.zyyoona7.popup.EasyPopup, with the members the app calls.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

/**
 * A PopupWindow built by chained setters and apply(). With focus-and-outside enabled (the
 * default) a touch outside dismisses it; otherwise outside touches are swallowed. With background
 * dim the anchor's window is dimmed while it shows.
 */
@SuppressWarnings("unchecked")
public class EasyPopup {

    // showAtAnchorView gravities (VerticalGravity / HorizontalGravity)
    private static final int CENTER = 0;
    private static final int ABOVE = 1;
    private static final int BELOW = 2;
    private static final int ALIGN_TOP = 3;
    private static final int ALIGN_BOTTOM = 4;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int ALIGN_LEFT = 3;
    private static final int ALIGN_RIGHT = 4;

    private final Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int layoutId;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    /**
     * The dim strength is fixed at 0.7 in this stub. The library's EasyPopup also defaults to 0.7,
     * but its setDimValue can change it.
     */
    private final float dimValue = 0.7f;
    private ViewGroup dimmedRoot;
    private ColorDrawable dimDrawable;

    public EasyPopup(Context context) {
        this.context = context;
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        this.contentView = null;
        return this;
    }

    public EasyPopup setContentView(View contentView) {
        this.contentView = contentView;
        this.layoutId = 0;
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    public EasyPopup setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public EasyPopup setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /** false: neither an outside touch nor anything but dismiss() closes the popup. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        this.backgroundDimEnable = enable;
        return this;
    }

    /** Builds (or rebuilds) the PopupWindow from the settings so far. */
    public EasyPopup apply() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            popupWindow.setOnDismissListener(this::clearDim);
        }
        popupWindow.setContentView(getContentView());
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        if (focusAndOutsideEnable) {
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(focusable);
            popupWindow.setOutsideTouchable(outsideTouchable);
            popupWindow.setTouchInterceptor(null);
        } else {
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchInterceptor((v, event) -> isOutside(v, event));
        }
        return this;
    }

    private static boolean isOutside(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        return event.getActionMasked() == MotionEvent.ACTION_OUTSIDE
                || (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight()));
    }

    public View getContentView() {
        if (contentView == null) {
            if (layoutId == 0) {
                throw new IllegalArgumentException("The content view is null, set one first");
            }
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        return contentView;
    }

    public <T extends View> T findViewById(int viewId) {
        return (T) getContentView().findViewById(viewId);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int offsetX, int offsetY) {
        ensureApplied();
        dim(anchor);
        popupWindow.showAsDropDown(anchor, offsetX, offsetY);
    }

    /**
     * Shows the popup next to anchor: vertGravity 0 center, 1 above, 2 below, 3 align top,
     * 4 align bottom; horizGravity 0 center, 1 left of, 2 right of, 3 align left, 4 align right;
     * then moved by x, y.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        ensureApplied();
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = width > 0 ? width : content.getMeasuredWidth();
        int popupHeight = height > 0 ? height : content.getMeasuredHeight();
        switch (horizGravity) {
            case LEFT:
                x -= popupWidth;
                break;
            case RIGHT:
                x += anchor.getWidth();
                break;
            case ALIGN_RIGHT:
                x -= popupWidth - anchor.getWidth();
                break;
            case CENTER:
                x += anchor.getWidth() / 2 - popupWidth / 2;
                break;
            case ALIGN_LEFT:
            default:
                break;
        }
        switch (vertGravity) {
            case ABOVE:
                y -= popupHeight + anchor.getHeight();
                break;
            case ALIGN_BOTTOM:
                y -= popupHeight;
                break;
            case CENTER:
                y -= anchor.getHeight() / 2 + popupHeight / 2;
                break;
            case ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            case BELOW:
            default:
                break;
        }
        dim(anchor);
        popupWindow.showAsDropDown(anchor, x, y);
    }

    private void ensureApplied() {
        if (popupWindow == null) {
            apply();
        }
    }

    private void dim(View anchor) {
        if (!backgroundDimEnable || !(anchor.getRootView() instanceof ViewGroup)) {
            return;
        }
        clearDim();
        dimmedRoot = (ViewGroup) anchor.getRootView();
        dimDrawable = new ColorDrawable(Color.BLACK);
        dimDrawable.setBounds(0, 0, dimmedRoot.getWidth(), dimmedRoot.getHeight());
        dimDrawable.setAlpha((int) (255 * dimValue));
        dimmedRoot.getOverlay().add(dimDrawable);
    }

    private void clearDim() {
        if (dimmedRoot != null) {
            ViewGroupOverlay overlay = dimmedRoot.getOverlay();
            overlay.remove(dimDrawable);
            dimmedRoot = null;
            dimDrawable = null;
        }
    }
}
