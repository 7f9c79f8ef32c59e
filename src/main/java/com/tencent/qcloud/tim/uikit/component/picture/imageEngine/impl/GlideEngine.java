/*
 * Loads a picture into an ImageView through Glide, cropped to fill the view and then given rounded
 * corners, in one static call that keeps no state.
 */
package com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * The chat kit's Glide entry for message pictures.
 */
public class GlideEngine {

    /**
     * Loads a picture cropped to the view with its corners rounded by radius pixels; the listener,
     * when given, hears how the load ended.
     */
    public static void loadCornerImage(ImageView imageView, Object filePath, RequestListener<Drawable> listener, float radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped picture.
        // The radius is truncated to an int and raised to at least 1, because Glide's
        // RoundedCorners rejects a radius below 1; for example, 0.6 becomes 1.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, (int) radius)));
        Glide.with(imageView).load(filePath).apply(options).listener(listener).into(imageView);
    }
}
