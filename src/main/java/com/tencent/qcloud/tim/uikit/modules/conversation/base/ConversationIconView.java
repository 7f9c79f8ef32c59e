/*
 * Shows a conversation's avatar in a single ImageView that fills this frame. setConversation uses
 * the first entry of the icon list, which can be a URL or another object ImageLoader2 accepts.
 * When the list is null or empty it uses the default head drawable instead, and later entries are
 * never shown.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.draravia.commlib.utils.ImageLoader2;
import com.tencent.qcloud.tim.uikit.R;

/**
 * The avatar of a conversation row: the first of its icons, else the default head.
 */
public class ConversationIconView extends FrameLayout {
    private final ImageView iconView;

    public ConversationIconView(Context context) {
        this(context, null);
    }

    public ConversationIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setConversation(ConversationInfo conversation) {
        // A null list and an empty list both fall back to the drawable resource id, which is why
        // the value is typed as Object.
        Object icon = conversation.getIconUrlList() == null || conversation.getIconUrlList().isEmpty()
                ? R.drawable.head_portrait : conversation.getIconUrlList().get(0);
        ImageLoader2.loadImage(iconView, icon, R.drawable.head_portrait, R.drawable.head_portrait, -1);
    }
}
