package model;

/**
 * A value handed back to whoever asked for it. Callers name the event onResult or onCallback;
 * an implementer overrides the one its caller calls.
 */
public interface ModelCallback2<T> {

    default void onResult(T value) {
    }

    default void onCallback(T value) {
    }
}
