/*
 * Room setup callback that wires the activity's message listener and notice header, asks the view
 * model to load the play list, and then runs a timed notice popup from a new coroutine.
 */
package com.draravia.fruit.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 房间初始化：
 *   - 绑定消息点击监听、添加公告头部，并通知 viewModel 初始化
 *   - 200ms 后在主线程显示公告弹窗，再过 2s 将其关闭
 */
class InitRoomAction(private val activity: LantaRenActivity) : () -> Unit {

    override fun invoke() {
        activity.callSetMsgClickListener()
        activity.callAddNoticeHeader()
        activity.viewModel.loadLivePlayList()
        // The delays run on IO, and each popup call switches to Main; the popup is dismissed about
        // 2200 ms after invoke (200 + 2000).
        CoroutineScope(Dispatchers.IO).launch {
            delay(200)
            withContext(Dispatchers.Main) {
                activity.callShowNoticePop()
            }
            delay(2000)
            withContext(Dispatchers.Main) {
                activity.peekNoticePop().dismiss()
            }
        }
    }
}
