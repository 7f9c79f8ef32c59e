/*
 * Draws a tab strip's decorations over or under its child tab views: a selection indicator, a top
 * overline, a bottom underline and vertical dividers between tabs. The constructor resolves each
 * style attribute once, with density-scaled defaults and colors derived from the theme foreground,
 * into final fields and a default SimpleTabColorizer. A caller feeds scroll progress through
 * onPageScrolled, which stores position and offset and invalidates. drawIndicators then reads
 * those two fields to place, size and color the indicator, interpolating toward the next tab.
 * Colors come from a custom colorizer when one is set, and the color setters drop that custom
 * colorizer again.
 */
package com.draravia.corelib.smarttablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.draravia.commlib.R;

import tabhelper.PositionInterpolator;
import tabhelper.ViewUtils;

public class TabIndicatorLayout extends LinearLayout {

    /**
     * Alpha values that withAlpha applies to the theme foreground color to derive faint default
     * border and divider colors.
     */
    public static final byte UNDERLINE_ALPHA = 0x26;
    public static final byte OVERLINE_ALPHA = 0x26;
    public static final byte DEFAULT_DIVIDER_ALPHA = 0x20;

    /**
     * Same value as a layout match_parent, so an indicator width given as match_parent, or left
     * unset, spans the whole tab in drawIndicator.
     */
    public static final int WIDTH_MATCH_PARENT = -1;
    /**
     * Values of the indicatorGravity attribute; drawIndicator treats any value other than top or
     * center as bottom.
     */
    public static final int GRAVITY_BOTTOM = 0;
    public static final int GRAVITY_TOP = 1;
    public static final int GRAVITY_CENTER = 2;

    /**
     * Fraction of the strip height a divider covers, centered vertically; drawDividers clamps it
     * to 0..1.
     */
    public static final float DEFAULT_DIVIDER_HEIGHT_RATIO = 0.5f;
    public static final boolean DEFAULT_INDICATOR_IN_FRONT = false;
    public static final boolean DEFAULT_INDICATOR_WITHOUT_PADDING = false;
    public static final boolean DEFAULT_DRAW_AFTER_TAB = false;
    public static final boolean DEFAULT_ALWAYS_IN_CENTER = false;
    public static final int DEFAULT_INTERPOLATION_NONE = 0;
    /**
     * These sizes are in density-independent units and the constructor multiplies them by display
     * density, so at density 2 the default indicator thickness of 8 becomes 16 px.
     */
    public static final int DEFAULT_UNDERLINE_THICKNESS = 2;
    public static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;
    public static final int DEFAULT_INDICATOR_THICKNESS = 8;
    public static final int DEFAULT_INDICATOR_GRAVITY = GRAVITY_BOTTOM;
    public static final int DEFAULT_DIVIDER_THICKNESS = 1;
    public static final float DEFAULT_OVERLINE_THICKNESS = 0;

    /**
     * Fallback colorizer built from attributes; the color setters replace its arrays.
     */
    public final SimpleTabColorizer defaultColorizer;
    /**
     * When non-null, takes precedence over defaultColorizer in getTabColorizer.
     */
    public SmartTabLayout.TabColorizer customTabColorizer;

    public final Paint indicatorPaint;
    public final Paint dividerPaint;
    public final Paint borderPaint;

    /**
     * Full indicator height in px; the interpolated thickness is scaled from it, and it also fixes
     * the indicator's vertical center for top and bottom gravity.
     */
    public final int indicatorThickness;
    /**
     * WIDTH_MATCH_PARENT spans the tab, 0 hides the indicator, and any other value is a fixed px
     * width centered on the tab span.
     */
    public final int indicatorWidth;
    public final float indicatorCornerRadius;
    public final int underlineThickness;
    public final int overlineThickness;
    public final int underlineColor;
    public final int overlineColor;
    public final int indicatorGravity;

