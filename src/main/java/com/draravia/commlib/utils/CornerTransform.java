/*
 * Rounds chosen corners of an image for Glide. transform draws a rounded-rectangle mask built from
 * radii, then paints the source through it so that only pixels inside the path are kept. The
 * constructor checks the per-corner radii and copies them into radii. equals, hashCode and
 * updateDiskCacheKey all derive from that same array, so two instances with equal radii are
 * treated as the same transformation for caching.
 */
package com.draravia.commlib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 自定义任意角不同角度的圆角样式
 */
public class CornerTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    //圆角裁切的角从左上角开始，顺时针旋转 x range[0, 8)
    public float[] radii = new float[8];
    public static final String CACHE_ID = "com.draravia.commlib.utils.glide.CustomCornerTransform";
    /**
     * Written first into every disk cache key so that these entries differ from other
     * transformations whose radii bytes happen to match.
     */
    public static final byte[] CACHE_ID_BYTES = CACHE_ID.getBytes(com.bumptech.glide.load.Key.CHARSET);

    /**
     * 圆角裁切的角从左上角开始，顺时针旋转
     * @param padding radii数组，必须为2的位数
     */
    public CornerTransform(int... padding){
        // Values come as (x, y) radius pairs per corner, top-left first and then clockwise, so an
        // even count up to 8 covers one to four corners. For example, CornerTransform(20, 20)
        // rounds only the top-left corner and leaves the other three at 0.
        com.bumptech.glide.util.Preconditions.checkArgument(padding.length % 2 == 0 && padding.length <= 8, "radii的长度必须为2的位数，且最长不超过8.");
        setRadii(padding);
    }

    @Override
    public Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source bitmap's size; outWidth and outHeight are not read.
        RectF rect = new RectF(0, 0, width, height);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path path = new Path();
        path.reset();
        // addRoundRect reads all 8 entries, so any corner that was not given a radius stays square
        // with radius 0.
        path.addRoundRect(rect, radii, Path.Direction.CW);
        path.close();
        //创建画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.reset();
        //对画布抗锯齿
        PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(drawFilter);
        //绘制圆角
        canvas.drawPath(path, paint);
        //绘制原有图片
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // With SRC_IN, source pixels are kept only where the path was already painted, so
        // everything outside the rounded shape is dropped.
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    public final void setRadii(int[] padding){
        // Copies only into the front of radii. Entries past padding.length keep whatever they
        // held, and more than 8 values would run past the array.
        for (int i = 0; i < padding.length; i++) {
            radii[i] = padding[i];
        }
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof CornerTransform)){
            return false;
        }
        CornerTransform customCornerTransform = (CornerTransform) o;
        for (int i = 0; i < radii.length; i++) {
            if(radii[i] != customCornerTransform.radii[i]){
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 134119210;
        for (float i:
        radii) {
            // Each radius is truncated to int here, so 2.5 and 2.0 hash alike. Equal instances
            // still get equal hashes, which equals requires.
            result = com.bumptech.glide.util.Util.hashCode(result, (int)i);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(CACHE_ID_BYTES);
        // 32 bytes hold the 8 radii as 4-byte ints, each truncated the same way as in hashCode.
        ByteBuffer buffer = ByteBuffer.allocate(32);
        for (float i:
        radii) {
            buffer.putInt((int) i);
        }
        messageDigest.update(buffer.array());
    }

}
