/*
 * Two no-argument hooks for a dialog's primary and secondary actions.
 */
package app.dialog2;

public interface DialogCallback {
    void onPrimary();

    void onSecondary();
}
