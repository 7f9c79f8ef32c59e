/*
 * Pairs a menu entry's label with the listener that runs when it is tapped; the menu reads both
 * through the getters.
 */
package com.tencent.qcloud.tim.uikit.component.action;

/**
 * One entry of a pop-up menu: its name and what a tap on it does.
 */
public class PopMenuAction {
    private String actionName;
    /**
     * May stay null, since nothing here supplies a default; a caller must check it before
     * invoking.
     */
    private PopActionClickListener actionClickListener;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public PopActionClickListener getActionClickListener() {
        return actionClickListener;
    }

    public void setActionClickListener(PopActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    public interface PopActionClickListener {
        /** position: the item the menu is for; data: that item. */
        void onActionClick(int position, Object data);
    }
}
