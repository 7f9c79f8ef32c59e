/*
 * Builds a cascading spec picker. Each outer row is one spec level, with its title and a nested
 * GoodsSpecAdapter of values. Picking an available value in a level marks that level in
 * selectedMap, puts the picked value's child list into the next level and rebinds that row. Only
 * the last level, and only once the level before it is marked, or a lone level reports the
 * attribute id to SkuSelectListener. Titles are matched to rows by position, so titles needs at
 * least as many entries as the data.
 */
package com.draravia.ydd.adapter.goods;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.widget.AutoLayoutManager;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.main.GoodsSpecInfoBean;

import java.util.List;

public class SkuAdapter extends BaseQuickAdapter<List<GoodsSpecInfoBean>, BaseViewHolder> {

    public List<String> titles;
    /**
     * Per-level flags, keyed by row position, that record whether a value has been picked in that
     * level; every flag starts false.
     */
    public SparseBooleanArray selectedMap;

    public interface SkuSelectListener {
        void onSkuSelected(String skuId);
    }

    public SkuSelectListener selectListener;

    public SkuAdapter(List<String> titles) {
        super(R.layout.item_goods_spec);
        this.titles = titles;
        selectedMap = new SparseBooleanArray();
        for (int i = 0; i < this.titles.size(); i++) {
            selectedMap.put(i, false);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, List<GoodsSpecInfoBean> item) {
        helper.setText(R.id.tv_spec_two, titles.get(helper.getAdapterPosition()));
        RecyclerView recyclerView = helper.getView(com.fruitgarden.qiqiwan.R.id.recyclerView);
        // A fresh layout manager and inner adapter are created on every bind, so the inner
        // highlight goes back to the first value whenever this row is rebound.
        RecyclerView.LayoutManager layoutManager = new AutoLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        GoodsSpecAdapter adapter = new GoodsSpecAdapter();
        recyclerView.setAdapter(adapter);
        // Every bind with a non-empty list also reports the first value's id, so rebinding a row,
        // for example after a pick one level above, fires the listener again.
        if (item != null && item.size() > 0) {
            adapter.setSelectedPosition(0); // 设置第一个选项为默认选中
            if (selectListener != null) {
                selectListener.onSkuSelected(item.get(0).getGoods_attr_id());
            }
        }
        adapter.setNewData(item);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            GoodsSpecInfoBean bean = (GoodsSpecInfoBean) adapter1.getItem(position);
            if (getData().size() == 1) {
                // 规格只有一项时
                adapter.setSelectedPosition(position);
                if (selectListener != null) {
                    selectListener.onSkuSelected(bean.getGoods_attr_id());
                }
            } else if (helper.getAdapterPosition() == getData().size() - 1) {
                // 当前是最后一项
                if (selectedMap.get(helper.getAdapterPosition() - 1) && bean.isStatus()) {
                    adapter.setSelectedPosition(position);
                    selectedMap.get(getData().size() - 1, true);
                    if (selectListener != null) {
                        selectListener.onSkuSelected(bean.getGoods_attr_id());
                    }
                }
            } else if (helper.getAdapterPosition() == 0 && bean.isStatus()) {
                // 当前是第一项
                adapter.setSelectedPosition(position);
                selectedMap.put(helper.getAdapterPosition(), true);
                // Replaces the next level's data in place. For example, a pick in row 0 loads that
                // value's children into row 1 and rebinds row 1, which resets it to its first
                // value.
                getData().set(helper.getAdapterPosition() + 1, bean.getGoods_attr_key_val_list());
                notifyItemChanged(helper.getAdapterPosition() + 1);
            } else if (selectedMap.get(helper.getAdapterPosition() - 1) && bean.isStatus()) {
                // 当前是中间项，且上一项已选中
                adapter.setSelectedPosition(position);
                selectedMap.put(helper.getAdapterPosition(), true);
                getData().set(helper.getAdapterPosition() + 1, bean.getGoods_attr_key_val_list());
                notifyItemChanged(helper.getAdapterPosition() + 1);
            }
        });
    }

    public void setSelectListener(SkuSelectListener listener) {
        this.selectListener = listener;
    }

}
