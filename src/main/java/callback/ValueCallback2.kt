package callback

/**
 * Single-method callback that takes one value of type T and returns nothing.
 */
interface ValueCallback2<T> {
    fun accept(t: T)
}
