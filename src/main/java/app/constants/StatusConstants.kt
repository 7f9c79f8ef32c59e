/*
 * Compile-time string constants for error messages, status values and environment names, reachable
 * through the companion without an instance.
 */
package app.constants

@Suppress("unused")
class StatusConstants {
    companion object {
        const val networkErrorMessage = "网络异常"
        const val parseErrorMessage = "解析错误"
        
        const val okStatus = "ok"
        const val failStatus = "fail"

        const val debugEnv = "debug"
        const val releaseEnv = "release"
        const val preEnv = "pre"
    }
}
