// Stand-in for AriesHoo UIWidget "radius" (RadiusView), not served here:
// com.aries.ui.view.radius.delegate.RadiusViewDelegate, with the members the app calls.
package com.aries.ui.view.radius.delegate;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Draws its view's background as a rounded rectangle: fill colour, stroke colour and width, one
 * radius for all corners or one per corner. Each setter redraws the background at once.
 */
@SuppressWarnings("unchecked")
public class RadiusViewDelegate<T extends RadiusViewDelegate> {

    protected final View mView;
    protected final Context mContext;

    private int backgroundColor;
    private int strokeColor;
    private int strokeWidth;
    private float radius;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public RadiusViewDelegate(View view, Context context) {
        this.mView = view;
        this.mContext = context;
    }

    public T setBackgroundColor(int color) {
        this.backgroundColor = color;
        return apply();
    }

    public T setStrokeColor(int color) {
        this.strokeColor = color;
        return apply();
    }

    public T setStrokeWidth(int width) {
        this.strokeWidth = width;
        return apply();
    }

    /** One radius for all four corners; a per-corner radius set later wins for its corner. */
    public T setRadius(float radius) {
        this.radius = radius;
        this.topLeftRadius = 0;
        this.topRightRadius = 0;
        this.bottomLeftRadius = 0;
        this.bottomRightRadius = 0;
        return apply();
    }

    public T setTopLeftRadius(float radius) {
        this.topLeftRadius = radius;
        return apply();
    }

    public T setTopRightRadius(float radius) {
        this.topRightRadius = radius;
        return apply();
    }

    public T setBottomLeftRadius(float radius) {
        this.bottomLeftRadius = radius;
        return apply();
    }

    public T setBottomRightRadius(float radius) {
        this.bottomRightRadius = radius;
        return apply();
    }

    /**
     * Each call builds one single-state GradientDrawable; the library's pressed, disabled,
     * selected and checked colours and its ripple are not drawn here.
     */
    private T apply() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(backgroundColor);
        drawable.setStroke(strokeWidth, strokeColor);
        float tl = corner(topLeftRadius);
        float tr = corner(topRightRadius);
        float br = corner(bottomRightRadius);
        float bl = corner(bottomLeftRadius);
        if (tl == tr && tr == br && br == bl) {
            drawable.setCornerRadius(tl);
        } else {
            drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        }
        mView.setBackground(drawable);
        return (T) this;
    }

    private float corner(float cornerRadius) {
        return cornerRadius > 0 ? cornerRadius : radius;
    }
}
