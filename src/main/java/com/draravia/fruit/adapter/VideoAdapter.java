/*
 * Binds each video feed item: the author avatar and name, each shown only when present; the review
 * title; an optional goods card with price and coupon; and a horizontal strip of buyer avatars
 * with a buyer count. Each bind builds a new horizontal layout manager and VideoUserAdapter for
 * the nested strip and fills it from getBuysImages. Clicks on the coupon button and the goods card
 * go through the library's child-click mechanism, so the owning screen handles them with its
 * child-click listener.
 */
package com.draravia.fruit.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusTextView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.bean.VideoBean;
import com.draravia.ydd.R;
import com.draravia.ydd.widget.ScrollSpeedLinearLayoutManger;

import app.ui.ViewBindingAdapters;

public class VideoAdapter extends BaseQuickAdapter<VideoBean.ResBean.ListBean, BaseViewHolder> {

    public VideoAdapter() {
        super(R.layout.item_video_player);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void convert(BaseViewHolder helper, VideoBean.ResBean.ListBean item) {
        RecyclerView userPurchase = helper.getView(R.id.itme_video_player_user_purchase_rv);
        RadiusTextView purchaseCount = helper.getView(R.id.itme_video_player_rtv);//购买数量

        // A fresh manager and adapter are created on every bind, replacing whatever a recycled
        // row's nested list held.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userPurchase.setLayoutManager(linearLayoutManager);
        BaseQuickAdapter<String, BaseViewHolder> adapter = new VideoUserAdapter();
        userPurchase.setAdapter(adapter);

        ScrollSpeedLinearLayoutManger s = new ScrollSpeedLinearLayoutManger(mContext);
        s.setSmoothScrollbarEnabled(true);
        s.setAutoMeasureEnabled(true);

        ImageView imageView = helper.getView(R.id.hrad_portrait);
        ImageView thumb = helper.getView(R.id.thumb);
        Glide.with(mContext)
                .load("")
                .placeholder(android.R.color.black)
                .into(thumb);
        TextView name = helper.getView(R.id.video_palyer_name_tv);
        // A null or empty author image hides the avatar view instead of loading a default image.
        if (TextUtils.isEmpty(item.getAuthorImage())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader2.loadAvatar(imageView, item.getAuthorImage(), R.drawable.head_portrait, R.drawable.head_portrait, -1);
        }
        if (TextUtils.isEmpty(item.getAuthorName())) {
            name.setVisibility(View.GONE);
        } else {
            name.setVisibility(View.VISIBLE);
            name.setText(item.getAuthorName());
        }

        helper.setText(R.id.tv_comm_reason, item.getTitle());//点评理由
        // The goods card appears only when a goods name is present, so bindGoodsInfo runs only for
        // items that have one.
        if (TextUtils.isEmpty(item.getGoodsName())) {
            helper.getView(R.id.layout_goods).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.layout_goods).setVisibility(View.VISIBLE);
            bindGoodsInfo(helper, item);
        }

        // The list is set on the nested adapter after it is attached, so the buyer avatars appear
        // in the strip created above.
        adapter.setNewData(item.getBuysImages());
        purchaseCount.setText(item.getBuysAmount() + "人购买");
        helper.addOnClickListener(R.id.tv_go_coupon,R.id.layout_goods);
    }

    /**
     * Platform and discount together decide the goods card state: platform 4 always shows "购买"
     * with the coupon tag hidden; on other platforms a nonzero discount shows its fen-to-yuan
     * amount plus "元券" and the button "领券", while a zero discount shows "购买" and hides the tag.
     */
    public final void bindGoodsInfo(BaseViewHolder helper, VideoBean.ResBean.ListBean item) {
        ImageView pic = helper.getView(R.id.iv_pic);
        TextView goodName = helper.getView(R.id.tv_goods_name);
        TextView disPrice = helper.getView(R.id.tv_dis_price);
        TextView OPrice = helper.getView(R.id.tv_o_price);
        TextView goCoupon = helper.getView(R.id.tv_go_coupon);
        String disPriceStr = CommonUtils.formatFenToYuan(item.getPrice(), 2);
        disPrice.setText(CommonUtils.formatYuanSymbolSpan(disPriceStr));
        if (item.getDiscount() != 0 && item.getPlatform() != 4) {
            helper.setVisible(R.id.tv_coupon, true);
            String coupon = CommonUtils.formatFenToYuan(item.getDiscount(), 2);
            helper.setText(R.id.tv_coupon, coupon + "元券");
        } else {
            helper.setVisible(R.id.tv_coupon, false);
        }
        ViewBindingAdapters.bindFlaggedText(goodName, item.getGoodsName(), item.getPlatform());

        if (item.getPlatform() == 4) {
            goCoupon.setText("购买");
        } else {
            if (item.getDiscount() == 0) {//无优惠
                goCoupon.setText("购买");
            } else {
                goCoupon.setText("领券");
            }
        }
        // The same goods_item_bg drawable fills both fallback parameters, and the corner values go
        // to ImageLoader2 unchanged.
        ImageLoader2.loadImageWithCorners(item.getGoodsPicUrl(), pic
                , R.drawable.goods_item_bg, R.drawable.goods_item_bg, 5, 5, 0, 0, 0, 0, 5, 5);
    }
}
