/*
 * Lists background images with BaseQuickAdapter, inflating login_type_bg_item for each entry and
 * setting the item's ImageView from the ResourceHolder's resource id.
 */
package com.draravia.cute.registerlogin.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.ydd.R;

import ui.resource.ResourceHolder;

public class LoginBGAdapter extends BaseQuickAdapter<ResourceHolder, BaseViewHolder> {

    public LoginBGAdapter() {
        super(R.layout.login_type_bg_item);

    }

    @SuppressLint("ResourceType")
    @Override
    public void convert(BaseViewHolder helper, ResourceHolder item) {
        ImageView bg = (ImageView) helper.getView(R.id.login_type_img);
        // resId is passed straight to setImageResource, so it must name a drawable resource.
        bg.setImageResource(item.resId);
    }

}
