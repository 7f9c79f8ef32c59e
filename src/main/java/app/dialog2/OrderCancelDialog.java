/*
 * Builds a confirm dialog that cannot be cancelled, whose title, message and icon depend on the
 * type given to the constructor: cancel, refuse or service-soon. The type is read in
 * setUiBeforShow. So setGameName and setListener must be called before show for the name to appear
 * and for taps to reach the caller. Either button notifies the listener first and then dismisses.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravia.ydd.R;

import com.flyco.dialog.widget.base.BaseDialog;

public class OrderCancelDialog extends BaseDialog<OrderCancelDialog> {
    public static final int TYPE_CANCEL = 1;
    public static final int TYPE_REFUSE = 2;
    public static final int TYPE_SOON = 3;

    public int dialogType;
    public String gameName;
    public OrderCancelListener listener;

    public TextView sureView;
    public TextView cancelView;

    public ImageView iconView;
    public TextView contentView;
    public TextView titleView;

    public OrderCancelDialog(Context context, int type) {
        super(context);
        // Any value other than the three TYPE constants leaves the layout's default title, message
        // and icon.
        this.dialogType = type;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_order_cancel, null);
        sureView = (TextView) inflate.findViewById(R.id.confirmTvSure);
        cancelView = (TextView) inflate.findViewById(R.id.confirmTvCancel);
        contentView = (TextView) inflate.findViewById(R.id.confirm_content);
        titleView = (TextView) inflate.findViewById(R.id.confirm_title);
        iconView = (ImageView) inflate.findViewById(R.id.ivIcon);
        widthScale(0.9f);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        if (dialogType == TYPE_CANCEL) {
            // If setGameName was not called, gameName is null and the message contains the word
            // null.
            String text = mContext.getString(R.string.order_cancel_desc) + gameName + "开始";
            SpannableString spannableString = new SpannableString(text);
            // Colours from character 6 through the end, covering the game name and the closing 开始.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f93b3b")),
                    6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(spannableString);
            titleView.setText(mContext.getString(R.string.order_cancel_title));
        }

        if (dialogType == TYPE_REFUSE) {
            contentView.setText(mContext.getString(R.string.order_refuse_desc));
            titleView.setText(mContext.getString(R.string.order_refuse_title));
        }

        if (dialogType == TYPE_SOON) {
            String text = mContext.getString(R.string.order_service_soon_desc) + gameName + "开始";
            SpannableString spannableString = new SpannableString(text);
            // Ending at length - 2 leaves the two-character 开始 uncoloured: for a 20-character text
            // the span covers 6 to 18.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f93b3b")),
                    6, spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(spannableString);
            titleView.setText(mContext.getString(R.string.order_service_soon_title));
            // Only this type replaces the icon.
            iconView.setImageResource(R.drawable.icon_order_dark_right);
        }

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The listener runs before dismiss, so it is called while the dialog is still showing.
        sureView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });

        cancelView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public interface OrderCancelListener {
        void onConfirm();
        void onCancel();
    }

    public void setListener(OrderCancelListener listener) {
        this.listener = listener;
    }

}
