/*
 * Times a block against the monotonic clock and returns elapsed milliseconds as a Double; the
 * variants print the time with a label or pass the block's own result back.
 */
package app.benchmark

import kotlin.time.DurationUnit
import kotlin.time.TimeSource

/**
 * 简单的计时工具（Kotlin 实现）
 */
fun measureMillis(code: () -> Unit): Double {
    val mark = TimeSource.Monotonic.markNow()
    code()
    return mark.elapsedNow().toDouble(DurationUnit.MILLISECONDS)
}

fun printElapsed(message: String, code: () -> Unit) {
    val ms = measureMillis(code)
    println("$message - $ms ms")
}

fun <T> measureAndPrint(message: String, code: () -> T): T {
    // If code throws, the exception propagates and nothing is printed.
    val (result, ms) = measureWithResult(code)
    println("$message - $ms ms")
    return result
}

fun <T> measureWithResult(code: () -> T): Pair<T, Double> {
    val mark = TimeSource.Monotonic.markNow()
    val result = code()
    return result to mark.elapsedNow().toDouble(DurationUnit.MILLISECONDS)
}
