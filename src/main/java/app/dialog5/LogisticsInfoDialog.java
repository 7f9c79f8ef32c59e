/*
 * Bottom sheet that lists the tracking entries of one LogisticsInfo.ResBean. onCreateView builds
 * the close button and a vertical list and caps its height. setUiBeforShow then builds the row
 * list for the adapter: it takes the bean's entries, flags the first one and puts an address row
 * in front of it.
 */
package app.dialog5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draravia.commlib.utils.SystemUtils;
import com.draravia.fruit.bean.LogisticsInfo;
import com.draravia.ydd.R;
import com.draravia.ydd.adapter.LogisticsInfoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息
 */
public class LogisticsInfoDialog extends com.flyco.dialog.widget.base.BottomBaseDialog<LogisticsInfoDialog> {

    public LogisticsInfoAdapter adapter;
    public RecyclerView recyclerView;
    public LogisticsInfo.ResBean logisticsInfo;

    public LogisticsInfoDialog(Context context,LogisticsInfo.ResBean logisticsInfo) {
        super(context);
        this.logisticsInfo = logisticsInfo;
    }

    @Override
    public View onCreateView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_logistics_info, null);

        view.findViewById(R.id.logistics_info_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView = view.findViewById(R.id.logistics_info_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Fixed at 65% of screen height, e.g. 1248 px on a 1920 px screen.
        layoutParams.height = (int) (SystemUtils.getScreenHeight() * 0.65);
        recyclerView.setLayoutParams(layoutParams);

        adapter = new LogisticsInfoAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        List<LogisticsInfo.ResBean.LogisticsItem> data = logisticsInfo.getData();
        // A null list becomes an empty one, so the address row can still be added and shown on its
        // own.
        if (data == null) {
            data = new ArrayList<>();
        }

        if (data != null && data.size() > 0){
            data.get(0).isFirst = true;
        }
        // This insert comes after the flag is set, so the entry marked isFirst ends up in the
        // second row, under the address row built from getAddress().
        data.add(0,new LogisticsInfo.ResBean.LogisticsItem(logisticsInfo.getAddress(),true));

        adapter.replaceData(data);
    }

}