    public final float dividerHeightPercent;
    public final int dividerThickness;
    public final boolean indicatorInFront;
    public final boolean indicatorWithoutPadding;
    public final boolean drawDecorationAfterTab;
    public final boolean indicatorAlwaysInCenter;
    /**
     * Maps the scroll offset to edge and thickness fractions; chosen by the interpolation
     * attribute and replaceable through setInterpolator.
     */
    public PositionInterpolator interpolator;

    /**
     * Reused by every indicator draw instead of allocating a rectangle per frame.
     */
    public final RectF indicatorRect = new RectF();

    /**
     * Scroll state set only by onPageScrolled: the tab the scroll starts from and the fraction
     * moved toward the next tab.
     */
    public int selectedPosition;
    public float positionOffset;

    /**
     * Updated only when a scroll rests exactly on a page (offset 0) at a position different from
     * the last one.
     */
    public int lastSelectedPosition;

    public TabIndicatorLayout(Context context, AttributeSet attrs) {
        super(context);
        // LinearLayout skips onDraw by default; clearing the flag lets onDraw paint the
        // decorations.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        // Theme foreground color, read only to derive the default border and divider colors below.
        int themeForegroundColor = outValue.data;

        final int defaultIndicatorColor = DEFAULT_INDICATOR_COLOR;
        final int defaultIndicatorThickness = (int) (DEFAULT_INDICATOR_THICKNESS * density);
        final float defaultIndicatorCornerRadius = DEFAULT_OVERLINE_THICKNESS * density;
        // Example: a foreground of 0xFF000000 becomes 0x26000000, the same black at alpha 38 of
        // 255.
        final int defaultOverlineColor = withAlpha(themeForegroundColor, OVERLINE_ALPHA);
        final int defaultUnderlineColor = withAlpha(themeForegroundColor, UNDERLINE_ALPHA);
        final int defaultUnderlineThickness = (int) (DEFAULT_UNDERLINE_THICKNESS * density);
        final int defaultDividerColor = withAlpha(themeForegroundColor, DEFAULT_DIVIDER_ALPHA);
        final int defaultDividerThickness = (int) (DEFAULT_DIVIDER_THICKNESS * density);

        final boolean customizeIndicatorColors;
        final int indicatorColor;
        final int indicatorColorsId;
        final int overlineColor;
        final int underlineColor;
        final int underlineThickness;
        final int overlineThickness;
        final int dividerColor;
        final int dividerColorsId;
        final int indicatorWidth;
        final float indicatorCornerRadius;
        final int indicatorThickness;
        final boolean indicatorWithoutPadding;
        final boolean indicatorInFront;
        final int indicatorGravity;
        final int indicatorStyle;
        final int dividerThickness;
        final boolean drawDecorationAfterTab;
        final boolean indicatorAlwaysInCenter;

        // Each attribute falls back to the default computed above when attrs does not set it.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);
        indicatorAlwaysInCenter = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorAlwaysInCenter, DEFAULT_ALWAYS_IN_CENTER);
        indicatorWithoutPadding = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorWithoutPadding, DEFAULT_INDICATOR_WITHOUT_PADDING);
        indicatorInFront = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorInFront, DEFAULT_INDICATOR_IN_FRONT);
        indicatorStyle = a.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorInterpolation, DEFAULT_INTERPOLATION_NONE);
        indicatorGravity = a.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorGravity, DEFAULT_INDICATOR_GRAVITY);
        indicatorColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_indicatorColor, defaultIndicatorColor);
        // -1 marks an unset attribute; a color-array resource here overrides the single indicator
        // color.
        indicatorColorsId = a.getResourceId(R.styleable.stl_SmartTabLayout_stl_indicatorColors, -1);
        indicatorThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_indicatorThickness, defaultIndicatorThickness);
        indicatorWidth = a.getLayoutDimension(R.styleable.stl_SmartTabLayout_stl_indicatorWidth, WIDTH_MATCH_PARENT);
        indicatorCornerRadius = a.getDimension(R.styleable.stl_SmartTabLayout_stl_indicatorCornerRadius, defaultIndicatorCornerRadius);
        overlineColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_overlineColor, defaultOverlineColor);
        overlineThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_overlineThickness, (int) defaultIndicatorCornerRadius);
        underlineColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_underlineColor, defaultUnderlineColor);
        underlineThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_underlineThickness, defaultUnderlineThickness);
        dividerColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_dividerColor, defaultDividerColor);
        dividerColorsId = a.getResourceId(R.styleable.stl_SmartTabLayout_stl_dividerColors, -1);
        dividerThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_dividerThickness, defaultDividerThickness);
        drawDecorationAfterTab = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_drawDecorationAfterTab, DEFAULT_DRAW_AFTER_TAB);

        // The TypedArray must be recycled once all reads are done and not used afterwards.
        a.recycle();

        customizeIndicatorColors = indicatorColorsId != -1;

        final int[] indicatorColors;
        final int[] dividerColors;

        if (customizeIndicatorColors) {
            indicatorColors = getResources().getIntArray(indicatorColorsId);
        } else {
            indicatorColors = new int[] { indicatorColor };
        }

        // A divider color-array resource, when given, overrides the single divider color in the
        // same way.
        dividerColors = dividerColorsId != -1 ? getResources().getIntArray(dividerColorsId)
                : new int[]{dividerColor};

        defaultColorizer = new SimpleTabColorizer();
        defaultColorizer.setIndicatorColors(indicatorColors);
        defaultColorizer.setDividerColors(dividerColors);

        this.underlineThickness = underlineThickness;
        this.overlineThickness = overlineThickness;
        this.underlineColor = underlineColor;
        this.overlineColor = overlineColor;

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.indicatorAlwaysInCenter = indicatorAlwaysInCenter;
        this.indicatorWithoutPadding = indicatorWithoutPadding;
        this.indicatorInFront = indicatorInFront;
        this.indicatorThickness = indicatorThickness;
        this.indicatorWidth = indicatorWidth;
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.indicatorCornerRadius = indicatorCornerRadius;
        this.indicatorGravity = indicatorGravity;

        dividerHeightPercent = DEFAULT_DIVIDER_HEIGHT_RATIO;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Dividers are drawn as lines, so their thickness is applied as the stroke width.
        dividerPaint.setStrokeWidth(dividerThickness);
        this.dividerThickness = dividerThickness;

        this.drawDecorationAfterTab = drawDecorationAfterTab;

        // Turns the interpolation attribute value into the interpolator used while scrolling.
        interpolator = PositionInterpolator.of(indicatorStyle);
    }

    /**
     * Keeps the RGB channels of color and replaces only its alpha.
     */
    public static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Mixes channel by channel with ratio weighting color1; e.g. red 200 and 100 at ratio 0.25
     * give 200*0.25 + 100*0.75 = 125. Alpha is dropped, so the result is always opaque.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Sets the colors of the tab indicator.
     *
     * @param colors color(s) for tab indicator
     */
    public void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        // The given array becomes the default colorizer's array; positions cycle through it, so it
        // must not be empty.
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    /**
     * Sets the colors of the tab dividers.
     *
     * @param colors color(s) for tab dividers. Set transparent color to hide dividers.
     */
    public void setDividerColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        defaultColorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * Sets the {@link tabhelper.PositionInterpolator}
     *
     * @param interpolator {@link tabhelper.PositionInterpolator} for the indicator
     */
    public void setInterpolator(PositionInterpolator interpolator) {
        this.interpolator = interpolator;
        invalidate();
    }

    /**
     * Set the custom {@link SmartTabLayout.TabColorizer} to be used.
     *
     * If you only require simple custmisation then you can use
     * {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)} to achieve
     * similar effects.
     */
    public void setCustomTabColorizer(SmartTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Offset 0 means resting exactly on position, and 0.5 means halfway toward position + 1, which
     * is how drawIndicators reads the two fields.
     */
    public void onPageScrolled(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;

        if (positionOffset == 0f && lastSelectedPosition != position) {
            lastSelectedPosition = position;
        }

        invalidate();
    }
    @Override
    public void onDraw(Canvas canvas) {
        // Without drawDecorationAfterTab the decorations are drawn here, before the children, so
        // tab views paint over them.
        if (!drawDecorationAfterTab) {
            drawIndicators(canvas);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so decorations drawn after this call appear on top of the
        // tabs.
        super.dispatchDraw(canvas);

        if (drawDecorationAfterTab) {
            drawIndicators(canvas);
        }
    }

    /**
     * Call order sets the layering: borders go first when indicatorInFront so the indicator covers
     * them, otherwise after it so they cover it, and dividers always go last.
     */
    public final void drawIndicators(Canvas canvas){
        final int height = getHeight();
        final int width = getWidth();
        final int childCount = getChildCount();
        // Resolved once per draw so that all indicator colors in this frame come from the same
        // colorizer.
        final SmartTabLayout.TabColorizer tabColorizer = getTabColorizer();
        boolean rtl = ViewUtils.isLayoutRtl(this);

        if (indicatorInFront) {
            drawOverline(canvas,0, width);
            drawUnderline(canvas, 0, width, height);
        }

        // With no children only the borders and dividers are drawn; otherwise selectedPosition
        // must index an existing child.
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = ViewUtils.getStart(selectedTitle, indicatorWithoutPadding);
            int right = ViewUtils.getEnd(selectedTitle, indicatorWithoutPadding);

            // In RTL the start and end offsets are swapped before any use below.
            if (rtl) {
                int t = left;
                left = right;
                right = t;
            }

            int color = tabColorizer.getIndicatorColor(selectedPosition);
            float thickness = indicatorThickness;


            // A transition is drawn only between the selected tab and the next one; at offset 0,
            // or on the last tab, the indicator sits on the selected tab.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                //获取下一个位置的颜色
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                //如果下一个和当前的颜色不一样，则进行颜色渐变
                if (color != nextColor) {
                    // Weights nextColor by the offset: at offset 0.25 the color is a quarter next
                    // tab and three quarters current tab.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // 通过下一个视图的左部和右部的位置插值器来绘制indicator
                PositionInterpolator poi = interpolator;
                // Fractions of the way each edge, and the thickness, have moved toward the next
                // tab.
                float l = poi.getLeftEdge(positionOffset);
                float r = poi.getRightEdge(positionOffset);
                //设置线条高度的插值
                float t = poi.getThickness(positionOffset);

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                int nextLeft = ViewUtils.getStart(nextTitle, indicatorWithoutPadding);
                int nextRight = ViewUtils.getEnd(nextTitle, indicatorWithoutPadding);

                //根据插值器来设置rect的left,right.
                if(rtl){
                    // In RTL the left value follows the next tab's end offset using r, and the
                    // right value the next tab's start offset using l.
                    left = (int) ((nextRight * r) + ((1.0f - r) * left));
                    right = (int) ((nextLeft * l) + ((1.0f - l) * right));
                }else {
                    // Linear mix per edge: left 100, next left 300 and l 0.5 give 300*0.5 +
                    // 0.5*100 = 200; the int cast truncates any fraction.
                    left = (int) ((nextLeft * l) + ((1.0f - l) * left));
                    right = (int) ((nextRight * r) + ((1.0f - r) * right));
                }

                // Scales the full thickness; drawIndicator keeps the center line fixed, so the bar
                // shrinks or grows around it.
                thickness *= t;
            }

            drawIndicator(canvas, left, right, height, thickness, color);
        }

        if (!indicatorInFront) {
            drawOverline(canvas, 0, width);
            drawUnderline(canvas, 0, getWidth(), height);
        }

        // Dividers are drawn after the indicator and borders, so they stay visible over both.
        drawDividers(canvas, height, childCount);
    }

    public final void drawIndicator(Canvas canvas, int left, int right, int height, float thickness, int color) {
        // Tests the configured thickness, not the interpolated one, so a zero or negative
        // attribute or a zero width hides the indicator entirely.
        if (indicatorThickness <= 0 || indicatorWidth == 0) {
            return;
        }

        // Vertical center line of the indicator
        float centerY;
        // Example for bottom gravity: height 48 and indicatorThickness 8 give centerY 44; an
        // interpolated thickness of 4 then yields top 42 and bottom 46.
        switch (indicatorGravity) {
            case GRAVITY_TOP:
                centerY = indicatorThickness / 2f;
                break;
            case GRAVITY_CENTER:
                centerY = height / 2f;
                break;
            default:
                centerY = height - indicatorThickness / 2f;
        }
        float top = centerY - thickness / 2f;
        float bottom = centerY + thickness / 2f;

        indicatorPaint.setColor(color);

        if (indicatorWidth == WIDTH_MATCH_PARENT) {
            indicatorRect.set(left, top, right, bottom);
        } else {
            // Centers a fixed width inside the span: left 100, right 300 and width 40 give
            // diffWidth 80 and a rect from 180 to 220.
            final float diffWidth = (Math.abs(left - right) - indicatorWidth) / 2f;
            indicatorRect.set((left + diffWidth), top, (right - diffWidth), bottom);
        }

        // A positive corner radius rounds both axes equally; otherwise a plain rectangle is drawn.
        if (indicatorCornerRadius > 0) {
            canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
        } else {
            canvas.drawRect(indicatorRect, indicatorPaint);
        }
    }

    /**
     * Fills a band overlineThickness px tall at the very top between start and end; a value of
     * zero or less draws nothing.
     */
    public final void drawOverline(Canvas canvas,int start, int end) {
        if (overlineThickness <= 0) {
            return;
        }

        borderPaint.setColor(overlineColor);
        canvas.drawRect(start, 0, end, overlineThickness, borderPaint);
    }

    /**
     * Draws one vertical line after each tab except the last, so 0 or 1 children draw none.
     */
    public final void drawDividers(Canvas canvas, int height, int childCount) {
        if (dividerThickness <= 0) {
            return;
        }

        // Line length in px: height 48 at the default 0.5 gives 24, so dividerTop is 12 and
        // dividerBottom 36.
        final int ratio = (int) (Math.min(Math.max(0f, dividerHeightPercent), 1f) * height);
        final SmartTabLayout.TabColorizer tabColorizer = getTabColorizer();
        final int dividerTop = (height - ratio) / 2;
        final int dividerBottom = dividerTop + ratio;
        boolean rtl = ViewUtils.isLayoutRtl(this);
        // Vertical separators between the titles
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            int tabWidth = ViewUtils.getMarginEnd(child);
            int endWidth = ViewUtils.getEndPosition(child);
            // The divider x is ViewUtils.getEndPosition of the child plus its end margin in LTR,
            // or minus it in RTL.
            int start = rtl?endWidth-tabWidth:endWidth+tabWidth;

            // Each divider takes its color from the colorizer by the index of the tab before it.
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(start, dividerTop, start, dividerBottom, dividerPaint);
        }
    }

    /**
     * Fills a band underlineThickness px tall flush with the bottom edge; a value of zero or less
     * draws nothing.
     */
    public final void drawUnderline(Canvas canvas,int start,int end, int height) {
        if (underlineThickness <= 0) {
            return;
        }

        borderPaint.setColor(underlineColor);
        canvas.drawRect(start, height - underlineThickness, end, height, borderPaint);
    }

    /**
     * The custom colorizer wins; the color setters reset it to null so the default applies again.
     */
    public SmartTabLayout.TabColorizer getTabColorizer() {
        return customTabColorizer != null ? customTabColorizer : defaultColorizer;
    }

    public boolean isIndicatorAlwaysInCenter() {
        return indicatorAlwaysInCenter;
    }

    /**
     * Cycles colors by position, so fewer colors than tabs simply repeat; each array must be
     * non-empty, or the modulo divides by zero.
     */
    public static class SimpleTabColorizer implements SmartTabLayout.TabColorizer {
        public int[] indicatorColors;
        public int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            // E.g. with two colors, position 3 picks index 1.
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        public void setDividerColors(int... colors) {
            dividerColors = colors;
        }

        public void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }
    }
}
