/*
 * Binds OnlineUser entries into team item rows and loads each avatar as a rounded image.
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

public class ImageImFamilyTeamAdapter extends BaseQuickAdapter<OnlineUser, BaseViewHolder> {


    public ImageImFamilyTeamAdapter() {
        super(R.layout.floating_chat_window_im_team_item);
    }

    @Override
    public void convert(BaseViewHolder helper, OnlineUser info) {

        ImageView imageView = helper.getView(R.id.window_im_item_team_image);
        RadiusRelativeLayout liveUiRelativeLayout = helper.getView(R.id.ac_re_icon_window_reall);

        RelativeLayout relativeLayoutBg = helper.getView(R.id.ac_re_icon_window_bg);
        ImageView mic = helper.getView(R.id.ac_re_icon_window_mic);

        // Only the row at adapter position 0 keeps the background and mic icon that the layout
        // defines; every other row has its background colour set to 0, its backdrop removed and
        // the mic hidden.
        if (helper.getAdapterPosition()!= 0){
            liveUiRelativeLayout.getDelegate().setBackgroundColor(0);
            relativeLayoutBg.setBackground(null);
            mic.setVisibility(View.GONE);
        }


        ViewBindingAdapters.loadRadiusImage(imageView, info.getAvatar(), -1, true);
    }
}
