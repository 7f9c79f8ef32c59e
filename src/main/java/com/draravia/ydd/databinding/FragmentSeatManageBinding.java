/*
 * Abstract binding for fragment_seat_manage that exposes its single RecyclerView. The static
 * inflate and bind methods go through DataBindingUtil, which creates the concrete
 * FragmentSeatManageBindingImpl for this layout id and returns it typed as this class.
 */
package com.draravia.ydd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draravia.ydd.R;

/**
 * Views of R.layout.fragment_seat_manage: the seat or apply list of the mike management.
 */
public abstract class FragmentSeatManageBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSeatList;



    /**
     * Subclasses look the RecyclerView up themselves and pass it in; localFieldCount is handed to
     * ViewDataBinding unchanged.
     */
    protected FragmentSeatManageBinding(Object bindingComponent, View root, int localFieldCount, androidx.recyclerview.widget.RecyclerView rvSeatList) {
        super(bindingComponent, root, localFieldCount);
        this.rvSeatList = rvSeatList;
    }



    @NonNull
    public static FragmentSeatManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_seat_manage, root, attachToRoot);
    }

    @NonNull
    public static FragmentSeatManageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout params are not resolved against a container; use
        // the three-argument form when the view goes into a parent.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_seat_manage, null, false);
    }

    public static FragmentSeatManageBinding bind(@NonNull View view) {
        return (FragmentSeatManageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_seat_manage);
    }
}
