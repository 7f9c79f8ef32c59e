// Stand-in for html-textview 3.9 (SufficientlySecure), not served here:
// org.sufficientlysecure.htmltextview.DrawTableLinkSpan.
package org.sufficientlysecure.htmltextview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws the link text (tableLinkText) in place of a table in HtmlTextView.
 */
public class DrawTableLinkSpan extends ReplacementSpan {

    private static final String DEFAULT_TABLE_LINK_TEXT = "";

    protected String mTableLinkText = DEFAULT_TABLE_LINK_TEXT;
    protected float mTextSize = -1;
    protected int mTextColor = 0xFF0000FF;

    public DrawTableLinkSpan newInstance() {
        DrawTableLinkSpan span = new DrawTableLinkSpan();
        span.setTableLinkText(mTableLinkText);
        span.setTextSize(mTextSize);
        span.setTextColor(mTextColor);
        return span;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) paint(paint).measureText(mTableLinkText);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        canvas.drawText(mTableLinkText, x, y, paint(paint));
    }

    private Paint paint(Paint base) {
        Paint p = new Paint(base);
        p.setColor(mTextColor);
        if (mTextSize > 0) {
            p.setTextSize(mTextSize);
        }
        return p;
    }

    public void setTableLinkText(String tableLinkText) {
        this.mTableLinkText = tableLinkText;
    }

    public String getTableLinkText() {
        return mTableLinkText;
    }

    public void setTextSize(float textSize) {
        this.mTextSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }
}
