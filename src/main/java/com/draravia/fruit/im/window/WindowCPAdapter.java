/*
 * Binds one discovery entry into a floating-window card with avatar, name, VIP tag, family badge,
 * online marker and an activity line. The activity line is parsed as HTML so the area name can be
 * colored. Taps on the card's action view are registered as child clicks for the adapter's
 * listener.
 */
package com.draravia.fruit.im.window;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.im.window.bean.CpDiscovery;
import com.draravia.ydd.R;

public class WindowCPAdapter extends BaseQuickAdapter<CpDiscovery.ResBean.ListBean, BaseViewHolder> {
    public WindowCPAdapter() {
        super(R.layout.floating_chat_window_cp_item);
    }

    @Override
    public void convert(BaseViewHolder helper, CpDiscovery.ResBean.ListBean item) {
        ImageView imageView = helper.getView(R.id.cp_item_avatar);
        ImageView imageViewBg = helper.getView(R.id.cp_item_faimly_bg);
        // The head-portrait drawable serves as both the placeholder and the error image.
        ImageLoader2.loadImage(imageView, item.avatar, R.drawable.head_portrait, R.drawable.head_portrait, -1);


        ImageView imageViewVip = helper.getView(R.id.cp_item_tag);
        // In this holder, setGone(id, true) shows the view and false hides it. Levels 0 and 1 show
        // the tag with their own icon, and any other level hides it.
        if(item.getHuiyuandengji() == 0) {
            helper.setGone(R.id.cp_item_tag, true);
            imageViewVip.setImageResource(R.mipmap.icon_vip_window_0);
        }else if(item.getHuiyuandengji() == 1) {
            helper.setGone(R.id.cp_item_tag, true);
            imageViewVip.setImageResource(R.mipmap.icon_vip_window_1);
        }else{
            helper.setGone(R.id.cp_item_tag, false);
        }

        // An empty family name hides both the badge image and its text. Otherwise both are shown
        // and the text is filled.
        if (TextUtils.isEmpty(item.getFamily_name())) {
            imageViewBg.setVisibility(View.GONE);
            helper.setVisible(R.id.cp_item_faimly_text, false);
        }else{
            imageViewBg.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.cp_item_faimly_text, true);
            helper.setText(R.id.cp_item_faimly_text, item.getFamily_name());
            // Background values 1 to 3 pick a badge drawable. Any other value leaves the drawable
            // the recycled view already holds.
            if(item.getBackground() == 1) {
                imageViewBg.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_fiamly_bg1));
            } else if (item.getBackground() == 2) {
                imageViewBg.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_fiamly_bg2));
            } else if (item.getBackground() == 3) {
                imageViewBg.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_fiamly_bg3));
            }
        }


        helper.setText(R.id.cp_item_name, item.nickname);
        String desc;
        // in_game 0 gives the idle text. Otherwise the text says in game, or, with an area, wraps
        // the area in a green font tag. For example, area X gives "TA正在<font
        // color='#2CC485'>X</font>游戏".
        if (item.in_game == 0) {
            desc = "空闲中";
        } else {
            if (TextUtils.isEmpty(item.area)) {
                desc = "游戏中";
            } else {
                desc = "TA正在<font color='#2CC485'>" + item.area + "</font>游戏";
            }
        }

        helper.setText(R.id.cp_item_desc, Html.fromHtml(desc));
        // The online marker is shown only when isOnlineStat is true.
        helper.setGone(R.id.cp_item_online, item.isOnlineStat());



        // Taps on cp_item_ta reach the adapter's item-child click listener, not its item click
        // listener.
        helper.addOnClickListener(R.id.cp_item_ta);
    }
}
