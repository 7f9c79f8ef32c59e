/*
 * Confirmation dialog, 70% of the screen wide, that states how many lucky beans a lottery draw
 * costs. onCreateView writes luckyBeans into an HTML-formatted message. setUiBeforShow wires the
 * buttons: cancel dismisses, while confirm only calls the listener and leaves the dialog open for
 * the caller to close.
 */
package app.dialog5;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.draravia.ydd.R;

public class LotteryWarnDialog extends com.flyco.dialog.widget.base.BaseDialog<LotteryWarnDialog> {

    public TextView tvCancel;
    public TextView tvSure;

    public long luckyBeans;
    public OnLotteryConfirmListener listener;
    public LotteryWarnDialog(Context context,long luckyBeans,OnLotteryConfirmListener listener) {
        super(context);
        this.luckyBeans = luckyBeans;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.7f);
        View inflate = View.inflate(mContext, R.layout.dialg_splike_warn, null);
        tvCancel = inflate.findViewById(com.draravia.commlib.R.id.tv_cancel);
        tvSure = inflate.findViewById(R.id.tv_sure);
        TextView tvContent = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.tv_content);
        // Only the amount and its unit sit inside the red font tag; for luckyBeans = 50 the red
        // part reads "50幸运豆", between the cost text and the refund notice.
        tvContent.setText(Html.fromHtml("参与本次抽奖需要" + "<font color='#F93B3B'>" + luckyBeans + "幸运豆" + "</font>"+"若未成功幸运豆将退还至账户"));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tvCancel.setOnClickListener(v -> onCancelClick(v));
        tvSure.setOnClickListener(v -> onSureClick(v));
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onSureClick(View view) {
        // With a null listener the confirm button does nothing at all.
        if (listener != null){
            listener.onConfirm();
        }
    }

    public interface OnLotteryConfirmListener{
        void onConfirm();
    }
}
