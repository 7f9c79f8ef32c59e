/*
 * Converts between dp, sp and px and helps custom views size themselves. Conversions scale by a
 * density factor and round half up, dp2px reading it from the Context's display metrics and the
 * rest from SystemUtils.
 */
package com.draravia.commlib.utils;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 *
 * <pre>
 *     desc   : 尺寸转换工具类
 * </pre>
 */
public class SizeUtils {

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpVal) {
        // Adds or subtracts 0.5 before truncation so negative values also round away from zero; at
        // density 2.75, 10dp gives 27.5 + 0.5 = 28 px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + ((dpVal >= 0) ? 0.5f : -0.5f));
    }

    /**
     * dp转px
     */
    public static int dpToPxByDensity(Context context, float dp) {
        return (int) (SystemUtils.getDensity(context) * dp + 0.5f);
    }

    /**
     * 测量尺寸
     *
     * @param measureSpec 测量规则
     * @param defaultSize 默认尺寸
     * @return 返回结果
     */
    public static int measureSize(int measureSpec, int defaultSize) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        int result;
        // EXACTLY takes the given size, AT_MOST the smaller of default and size, and UNSPECIFIED
        // the default.
        if (mode == View.MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = defaultSize;
            if (mode == View.MeasureSpec.AT_MOST) {
                result = Math.min(defaultSize, size);
            }
        }
        return result;
    }

    /**
     * 获取字体高度
     */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative above the baseline, so its absolute value plus descent gives the full
        // glyph height.
        return Math.abs(fm.ascent) + fm.descent;
    }

    /**
     * px转dp
     */
    public static int px2dp(Context context, float pxVal) {
        float density = SystemUtils.getDensity(context);
        return (int) (pxVal / density + 0.5f);
    }

    /**
     * px转sp
     */
    public static int px2sp(Context context, float pxVal) {
        float fontScale = SystemUtils.getScaledDensity(context);
        return (int) (pxVal / fontScale + 0.5f);
    }

    /**
     * sp转px
     */
    public static int sp2px(Context context, float spVal) {
        float fontScale = SystemUtils.getScaledDensity(context);
        return (int) (spVal * fontScale + 0.5f);
    }

}
