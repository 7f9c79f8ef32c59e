/*
 * Suspending sequence that grants the mic, anchors the tips popup to the binding's upMikeView, and
 * later dismisses it; each UI call runs on Main.
 */
package com.draravia.fruit.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 500ms 后显示上麦提示弹窗，
 * 再过 5 秒自动关闭提示弹窗
 */
class RoomStartCoroutine(private val activity: LantaRenActivity){

    suspend fun execute() {
        delay(500)
        withContext(Dispatchers.Main) {
            // The mic is granted before the popup shows and is not revoked when the popup is
            // dismissed.
            activity.setMikeGranted(true)
            activity.peekUpMikeTipsPop()
                .showAtAnchorView(activity.peekBinding().upMikeView, 1, 0, 0, 0)
        }
        // The dismiss happens about 5500 ms after execute starts (500 + 5000).
        delay(5000)

        withContext(Dispatchers.Main) {
            activity.peekUpMikeTipsPop().dismiss()
        }
    }
}
