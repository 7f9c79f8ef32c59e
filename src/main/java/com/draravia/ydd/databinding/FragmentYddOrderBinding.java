/*
 * The constructor forwards everything to ViewDataBinding; with no fields or variables, subclasses
 * add only the rebind bookkeeping.
 */
package com.draravia.ydd.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_ydd_order, one tab of the order list. It binds no values: the fragment
 * looks its list, refresh layout and loading view up by id.
 */
public abstract class FragmentYddOrderBinding extends ViewDataBinding {

    protected FragmentYddOrderBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
