/*
 * Bottom sheet that shows the order-info layout as it is and closes from its close icon.
 */
package app.dialog5;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.draravia.ydd.R;

public class OrderInfoDialog extends com.flyco.dialog.widget.base.BottomBaseDialog<OrderInfoDialog> {

    public ImageView ivClose;
    public OrderInfoDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_order_info, null);
        ivClose = inflate.findViewById(R.id.closeImageView);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // The icon's click handler is attached in setUiBeforShow, which uses the view found in
        // onCreateView.
        ivClose.setOnClickListener(v -> onCloseClick(v));

    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
