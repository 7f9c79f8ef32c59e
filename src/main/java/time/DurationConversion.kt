/*
 * Converts between Kotlin's Duration and java.time.Duration. Each direction splits the value into
 * whole seconds plus a nanosecond part and rebuilds it on the other side.
 */
package time

import java.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.Duration.Companion.seconds

/*
 * Kotlin 的 Duration 和 Java 的 [Duration] 类型的转换
 */

@ExperimentalTime
@SinceKotlin("1.3")
public inline fun kotlin.time.Duration.toDuration(): Duration =
    toComponents { seconds, nanoseconds -> Duration.ofSeconds(seconds, nanoseconds.toLong()) }

/**
 * Adds whole seconds and nano-of-second. For example, -0.5 s in Java is seconds -1 and nano
 * 500000000, which sums back to -0.5 s.
 */
@ExperimentalTime
@SinceKotlin("1.3")
public inline fun Duration.toSecondsDouble(): kotlin.time.Duration = seconds.seconds + nano.nanoseconds
