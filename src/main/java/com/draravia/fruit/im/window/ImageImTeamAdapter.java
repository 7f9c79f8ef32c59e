/*
 * Binds team users into avatar rows and loads each avatar as a rounded image. The first row keeps
 * its styled background and mic icon; the following rows are stripped to the bare avatar.
 */
package com.draravia.fruit.im.window;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aries.ui.view.radius.RadiusRelativeLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.fruit.im.window.model.User;
import com.draravia.ydd.R;

import app.ui.ViewBindingAdapters;

public class ImageImTeamAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    public ImageImTeamAdapter() {
        super(R.layout.floating_chat_window_im_team_item);
    }

    @Override
    public void convert(BaseViewHolder helper, User item) {
        ImageView imageView = helper.getView(R.id.window_im_item_team_image);
        RadiusRelativeLayout relativeLayout =  helper.getView(R.id.ac_re_icon_window_reall);
        RelativeLayout bgRelativeLayout =  helper.getView(R.id.ac_re_icon_window_bg);
        ImageView mic = helper.getView(R.id.ac_re_icon_window_mic);

        // For every position but 0, the radius delegate's color is set to 0 (transparent), the
        // outer panel's drawable is removed and the mic is hidden. Position 0 leaves the layout's
        // own styling untouched.
        if(helper.getAdapterPosition() != 0) {
            relativeLayout.getDelegate().setBackgroundColor(0);
            bgRelativeLayout.setBackground(null);
            mic.setVisibility(View.GONE);
        }

        ViewBindingAdapters.loadRadiusImage(imageView, item.getAvatar(), -1, true);
    }
}
