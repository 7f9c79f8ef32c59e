/*
 * Suspending helper that waits and then dismisses the invite popup on the main thread.
 */
package com.draravia.fruit.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
    * 3 秒后在主线程关闭邀请进房弹窗
    */
class DelayedRefreshCoroutine(private val activity: LantaRenActivity){

    /**
     * It must run inside a coroutine; if it is cancelled during the 3000 ms delay, the dismiss is
     * skipped.
     */
    suspend fun execute() {
        delay(3000)
        withContext(Dispatchers.Main) {
            activity.peekInvitedEnterPop().dismiss()
        }
    }
}
