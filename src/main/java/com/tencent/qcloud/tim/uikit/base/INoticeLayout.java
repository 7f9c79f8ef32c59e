/*
 * Gives the chat screen the bar's two text views and its click hook, and lets it pin the bar
 * visible.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.view.View;
import android.widget.TextView;

/**
 * The notice bar above a chat's messages (the order notice).
 */
public interface INoticeLayout {
    TextView getContent();

    TextView getContentExtra();

    void setOnNoticeClickListener(View.OnClickListener listener);

    /** While true the bar stays visible whatever setVisibility asks. */
    void alwaysShow(boolean show);
}
