/*
 * A vertical index bar that draws "*" and A to Z at fixed 40-pixel steps centred in the view, maps
 * a touch to a letter, and highlights it. The bar reports the letter and the popup visibility to a
 * LetterTouchListener, which must be set before any touch because onTouchEvent calls it without a
 * check. mHeight is captured in onDraw and used in onTouchEvent, so touch mapping depends on at
 * least one earlier draw.
 */
package com.draravia.commlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.draravia.commlib.R;

public class SideBarView extends View {

    private String[] letters = new String[]{"*", "A", "B", "C", "D", "E", "F", "G", "H"
            , "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R"
            , "S", "T", "U", "V", "W", "X", "Y", "Z"};
    //用来显示字母颜色
    private int choose = -1;

    //用来设置textSize的
    private int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP
            , 14, getResources().getDisplayMetrics());
    /**
     * One Paint shared by all letters; it is reset after each letter, so its settings are
     * reapplied inside the draw loop.
     */
    private Paint mPaint = new Paint();
    private LetterTouchListener mTouchListener;
    private int index;
    private int mWidth;
    private boolean mFlag;
    private int mHeight;

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(textSize);
        mPaint.setColor(Color.parseColor("#2D90FF"));
        //设置抗锯齿
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Cached for onTouchEvent, which has no other source for the height used to compute its
        // margin.
        mWidth = getWidth();
        mHeight = getHeight();
        //实际整个side_bar的长度
        int availableHeight = mHeight;
        //每 两个字母之间间距的长度
        int yOffset = availableHeight / letters.length;
        //获取视图宽并除以2
        int xOffset = getWidth() / 2;

        // Centres the letter column: with a height of 1200 and 27 letters, the margin is (1200 -
        // 1080) / 2 = 60, and letter i has its baseline at 60 + 40i.
        int margin = (getHeight() - 40 * letters.length) / 2;
        for (int i = letters.length - 1; i > -1; i--) {
            // Set on every pass because reset() at the end of the loop clears the typeface, the
            // anti-aliasing, the 24-pixel size and the colour.
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            //设置抗锯齿
            mPaint.setAntiAlias(true);
            //设置字体的大小
            mPaint.setTextSize(24);
            mPaint.setColor(Color.parseColor("#2D90FF"));

            // Centres each letter horizontally by subtracting half its measured width from the
            // view's midpoint.
            float xPos = getWidth() / 2 - mPaint.measureText(letters[i]) / 2;
            float yPos = i * 40 + margin;
            // 当手指触碰之后 更改字体颜色
            if (choose == i) {
                mPaint.setColor(getResources().getColor(R.color.gray3));
            } else {
                mPaint.setColor(Color.parseColor("#2D90FF"));
            }
            canvas.drawText(letters[i], xPos, yPos, mPaint);
            mPaint.reset();
        }
        // Requests another frame from inside onDraw, so the view keeps redrawing and shows changes
        // to choose without any other trigger.
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //自适应height
        int margin = (mHeight - 40 * letters.length) / 2;
        // The same formula as the drawing maps y back to an index. With a margin of 60, y from 60
        // to 99 gives floor(0..0.98) + 1 = 1, which is "A", drawn with its baseline at 100; so
        // each letter owns the 40 pixels above its baseline.
        index = (int) Math.floor((event.getY() - margin) / 40) + 1;
        //判断手指在什么地方
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchListener.setLetterVisibility(View.VISIBLE);
                // On touch-down the index is clamped, so a touch above or below the letters
                // selects "*" or "Z".
                index = Math.max(0, Math.min(index, letters.length - 1));
                mTouchListener.setLetter(letters[index]);
                choose = index;
                mFlag = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves outside the letter range are ignored, so the last letter stays selected
                // until the finger comes back or lifts.
                if (index > -1 && index < letters.length) {
                    mTouchListener.setLetter(letters[index]);
                    choose = index;
                    mFlag = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                //ACTIONUP 的时候将字母设置回来,让其frameLayout不可见
                mTouchListener.setLetterVisibility(View.GONE);
                choose = -1;
                mFlag = false;
                break;
        }
        // Returning true for every event keeps the move and up events coming to this view after
        // the down.
        return true;
    }

    /**
     * Implemented by the host screen to show or hide its letter popup and to jump to the section
     * for the reported letter.
     */
    public interface LetterTouchListener {
        void setLetterVisibility(int visibility);     //根据view的状态改变来判断textview是否可见

        void setLetter(String letter);
    }

    public void setLetterTouchListener(LetterTouchListener listener) {
        mTouchListener = listener;
    }
}
