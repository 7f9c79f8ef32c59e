/*
 * Replaces ImageSpan's drawing so the drawable is centred vertically on the text of its line. It
 * takes the midpoint of the paint's ascent and descent around the baseline y, then shifts the
 * drawable up by half its height.
 */
package com.draravia.commlib.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * An image span drawn centred on the text line, so an icon in front of a title lines up with the
 * text instead of sitting on its baseline.
 */
public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Example: baseline 100, ascent -30 and descent 10 give a text midpoint of (110 + 70) / 2
        // = 90. A drawable whose bounds bottom is 40 is drawn from 70 to 110. bounds.bottom is
        // used as the height, which holds for bounds that start at top 0.
        int transY = (y + metrics.descent + y + metrics.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
