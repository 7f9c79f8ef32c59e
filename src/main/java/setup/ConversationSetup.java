/*
 * apply() only sets two visibilities on the given layout, based on the current session and the
 * system's notification setting.
 */
package setup;

import android.view.View;

import com.draravia.fruit.utils.NotificationsUtils;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import app.ui.AppSession;

/**
 * The first state of the messages tab: the game-partner tab only for talents (daren), the
 * notification card only while notifications are off.
 */
public class ConversationSetup {

    public static void apply(ConversationLayout layout) {
        // When no user is signed in, the user counts as not daren, so the tab is hidden.
        boolean daren = AppSession.getUserInfo() != null && AppSession.getUserInfo().isDaren();
        layout.getSubTitleLayout().setVisibility(daren ? View.VISIBLE : View.GONE);
        layout.getCardNotification().setVisibility(NotificationsUtils.INSTANCE.isNotificationEnabled() ? View.GONE : View.VISIBLE);
    }
}
