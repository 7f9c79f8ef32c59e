/*
 * Shows and hides the input method for an EditText, and reports when the keyboard opens or closes
 * in a window. addKeyBoardListener registers a KeyBoardListener as a global-layout listener on the
 * window's decor view, and removeKeyBoardListener takes it off again using the same instance. On
 * each layout pass, the listener compares the root height with the visible frame. It calls the
 * SoftKeyboardStateListener only when the open state flips.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard, and tells listeners when it opens or closes in a window.
 */
public class SoftKeyBoardUtil {

    public static void showKeyBoard(EditText editText) {
        if (editText == null) {
            return;
        }
        // Focus is requested first, because showSoftInput acts on the view that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public static void hideKeyBoard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Closes the keyboard by window token, so it works whether or not this EditText has
            // focus.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void addKeyBoardListener(KeyBoardListener listener) {
        if (listener != null) {
            listener.attach();
        }
    }

    public static void removeKeyBoardListener(KeyBoardListener listener) {
        if (listener != null) {
            listener.detach();
        }
    }

    /**
     * Receives only changes of state, never repeated reports of the same state.
     */
    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Watches the layout of a window's decor view: when the visible part shrinks by more than a
     * quarter of the view, the keyboard counts as open.
     */
    public static class KeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final Window window;
        private final SoftKeyboardStateListener listener;
        /**
         * The last reported state. It starts false, so the first layout with the keyboard up
         * reports an open.
         */
        private boolean opened;

        public KeyBoardListener(Window window, SoftKeyboardStateListener listener) {
            this.window = window;
            this.listener = listener;
        }

        void attach() {
            if (window != null) {
                // The listener sits on the decor view's tree observer, so it runs on every layout
                // pass of the window until detach.
                window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }

        void detach() {
            if (window != null) {
                window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }

        @Override
        public void onGlobalLayout() {
            // window is not null-checked here, because attach only registers the listener when
            // window is non-null.
            View decor = window.getDecorView();
            Rect visible = new Rect();
            decor.getWindowVisibleDisplayFrame(visible);
            int height = decor.getRootView().getHeight();
            // Compares the root's full height with the bottom of the visible frame. For example, a
            // 2000 px root with a visible bottom of 1200 gives 800, which is above 2000/4 = 500,
            // so the keyboard counts as open.
            int keyboardHeight = height - visible.bottom;
            // Requiring height > 0 keeps a root that has not been measured yet from reading as
            // open.
            boolean nowOpen = height > 0 && keyboardHeight > height / 4;
            // Only a change of state calls the listener, so repeated layouts with the keyboard up
            // stay silent.
            if (nowOpen != opened) {
                opened = nowOpen;
                if (nowOpen) {
                    // keyboardHeight is recomputed on every layout but reported only on opening. A
                    // later height change while the keyboard stays open is not passed on.
                    listener.onSoftKeyboardOpened(keyboardHeight);
                } else {
                    listener.onSoftKeyboardClosed();
                }
            }
        }
    }
}
