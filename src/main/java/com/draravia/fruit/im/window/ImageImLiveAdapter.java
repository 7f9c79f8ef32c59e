/*
 * Binds each online user to one row of the live strip and loads the avatar as a rounded image.
 * Only the row at adapter position 0 is made to show its background panel; every other row hides
 * the mic icon and clears both backgrounds.
 */
package com.draravia.fruit.im.window;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aries.ui.view.radius.RadiusRelativeLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.fruit.bean.OnlineUser;
import com.draravia.ydd.R;

import app.ui.ViewBindingAdapters;

public class ImageImLiveAdapter extends BaseQuickAdapter<OnlineUser, BaseViewHolder> {
    public ImageImLiveAdapter() {
        super(R.layout.floating_chat_window_im_live_item);
    }

    @Override
    public void convert(BaseViewHolder helper, OnlineUser item) {
        ImageView imageView = helper.getView(R.id.window_im_item_team_image);
        ImageView mic = helper.getView(R.id.ac_re_icon_window_mic);
        RadiusRelativeLayout relativeLayout =  helper.getView(R.id.ac_re_icon_window_reall);
        RelativeLayout bgRelativeLayout =  helper.getView(R.id.ac_re_icon_window_bg);

        // The choice depends on the adapter position, not on the user. Position 0 only sets the
        // panel visible. Other positions hide the mic, drop the panel drawable and set the radius
        // delegate's color to 0, which is a fully transparent ARGB value.
        if(helper.getAdapterPosition() == 0) {
            bgRelativeLayout.setVisibility(View.VISIBLE);
        }else{
            mic.setVisibility(View.GONE);
            bgRelativeLayout.setBackground(null);
            relativeLayout.getDelegate().setBackgroundColor(0);
        }
        ViewBindingAdapters.loadRadiusImage(imageView, item.getAvatar(), -1, true);
    }
}
