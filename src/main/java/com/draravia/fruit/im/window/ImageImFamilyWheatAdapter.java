/*
 * Binds Guide entries into wheat item rows that show a rounded avatar and a nickname.
 */
package com.draravia.fruit.im.window;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.fruit.bean.Guide;
import com.draravia.ydd.R;

import app.ui.ViewBindingAdapters;

public class ImageImFamilyWheatAdapter extends BaseQuickAdapter<Guide, BaseViewHolder> {


    public ImageImFamilyWheatAdapter() {
        super(R.layout.floating_chat_window_wheat_item);
    }

    @Override
    public void convert(BaseViewHolder helper, Guide info) {

        RelativeLayout header = helper.getView(R.id.chat_window_header);
        ImageView imageView = helper.getView(R.id.window_im_item_wheat_image);
        // The header is hidden on every bind, so no row shows it.
        header.setVisibility(View.GONE);
        // A uid of 0 loads a fixed default image address instead of the entry's avatar; the
        // nickname is set in both cases.
        if (info.getUid() != 0){
            ViewBindingAdapters.loadRadiusImage(imageView, info.getAvatar(), -1, true);
        }else {
            ViewBindingAdapters.loadRadiusImage(imageView, "https://img.example/uploads/oss/img/202204/15/093316s45mS99v.png", -1, true);
        }
        ((TextView) helper.getView(R.id.window_im_item_nickname)).setText(info.getNickname());


    }
}
