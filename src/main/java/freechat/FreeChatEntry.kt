/*
 * Starts the free-chat screen from any context and does nothing on null; a non-Activity context,
 * such as the application, gets FLAG_ACTIVITY_NEW_TASK, which Android requires there.
 */
package freechat

import android.content.Context
import android.content.Intent
import com.draravia.fruit.activity.FreelyChatActivity

/**
 * The "畅聊" entry of the conversation list: opens the free-chat settings.
 */
object FreeChatEntry {
    fun open(context: Context?) {
        if (context == null) {
            return
        }
        val intent = Intent(context, FreelyChatActivity::class.java)
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
