/*
 * Shows one buyer avatar per image URL string and serves as the nested strip inside each video
 * feed row; head_portrait fills both fallback parameters of loadAvatar.
 */
package com.draravia.fruit.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.ydd.R;

public class VideoUserAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public VideoUserAdapter() {
        super(R.layout.adapter_video_user);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView im = helper.getView(R.id.adapter_video_user_im);
        ImageLoader2.loadAvatar(im,item,R.drawable.head_portrait,R.drawable.head_portrait,-1);
    }
}
