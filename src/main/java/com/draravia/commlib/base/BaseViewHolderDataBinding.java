/*
 * RecyclerView holder that also keeps the data binding for its item view, bound once in the
 * constructor.
 */
package com.draravia.commlib.base;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 描述：支持模块化展示的RecyclerView中的ViewHolder
 */
public class BaseViewHolderDataBinding<T extends ViewDataBinding> extends BaseViewHolder {
    public T binding;
    
    public BaseViewHolderDataBinding(View view) {
        super(view);
        try {
            // If binding throws, the exception is swallowed and binding stays null, so getBinding
            // can return null.
            binding = DataBindingUtil.bind(view);
        } catch (Exception e) {
            // 绑定失败时保持为空
        }
    }
    
    public T getBinding() {
        return binding;
    }
}
