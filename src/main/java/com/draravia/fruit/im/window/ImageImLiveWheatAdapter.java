/*
 * Binds users into a row of overlapping avatars, each loaded as a rounded image. Every row after
 * the first gets a negative left margin, so it is drawn over the row before it.
 */
package com.draravia.fruit.im.window;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.fruit.bean.User1;
import com.draravia.ydd.R;

import app.ui.ViewBindingAdapters;

public class ImageImLiveWheatAdapter extends BaseQuickAdapter<User1, BaseViewHolder> {
    public ImageImLiveWheatAdapter() {
        super(R.layout.floating_chat_window_live_item);
    }

    @Override
    public void convert(BaseViewHolder helper, User1 item) {
        ImageView imageView = helper.getView(R.id.window_im_item_wheat_image);

        RelativeLayout relativeLayout =  helper.getView(R.id.im_live_mic_reall);
        // Position 0 keeps its layout margins. Any other position gets a left margin of -15
        // pixels, and requestLayout is needed for the changed params to be applied.
        if(helper.getAdapterPosition() != 0) {
            ((ViewGroup.MarginLayoutParams)relativeLayout.getLayoutParams()).setMargins(-15, 0, 0, 0);
            relativeLayout.requestLayout();
        }

        ViewBindingAdapters.loadRadiusImage(imageView, item.getAvatar(), -1, true);
    }
}
