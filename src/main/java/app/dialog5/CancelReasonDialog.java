/*
 * Shows a bottom sheet of order-cancel reasons taken from the app's dictionary data and reports
 * the chosen text through CancelReasonListener. onCreateView builds the list and wires the two
 * buttons. setUiBeforShow then fills the adapter with beans from buildReasonBeans and handles row
 * taps. onClick hands the adapter's selected reason to the listener. A null or empty reason list
 * makes the dialog show an error toast and dismiss itself instead of showing an empty list.
 */
package app.dialog5;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.adapter.CancelReasonAdapter;
import com.draravia.ydd.bean.CancelReasonBean;

import toast.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消订单原因选择框
 */
public class CancelReasonDialog extends com.flyco.dialog.widget.base.BottomBaseDialog<CancelReasonDialog> implements View.OnClickListener {
    public RecyclerView reasonRecycler;
    public CancelReasonAdapter reasonAdapter;
    /**
     * Receives only the reason's content string, and is called after dismiss has been requested.
     */
    public CancelReasonListener listener;

    public interface CancelReasonListener {

        void onReasonSelected(String reason);
    }

    public CancelReasonDialog(Context context, CancelReasonListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_cancel_reason, null);
        view.findViewById(R.id.cancel_reason_close).setOnClickListener(this);
        view.findViewById(R.id.cancel_reason_confirm_cancel).setOnClickListener(this);

        reasonRecycler = view.findViewById(R.id.cancel_reason_recyclerview);
        reasonRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        reasonAdapter = new CancelReasonAdapter();
        reasonRecycler.setAdapter(reasonAdapter);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        List<String> canelOrderReason = YddApp.getDictInfo().getRes().getCanelOrderReason();
        if (null != canelOrderReason && canelOrderReason.size() > 0) {
            reasonAdapter.setNewData(buildReasonBeans(canelOrderReason));
            reasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CancelReasonBean item = (CancelReasonBean) adapter.getItem(position);
                    // Single choice: the adapter is asked to clear the previous selection, only
                    // the tapped bean is flagged, and notifyDataSetChanged redraws every row so
                    // the old mark disappears.
                    reasonAdapter.clearSelection();
                    if (null != item) {
                        item.isSelected = true;
                        reasonAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            ToastUtils2.showToast(mContext, "订单取消理由出错！");
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_reason_close:
                dismiss();
                break;
            case R.id.cancel_reason_confirm_cancel:
                // With no selected bean the tap does nothing and the dialog stays open.
                CancelReasonBean selectedReason = reasonAdapter.getSelectedReason();
                if (null != selectedReason) {
                    // Dismiss is requested before the callback, so the listener runs with the
                    // sheet already closing.
                    dismiss();
                    listener.onReasonSelected(selectedReason.content);
                }
                break;
        }
    }

    /**
     * Wraps each string in a bean, keeping list order; only index 0 gets the two-argument
     * constructor with true, and the rest use the one-argument form. For ["a", "b"] the result is
     * a bean for "a" built with true, then a plain bean for "b". An empty input gives an empty
     * list, which setUiBeforShow never passes in.
     */
    public final List<CancelReasonBean> buildReasonBeans(List<String> reasonStrings) {
        List<CancelReasonBean> reasonBeans = new ArrayList<>();
        for (int i = 0; i < reasonStrings.size(); i++) {
            if (i == 0) {
                reasonBeans.add(new CancelReasonBean(reasonStrings.get(i), true));
                continue;
            }
            reasonBeans.add(new CancelReasonBean(reasonStrings.get(i)));
        }
        return reasonBeans;
    }
}
