/*
 * Bottom sheet that asks the user to confirm a choice. Type 1 fills the texts from the store
 * strings with storeName, type 2 from the delivery strings with deliveryName, and any other type
 * keeps the layout's texts. The checkbox writes a per-type preference flag as soon as it is
 * toggled. The buttons report to an OnStoreEnsureListener.
 */
package app.dialog5;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.ydd.R;

public class StoreEnsureDialog extends com.flyco.dialog.widget.base.BottomBaseDialog<StoreEnsureDialog> {

    public ImageView ivClose;
    public CheckBox cbReminder;
    public RadiusTextView rtvCancel;
    public RadiusTextView rtvSure;
    public TextView tvReminder;
    /**
     * Kept separately because onCreateView uses it for inflation and string lookups.
     */
    public Context context;
    public String storeName;
    public int type;
    public String deliveryName;
    public OnStoreEnsureListener listener;
    public StoreEnsureDialog(Context context, int type, String storeName,String deliveryName) {
        super(context);
        this.storeName = storeName;
        this.context = context;
        this.type = type;
        this.deliveryName = deliveryName;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(context, R.layout.dialog_store_ensure, null);
        ivClose = inflate.findViewById(R.id.store_ensure_iv_close);
        cbReminder = inflate.findViewById(R.id.dialog_store_cb_reminder);
        rtvCancel = inflate.findViewById(R.id.dialog_store_rtv_cancel);
        tvReminder = inflate.findViewById(R.id.dialog_store_tv_reminder);
        rtvSure = inflate.findViewById(R.id.dialog_store_rtv_sure);
        TextView tvStoreName = inflate.findViewById(R.id.dialog_store_tv_store);
        if (type == 1) {
            tvStoreName.setText(String.format(context.getResources().getString(R.string.dialog_store_store_name), storeName));
            tvReminder.setText(context.getResources().getString(R.string.dialog_store_reminder));
        } else if (type == 2) {
            tvStoreName.setText(String.format(context.getResources().getString(R.string.dialog_store_delivery_name), deliveryName));
            tvReminder.setText(context.getResources().getString(R.string.dialog_store_delivery));
        }
        // Outside touches do not close the sheet, so it closes through its close icon or buttons.
        setCanceledOnTouchOutside(false);
        return inflate;
    }


    @Override
    public void setUiBeforShow() {
        ivClose.setOnClickListener(v -> onCloseClick(v));
        cbReminder.setOnCheckedChangeListener((buttonView, isChecked) -> onReminderChecked(buttonView, isChecked));
        rtvCancel.setOnClickListener(v -> onCancelClick(v));
        rtvSure.setOnClickListener(v -> onSureClick(v));
    }

    private void onCloseClick(View view) {
        // Both the callback and the dismiss depend on a listener; without one the close icon does
        // nothing, while the cancel and sure buttons still dismiss.
        if (listener != null) {
            listener.onCancel();
            dismiss();
        }
    }

    // Checked means "don't remind again", so the stored flag is the inverse
    private void onReminderChecked(CompoundButton buttonView, boolean isChecked) {
        // Each type writes its own key, e.g. checking the box for type 2 stores false under
        // "store_dialog_delivery". Other types store nothing.
        if (type == 1) {
            SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "store_dialog_reminder", !isChecked);
        } else if (type == 2) {
            SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), "store_dialog_delivery", !isChecked);
        }
    }

    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        // The dismiss runs even with no listener set.
        dismiss();
    }

    private void onSureClick(View view) {
        if (listener != null) {
            listener.onSure();
        }
        dismiss();
    }

    public void setOnActionListener(OnStoreEnsureListener listener) {
        this.listener = listener;
    }

    /**
     * onSure and onCancel are each called before the dismiss; onCancel comes from both the close
     * icon and the cancel button.
     */
    public interface OnStoreEnsureListener {
        void onSure();

        void onCancel();
    }
}
