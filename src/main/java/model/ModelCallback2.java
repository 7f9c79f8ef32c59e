/*
 * A single-method callback: a lambda implements onResult, and calls to onCallback reach the same
 * code.
 */
package model;

/**
 * A value handed back to whoever asked for it. Callers name the event onResult or onCallback;
 * onCallback hands the value on to onResult, so one lambda serves both.
 */
public interface ModelCallback2<T> {

    void onResult(T value);

    default void onCallback(T value) {
        onResult(value);
    }
}
