/*
 * Builds a GradientDrawable view background through chained setters. Radius, stroke and shape
 * setters change the drawable at once, while colors, orientation and the ripple flag are only
 * stored and applied in setView. setView is the final call: it chooses a solid or gradient fill,
 * then wraps the drawable in a RippleDrawable with a translucent white pressed color when the API
 * level allows, the view is enabled and ripple is on. Applying one builder to several views makes
 * them share one drawable instance.
 */
package com.draravia.fruit.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class RadiusUtils {
    private GradientDrawable mBgDrawable;
    private int[] intColors;
    private Context context;

    /**
     * For gradients RIGHT_LEFT puts the first color at the right edge.
     */
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.RIGHT_LEFT;

    private boolean enableRipple = true;
    /**
     * Lists only the pressed state; #80FFFFFF is white at alpha 0x80, about half opacity, used as
     * the ripple color.
     */
    public static final ColorStateList DEF_COLOR_STATE_LIST = new ColorStateList(new int[][]{
            new int[]{android.R.attr.state_pressed}
    }, new int[]{Color.parseColor("#80FFFFFF")});

    public RadiusUtils(@NonNull Context context) {
        // Only resources and colors are read, so the application context is enough and no Activity
        // is held.
        this.context = context.getApplicationContext();
        mBgDrawable = new GradientDrawable();
    }

    public static RadiusUtils init(@NonNull Context context) {
        return new RadiusUtils(context);
    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unknown format; each call replaces
     * earlier colors.
     */
    public RadiusUtils setColors(@NonNull String... color) {
        intColors = new int[color.length];
        for (int i = 0; i < color.length; i++) {
            intColors[i] = Color.parseColor(color[i]);
        }
        return this;
    }

    /**
     * Resource ids are resolved through ContextCompat; this also replaces earlier colors.
     */
    public RadiusUtils setColors(@ColorRes int... colors) {
        intColors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            intColors[i] = ContextCompat.getColor(context, colors[i]);
        }
        return this;
    }

    public RadiusUtils setEnableRipple(boolean enable) {
        this.enableRipple = enable;
        return this;
    }

    public RadiusUtils setRadius(@DimenRes int dimen) {
        mBgDrawable.setCornerRadius(context.getResources().getDimension(dimen));
        return this;
    }

    public RadiusUtils setRadius(float radius) {
        mBgDrawable.setCornerRadius(radius);
        return this;
    }

    public RadiusUtils setRadii(@DimenRes int topLeft, @DimenRes int topRight, @DimenRes int bottomRight, @DimenRes int bottomLeft) {
        // Each corner's resource is read twice because setCornerRadii takes 8 values, an x and a y
        // radius per corner, in top-left, top-right, bottom-right, bottom-left order.
        float[] radii = new float[]{
                context.getResources().getDimension(topLeft), context.getResources().getDimension(topLeft),
                context.getResources().getDimension(topRight), context.getResources().getDimension(topRight),
                context.getResources().getDimension(bottomRight), context.getResources().getDimension(bottomRight),
                context.getResources().getDimension(bottomLeft), context.getResources().getDimension(bottomLeft)
        };
        mBgDrawable.setCornerRadii(radii);
        return this;
    }

    public RadiusUtils setRadii(@NonNull int[] radius) {
        // Converts dimension resource ids one to one; setCornerRadii needs at least 8 values, so
        // the array should hold 8 ids.
        float[] radii = new float[radius.length];
        for (int i = 0; i < radius.length; i++) {
            radii[i] = context.getResources().getDimension(radius[i]);
        }
        mBgDrawable.setCornerRadii(radii);
        return this;
    }

    public RadiusUtils setRadii(@NonNull float[] radius) {
        mBgDrawable.setCornerRadii(radius);
        return this;
    }

    public RadiusUtils setShape(int shape) {
        // Takes a GradientDrawable shape constant such as RECTANGLE or OVAL.
        mBgDrawable.setShape(shape);
        return this;
    }

    public RadiusUtils setStroke(@DimenRes int dimensionResId, @ColorRes int colorResId) {
        // getDimensionPixelSize rounds the width to whole pixels, while the radius setters keep
        // fractional values.
        mBgDrawable.setStroke(context.getResources().getDimensionPixelSize(dimensionResId), ContextCompat.getColor(context, colorResId));
        return this;
    }

    public RadiusUtils setStroke(@DimenRes int dimensionResId, @NonNull String color) {
        mBgDrawable.setStroke(context.getResources().getDimensionPixelSize(dimensionResId), Color.parseColor(color));
        return this;
    }

    public RadiusUtils setOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
        return this;
    }

    public void setView(@NonNull View view) {
        // No colors or an empty array give opaque white; one color gives a solid fill, since a
        // gradient needs at least two.
        if (intColors == null || intColors.length == 0) {
            mBgDrawable.setColor(Color.rgb(255, 255, 255));
        } else {
            if (intColors.length == 1) {
                mBgDrawable.setColor(intColors[0]);
            } else {
                mBgDrawable.setColors(intColors);
            }
        }
        // Orientation only affects the gradient case; a solid fill ignores it.
        mBgDrawable.setOrientation(orientation);

        // RippleDrawable needs API 21; a disabled view or enableRipple set to false gets the plain
        // drawable. With a null mask the ripple is limited to the drawable's content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view.isEnabled() && enableRipple) {
            view.setBackground(new RippleDrawable(DEF_COLOR_STATE_LIST, mBgDrawable, null));
        } else {
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(mBgDrawable);
            } else {
                view.setBackgroundDrawable(mBgDrawable);
            }
        }
    }


}
