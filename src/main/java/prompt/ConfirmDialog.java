/*
 * The dialog is set up entirely in its constructor: title, content, one or two buttons depending
 * on the type, and button listeners that all go through close().
 */
package prompt;

import android.content.Context;

import app.dialog.CommonDialog;

/**
 * 确认框 of the chat page. Type 1 only informs (one button); the other types ask (two buttons,
 * "取消" and "确定" unless setButtonText says otherwise). The callback gets true for the right
 * (or only) button and false for the left one; either closes the dialog.
 */
public class ConfirmDialog extends CommonDialog {

    public interface Callback {
        void onResult(boolean confirmed);
    }

    public ConfirmDialog(Context context, int type, String title, String content, Callback callback) {
        super(context);
        setTitleText(title);
        setContent(content);
        if (type == 1) {
            setButtonCount(1);
            setButtonText("我知道了");
            setButtonColors(android.graphics.Color.parseColor("#FD5C5A"));
            setOnButtonClickListener(() -> close(callback, true));
        } else {
            setButtonCount(2);
            setOnButtonClickListener(() -> close(callback, false), () -> close(callback, true));
        }
        widthScale(0.8f);
    }

    private void close(Callback callback, boolean confirmed) {
        // The dialog is dismissed before the callback runs, so a callback that opens another
        // dialog finds this one already gone; with a null callback the dialog only closes.
        dismiss();
        if (callback != null) {
            callback.onResult(confirmed);
        }
    }
}
