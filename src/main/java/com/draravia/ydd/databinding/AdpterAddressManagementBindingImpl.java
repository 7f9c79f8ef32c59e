/*
 * Fills an address row from an AddressManagementBean.ResBean.ListBean: name, phone, the joined
 * address text and whether the default radio button is checked. setItem, or setVariable with id 1,
 * stores the item and sets bit 0x1, and invalidateAll sets 0x2. executeBindings reads the item
 * only when one of those bits is set, then writes the four bound views. The edit and delete
 * buttons and the plain view are mapped by id but receive no data here.
 */
package com.draravia.ydd.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.ydd.R;

public class AdpterAddressManagementBindingImpl extends AdpterAddressManagementBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These three views are found by id into slots 5, 6 and 7; slots 0 to 4 (the root and the
        // four bound views) have no id entry and get their tags cleared in the constructor.
        sViewsWithIds.put(R.id.view, 5);
        sViewsWithIds.put(R.id.edt_rtv, 6);
        sViewsWithIds.put(R.id.delete_rtv, 7);
    }

    /**
     * Starts at -1 so a pass is pending from construction; 0x1 marks a new item and 0x2 a full
     * invalidation.
     */
    public long mDirtyFlags = -1L;
    public AdpterAddressManagementBindingImpl(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public AdpterAddressManagementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // In the base constructor's parameter order, slot 6 becomes editRtv and slot 7 becomes
        // deleteRtv.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (TextView) bindings[3], (RadioButton) bindings[4], (RadiusTextView) bindings[7], (RadiusTextView) bindings[6], (TextView) bindings[1], (TextView) bindings[2], (View) bindings[5]);
        this.rootLayout.setTag(null);
        this.addressText.setTag(null);
        this.defaultRadio.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Notifies with id 1, the same id setVariable accepts, then requests a rebind instead of
     * binding immediately.
     */
    @Override
    public void setItem(@androidx.annotation.Nullable com.draravia.ydd.bean.setting.AddressManagementBean.ResBean.ListBean item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copy then clear under the lock, so a setItem arriving during this pass keeps its own bit
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String phoneNumber = null;
        java.lang.String userName = null;
        int activeInt1 = 0;
        java.lang.String county = null;
        java.lang.String fullAddress = null;
        java.lang.String detailAddress = null;
        com.draravia.ydd.bean.setting.AddressManagementBean.ResBean.ListBean item = mItem;
        java.lang.String city = null;
        java.lang.String province = null;
        boolean itemActiveInt11 = false;


        long milliFlags = dirtyFlags & 0x3L;
        if (milliFlags != 0) {
            // With a null item the strings stay null and active stays 0. The radio button is then
            // unchecked, and the address text becomes four "null" pieces, because Java string
            // concatenation writes null as "null".
            if (item != null) {
                // read item.phone_number
                phoneNumber = item.getPhone_number();
                // read item.active
                activeInt1 = item.getActive();
                // read item.province
                province = item.getProvince();
                // read item.city
                city = item.getCity();
                // read item.user_name
                userName = item.getUser_name();
                // read item.detailInfo
                detailAddress = item.getDetailInfo();
                // read item.county
                county = item.getCounty();
            }


                // read item.active == 1
            itemActiveInt11 = activeInt1 == 1;
            // Only active == 1 checks the default radio button; 0, 2 or any other value leaves it
            // unchecked.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemActiveInt11) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read item.province + item.city + item.county + item.detailInfo
                fullAddress = province + city + county + detailAddress;
        }

        // The address parts were joined with no separator, so province A, city B, county C and
        // detail D give "ABCD"; views are written only when bit 0x1 or 0x2 was set.
        if((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, fullAddress);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.defaultRadio, itemActiveInt11);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, userName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, phoneNumber);
        }
    }

    /**
     * Overwrites the flags with 0x2, which passes the 0x3 test and rereads the current item.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 1 and casts the value to ListBean; any other id returns false and
     * changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setItem((com.draravia.ydd.bean.setting.AddressManagementBean.ResBean.ListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
