/*
 * Runs a suspending string call and turns any thrown Exception into null.
 */
package network

open class SuspendCallHelper {
    suspend fun callForString(call: suspend () -> String?): String?
        = try { call() } catch (e: Exception) {
            null
    }
}
