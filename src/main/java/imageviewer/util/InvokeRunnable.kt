/*
 * Wraps a Kotlin lambda as a Runnable and ignores the lambda's result.
 */
package imageviewer.util

class InvokeRunnable(private val action: () -> Any?):Runnable{
    override fun run() {
        action()
    }
}
