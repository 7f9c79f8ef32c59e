/*
 * Exposes the task bar's description view for the chat to fill.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.widget.TextView;

/**
 * A task notice bar of a chat: its description text.
 */
public interface INoticeTaskLayout {
    TextView getDescView();
}
