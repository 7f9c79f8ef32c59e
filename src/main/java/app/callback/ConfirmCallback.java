/*
 * A single no-argument callback, run with no result once the user confirms.
 */
package app.callback;

/**
 * Called when the user confirms a dialog.
 */
public interface ConfirmCallback {
    void onConfirm();
}
