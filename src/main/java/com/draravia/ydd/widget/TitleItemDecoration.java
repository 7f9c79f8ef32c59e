/*
 * A RecyclerView decoration that draws section headers above items, using titles as a label for
 * each position. getItemOffsets reserves headerHeight above position 0 and above every position
 * whose non-null title differs from the previous one. onDraw paints a filled band with the title
 * text into that same gap for each attached child, so the two methods must keep the same rule.
 * titles must have an entry at every layout position.
 */
package com.draravia.ydd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    public List<String> titles;
    public Paint paint;
    public Rect textBounds;
    public int headerHeight;

    /**
     * Static, so these colors are shared by every instance of the decoration.
     */
    public static int titleBackgroundColor = Color.parseColor("#FFFFFF");
    public static int titleTextColor = Color.parseColor("#999999");
    public static int titleTextSize;
    public int titleLeftPadding;

    public LayoutInflater layoutInflater;

    public TitleItemDecoration(Context context, List<String> mTitles) {
        titles = mTitles;
        paint = new Paint();
        textBounds = new Rect();
        // The 45 dp header, 16 sp text and 15 sp left inset are converted to pixels once. For
        // example, at density 2 the header is 90 px.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
        titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        titleLeftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics());
        paint.setTextSize(titleTextSize);
        paint.setAntiAlias(true);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);

        // Uses the layout position, the same value onDraw reads. -1 skips the view and leaves
        // outRect as super set it.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        if (position > -1) {
            // Position 0 always gets the gap, even when its title is null, although onDraw then
            // draws nothing there.
            if (position == 0) { //如果是第0个item,则留一块空间放标题栏，也就是留出headerHeight
                outRect.set(0, headerHeight, 0, 0);
            } else {
                // Example: titles A, A, B give gaps above positions 0 and 2 only. A null title
                // never gets a gap after position 0.
                if (titles.get(position) != null && !titles.get(position).equals(titles.get(position - 1))) {//如果和它的前一个位置的字符串不同，就需要放置标题栏。
                    outRect.set(0, headerHeight, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0); //否则就不必留出headerHeight的空间
                }
            }

        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        // Bands span the parent's inner width, not the width of each child.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View view = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    view.getLayoutParams();

            int position = params.getViewLayoutPosition();

            if (position > -1) {
                if (position == 0) {    //同getItemOffsets
                    //画标题栏
                    if (titles.get(position) != null) {
                        drawTitleArea(canvas, left, right, view, params, position);
                    }
                } else {    //同getItemOffsets
                    if (titles.get(position) != null && !titles.get(position).equals(titles.get(position - 1))) {
                        drawTitleArea(canvas, left, right, view, params, position);
                    }
                }
            }
        }
    }

    public final void drawTitleArea(Canvas canvas, int left, int right, View child,
                               RecyclerView.LayoutParams lp, int position) {
        paint.setColor(titleBackgroundColor);
        // The band sits directly above the child's top margin, which fills the gap that
        // getItemOffsets made.
        canvas.drawRect(left, child.getTop() - lp.topMargin - headerHeight,
                right, child.getTop() - lp.topMargin, paint);

        paint.setColor(titleTextColor);
        // The text bounds give the height used to center the baseline. With a 90 px header and 32
        // px of text height, the baseline is 29 px above the band's bottom. The x value comes from
        // the child's left padding plus titleLeftPadding.
        paint.getTextBounds(titles.get(position), 0, titles.get(position).length(), textBounds);
        canvas.drawText(titles.get(position), child.getPaddingLeft() + titleLeftPadding,
                child.getTop() - lp.topMargin - (headerHeight / 2 - textBounds.height() / 2), paint);
    }

}
