/*
 * Binds team users into avatar rows and loads each avatar as a rounded image. Only the first row
 * shows the header block, so the list reads as one labelled group.
 */
package com.draravia.fruit.im.window;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.fruit.im.window.model.User;
import com.draravia.ydd.R;

import app.ui.ViewBindingAdapters;

public class ImageImTeamWheatAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    public ImageImTeamWheatAdapter() {
        super(R.layout.floating_chat_window_wheat_item);
    }

    @Override
    public void convert(BaseViewHolder helper, User item) {
        RelativeLayout line = helper.getView(R.id.chat_window_header);
        // The header is set explicitly in both branches, so a recycled view that showed it at
        // position 0 hides it again at any later position.
        if(helper.getAdapterPosition() == 0) {
            line.setVisibility(View.VISIBLE);
        }else{
            line.setVisibility(View.GONE);
        }

        ImageView imageView = helper.getView(R.id.window_im_item_wheat_image);

        ViewBindingAdapters.loadRadiusImage(imageView, item.getAvatar(), -1, true);
    }
}
