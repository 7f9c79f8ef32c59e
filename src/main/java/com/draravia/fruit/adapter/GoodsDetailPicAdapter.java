/*
 * Shows goods detail images from URL strings. Each image is scaled to the screen width minus 26
 * dp, with a height that keeps the picture's aspect ratio. convert loads the bitmap through Glide
 * into a CustomTarget and stores that target in the ImageView's tag. The previous target is
 * cleared first, so a recycled view never receives a picture meant for an earlier row.
 */
package com.draravia.fruit.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.ydd.R;

public class GoodsDetailPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public GoodsDetailPicAdapter() {
        super(R.layout.item_detail_image);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {

        final ImageView imageView = helper.getView(R.id.pic);
        // The view id itself is used as the tag key.
        Object previous = imageView.getTag(R.id.pic);
        if (previous instanceof CustomTarget) {
            // Cancels or releases the load for the image this view showed before.
            Glide.with(mContext).clear((CustomTarget<?>) previous);
        }
        CustomTarget<Bitmap> target = Glide.with(mContext)
                .asBitmap()
                .load(item)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            int screenWidth = SystemUtils.getScreenWidth();
                            int dp_26 = (int) (SystemUtils.getDensity(mContext) * 26.0F);
                            int width = screenWidth - dp_26;
                            // Computed in double so the fraction survives until the final cast.
                            // For example, a 1080 px screen at density 3 gives a 78 px margin and
                            // a width of 1002. A 500x250 bitmap then gives a height of 1002 * 250
                            // / 500 = 501.
                            int height = (int) ((double) width * resource.getHeight() / resource.getWidth());
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.height = height;
                            layoutParams.width = width;
                            imageView.setLayoutParams(layoutParams);
                            imageView.setImageBitmap(resource);
                        } else {
                            //图片无 显示默认图
                            ImageLoader2.loadImageWithError(imageView, item, R.drawable.goods_item_bg, R.drawable.goods_item_bg, 0);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Glide calls this when the target is cleared, as convert does on rebind,
                        // so the view stops showing the released bitmap.
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load shows goods_item_bg.
                        imageView.setImageResource(R.drawable.goods_item_bg);
                    }
                });
        imageView.setTag(R.id.pic, target);
    }
}
