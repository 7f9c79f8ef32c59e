/*
 * Callback interface that delivers a single integer result through onResult.
 */
package app.callback;

public interface ResultCallback {
    void onResult(int result);
}
