/*
 * Confirmation dialog with an optional title and message and two buttons. Confirm calls the
 * listener's onPrimary, cancel calls onSecondary, and each then dismisses. Back and outside
 * touches are disabled, so a button is the only way to close it. The button listeners are attached
 * in setUiBeforShow, using the buttons that onCreateView found.
 */
package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.draravia.ydd.R;

import com.flyco.dialog.widget.base.BaseDialog;

public class GameConfirmDialog extends BaseDialog<GameConfirmDialog> {

    public final String titleText;
    public final String contentText;
    public DialogCallback listener;
    public TextView confirmButton;
    public TextView cancelButton;

    public GameConfirmDialog(Context context, String title, String content, DialogCallback listener) {
        super(context);
        this.titleText = title;
        this.contentText = content;
        this.listener = listener;
    }

    /**
     * With a null listener, both buttons only close the dialog. The empty content string hides the
     * message view.
     */
    public static void showAcceptOrderPrompt(Context context) {
        new GameConfirmDialog(
                context,
                "确定要接单吗?",
                "",
                null
        ).show();
    }

    /**
     * The listener is called before dismiss, so it runs while the dialog is still showing.
     */
    private void onConfirmClicked(View confirm) {
        if (this.listener != null) {
            this.listener.onPrimary();
        }
        this.dismiss();
    }

    private void onCancelClicked(View cancel) {
        if (this.listener != null) {
            this.listener.onSecondary();
        }
        this.dismiss();
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, R.layout.dialog_game_confirm, null);
        TextView title = rootView.findViewById(com.fruitgarden.qiqiwan.R.id.tv_title);
        TextView content = rootView.findViewById(com.fruitgarden.qiqiwan.R.id.tv_content);
        this.confirmButton = rootView.findViewById(com.fruitgarden.qiqiwan.R.id.btn_ok);
        this.cancelButton = rootView.findViewById(com.fruitgarden.qiqiwan.R.id.btn_cancel);
        widthScale(0.95f);
        // TextUtils.isEmpty treats null as empty, so a missing title or message hides its view
        // instead of leaving a blank gap.
        if (TextUtils.isEmpty(titleText)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(titleText);
        }
        if (TextUtils.isEmpty(contentText)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(contentText);
        }
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.confirmButton.setOnClickListener(this::onConfirmClicked);
        this.cancelButton.setOnClickListener(this::onCancelClicked);
    }
}
