/*
 * A TextView that shrinks its text size until the current text fits on one line of the view's
 * width. Each onDraw measures the text with a copy of the view's paint. It takes the width minus
 * padding, compound drawable widths and drawable padding, and steps the size down one pixel at a
 * time. The chosen size is then applied with setTextSize in pixels.
 */
package com.draravia.ydd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class SingleLineZoomTextView extends AppCompatTextView {
    /**
     * Created in fitTextToWidth, so measureTextWidth must not be called before that has run with a
     * positive width.
     */
    public Paint measurePaint;
    // 当前文字大小
    public float originalTextSize;

    public SingleLineZoomTextView(Context context) {
        super(context);
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public final float measureTextWidth(float textSize, String text) {
        measurePaint.setTextSize(textSize);
        return measurePaint.measureText(text);
    }
    /**
     * 设置text控件自适应文字大小 ,单行显示
     */
    public final void fitTextToWidth(String text, int lineWidthInPixel) {

        // 默认字体大小
        if (lineWidthInPixel > 0) {
            // A width of 0 or less, such as before layout, leaves the text size unchanged.
            originalTextSize = getTextSize();
        } else {
            return;
        }

        measurePaint = new Paint();
        measurePaint.set(getPaint());
        // 控件可用的宽度
        Drawable[] drawables=getCompoundDrawables();
        int drawableW=0;
        for (int i=0;i<drawables.length;i++){
            if(drawables[i]!=null){
                drawableW += drawables[i].getBounds().width();
            }
        }
        // Example: a 300 px width, padding of 10 + 10, drawable padding of 8 and one 24 px
        // drawable leave 248 px for the text.
        int availableWidthPixel = lineWidthInPixel - this.getPaddingLeft()
                - this.getPaddingRight()-this.getCompoundDrawablePadding()-drawableW;
        // 测量当前字号下文字的长度
        float bodyTextLen = measureTextWidth(originalTextSize, text);

        // 缩小后的字体大小;
        while (bodyTextLen > availableWidthPixel) {
            // Each pass is 1 px smaller. A 40 px text that measures 260 px against 248 px stops at
            // the first size whose width is at most 248.
            originalTextSize--;
            measurePaint.setTextSize(originalTextSize);
            bodyTextLen = measureTextWidth(originalTextSize, text);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX,originalTextSize);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getText().toString();
        int textWidth = getWidth();
        fitTextToWidth(text,textWidth);
    }
}
