/*
 * Receives observed data of type T and returns a boolean result.
 */
package app.popup;

/**
 * 通知监听
 */
public interface NotifyListener<T> {
    boolean onObservedNotify(T data);
}
