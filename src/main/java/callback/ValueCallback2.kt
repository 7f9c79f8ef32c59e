/*
 * Single-method callback that takes one value of type T, so a Kotlin lambda can implement it.
 */
package callback

fun interface ValueCallback2<T> {
    fun accept(t: T)
}
