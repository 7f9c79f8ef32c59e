/*
 * Shows a confirmation dialog that cannot be cancelled, with a partly coloured message and two
 * buttons. Either button reports to the optional ConfirmFinishListener and then closes the dialog.
 * setUiBeforShow wires views that onCreateView looked up, so it depends on onCreateView having run
 * first. setListener can be called any time before a button is tapped.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.draravia.ydd.R;

import com.flyco.dialog.widget.base.BaseDialog;

public class ConfirmFinishDialog extends BaseDialog<ConfirmFinishDialog> {
    public TextView sureView;
    public TextView cancelView;
    public TextView contentView;
    public ConfirmFinishListener listener;

    public ConfirmFinishDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_confirm_finish, null);
        sureView = (TextView) inflate.findViewById(R.id.confirmTvSure);
        cancelView = (TextView) inflate.findViewById(R.id.confirmTvCancel);
        contentView = (TextView) inflate.findViewById(R.id.confirm_content);
        widthScale(0.9f);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        String text = mContext.getString(R.string.order_sure_desc);
        SpannableString spannableString = new SpannableString(text);
        // Colours the text from character 19 to its end, so the order_sure_desc string must be at
        // least 19 characters long or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f93b3b")),
                19, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);

        // Back presses and outside taps cannot close it, so the dialog ends through one of the two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        sureView.setOnClickListener(view -> onSureClicked(view));
        cancelView.setOnClickListener(view -> onCancelClicked(view));
    }


    /**
     * A null listener is allowed: the tap then only dismisses.
     */
    private void onSureClicked(View view) {
        if (listener != null) {
            listener.onSure();
        }
        dismiss();
    }

    private void onCancelClicked(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    public void setListener(ConfirmFinishListener listener) {
        this.listener = listener;
    }

    public interface ConfirmFinishListener {
        void onSure();
        void onCancel();
    }
}
