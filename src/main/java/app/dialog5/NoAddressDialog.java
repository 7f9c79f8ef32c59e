/*
 * Dialog, 72% of the screen wide, with one button that asks the user to set an address. The button
 * works only after setOnSetAddressListener has been called.
 */
package app.dialog5;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.draravia.ydd.R;

/**
 * 无地址弹框
 */
public class NoAddressDialog extends com.flyco.dialog.widget.base.BaseDialog<NoAddressDialog> {

    public TextView tvSetAddress;
    public OnSetAddressListener listener;

    public NoAddressDialog(Context context) {
        super(context);
    }


    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_obligation_no_address, null);
        tvSetAddress = inflate.findViewById(R.id.dialog_obligation_set_address);
        widthScale(0.72f);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tvSetAddress.setOnClickListener(v -> onSetAddressClick(v));
    }

    private void onSetAddressClick(View view) {
        // The dismiss is inside the null check, so without a listener a tap neither notifies
        // anyone nor closes the dialog.
        if (listener != null) {
            listener.onSetAddress();
            dismiss();
        }
    }

    public void setOnSetAddressListener(OnSetAddressListener listener) {
        this.listener = listener;
    }

    public interface OnSetAddressListener {
        void onSetAddress();
    }
}
