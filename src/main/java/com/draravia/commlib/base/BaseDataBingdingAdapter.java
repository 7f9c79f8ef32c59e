/*
 * Binds each list item of a BaseQuickAdapter into a data-binding layout. convert sets the item
 * variable, then optional position, extra int, view-holder and map-based variables, each gated by
 * an id greater than 0 or by a non-empty map, and then flushes the bindings at once. Child click
 * and long-click ids are registered on the holder only after the matching listener setter has been
 * called, since those setters raise the flags that convert checks.
 */
package com.draravia.commlib.base;

import android.annotation.SuppressLint;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draravia.commlib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDataBingdingAdapter<T, D extends ViewDataBinding> extends BaseQuickAdapter<T,
        BaseViewHolderDataBinding<D>> {

    /**
     * Binding variable ids; a value of 0 or less turns that variable off in convert.
     */
    public int itemVariableId;
    public int positionVariableId;
    public int viewHolderVariableId;
    public int extraVariableId;
    public int extraValue;
    /**
     * Null until passed to the constructor or until putExtraVariable creates it.
     */
    public HashMap<Integer, Object> extraVariables;
    public List<Integer> childClickViewIds;

    /**
     * Set to true by the listener setter overrides and never reset.
     */
    public boolean hasChildClickListener;
    public boolean hasChildLongClickListener;

    public BaseDataBingdingAdapter(@LayoutRes int layoutResId, int vid) {
        this(layoutResId, vid, null, null);
    }

    public BaseDataBingdingAdapter(@LayoutRes int layoutResId, int vid,
                                   HashMap<Integer, Object> extras) {
        this(layoutResId, vid, extras, null);
    }

    public BaseDataBingdingAdapter(@LayoutRes int layoutResId, int vid, HashMap<Integer, Object>
            extras, ArrayList<Integer> ids) {
        super(layoutResId);
        this.itemVariableId = vid;
        this.extraVariables = extras;
        this.childClickViewIds = ids;
    }

    @SuppressLint("UseSparseArrays")
    public void putExtraVariable(int id, Object value) {
        if (extraVariables == null) {
            extraVariables = new HashMap<>();
        }
        extraVariables.put(id, value);
    }

    /**
     * Duplicates are kept, so an id added twice is registered twice on each bind.
     */
    public void addChildClickViewIds(@IdRes Integer... ids) {
        if (childClickViewIds == null) {
            childClickViewIds = new ArrayList<>();
        }
        childClickViewIds.addAll(Arrays.asList(ids));
    }

    @Override
    public void convert(BaseViewHolderDataBinding<D> helper, T item) {
        final D binding = helper.getBinding();
        // The item is set only when the binding exists; the later variables assume a non-null
        // binding.
        if (itemVariableId > 0 && binding != null) {
            binding.setVariable(itemVariableId, item);
        }

        if (positionVariableId > 0) {
            binding.setVariable(positionVariableId, getDataPosition(helper));
        }

        if (extraVariableId > 0) {
            binding.setVariable(extraVariableId, extraValue);
        }

        if (viewHolderVariableId > 0) {
            binding.setVariable(viewHolderVariableId, helper);
        }

        if (!CommonUtils.isMapEmpty(extraVariables)) {
            for (Map.Entry<Integer, Object> entry : extraVariables.entrySet()) {
                binding.setVariable(entry.getKey(), entry.getValue());
            }
        }
        // Forces the binding to apply now, so views show the new item before layout rather than on
        // the next frame.
        binding.executePendingBindings();
        if (!CommonUtils.isCollectionEmpty(childClickViewIds)) {
            for (int id : childClickViewIds) {
                // The flags are read on every bind, so a listener set after items are shown takes
                // effect for those items only on their next bind.
                if (hasChildClickListener) {
                    helper.addOnClickListener(id);
                }
                if (hasChildLongClickListener) {
                    helper.addOnLongClickListener(id);
                }
            }
        }
    }

    public final int getDataPosition(BaseViewHolderDataBinding<D> holder) {
        int currentPostion;
        // Removes header rows from the layout position, for example 2 headers and position 5 give
        // 3; positions inside the header give 0.
        if (holder.getLayoutPosition() >= getHeaderLayoutCount()) {
            currentPostion = holder.getLayoutPosition() - getHeaderLayoutCount();
        } else {
            currentPostion = 0;
        }
        return currentPostion;
    }

    public void refreshItem(int position) {
        // Bounds-checked against the data index, then shifted by the header count into adapter
        // coordinates.
        if (position < 0 || getData() == null || position >= getData().size()) {
            return;
        }
        // The non-null payload lets RecyclerView rebind the existing holder in place rather than
        // running a cross-fade change animation.
        notifyItemChanged(position + getHeaderLayoutCount(), "1");
    }

    public void setViewHolderVariableId(int viewHolderVariableId) {
        this.viewHolderVariableId = viewHolderVariableId;
    }

    public void setPositionVariableId(int positionVariableId) {
        this.positionVariableId = positionVariableId;
    }

    public void setExtraVariable(int extraVariableId, int extraValue) {
        this.extraVariableId = extraVariableId;
        this.extraValue = extraValue;
    }

    @Deprecated
    public void setChildClickViewIds(ArrayList<Integer> childClickViewIds) {
        this.childClickViewIds = childClickViewIds;
    }

    @Override
    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener listener) {
        super.setOnItemChildClickListener(listener);
        hasChildClickListener = true;
    }

    @Override
    public void setOnItemChildLongClickListener(BaseQuickAdapter.OnItemChildLongClickListener listener) {
        super.setOnItemChildLongClickListener(listener);
        hasChildLongClickListener = true;
    }


}
