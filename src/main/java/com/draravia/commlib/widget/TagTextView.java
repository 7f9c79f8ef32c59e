/*
 * Displays one or more tag labels as inline images alongside text in a TextView. Each public
 * setter inflates R.layout.tag, styles its RadiusTextView, renders the inflated tree to a bitmap
 * through convertViewToBitmap, wraps that bitmap in a MyIm span and sets the resulting
 * SpannableString as the text. MyIm centers the image vertically on its line and adjusts the
 * line's font metrics so the image fits. The single-tag setters place the image over the first
 * character of content, while the list setter writes the tag strings ahead of content and covers
 * each one with its own image.
 */
package com.draravia.commlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.R;
import com.draravia.commlib.utils.StringUtils;

import java.util.List;

public class TagTextView extends AppCompatTextView {
    /**
     * Context kept from the constructor, used by every setter to inflate the tag layout and
     * resolve colors.
     */
    private Context mContext;
    /**
     * Holds the tag view inflated by the most recent setter call; each call overwrites it.
     */
    private RadiusTextView tv_tag;
    private StringBuffer content_buffer;
    private View view;

    public TagTextView(Context context) {
        super(context);
        mContext = context;

    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setContentAndBgTag(List<String> tags, String content) {
        // Uses resource colors for text, background and stroke, with a stroke width of 1.
        setContentAndBgTag(tags, content, ContextCompat.getColor(mContext, R.color.vf93b3b), ContextCompat.getColor(mContext, R.color.vfdeee9),  ContextCompat.getColor(mContext, R.color.vfdeee9), 1);
    }

    /**
     * 设置多个标签
     *
     * @param tags
     * @param content
     * @param textcolor
     * @param bgcolor
     * @param strokecolor
     * @param strokewidth
     */
    public void setContentAndBgTag(List<String> tags, String content, int textcolor, int bgcolor, int strokecolor, int strokewidth) {
        // The tags are concatenated in list order and then followed by the content, so each tag's
        // characters come first and can be covered by that tag's image.
        content_buffer = new StringBuffer();
        for (int i = 0; i < tags.size(); i++) {
            content_buffer.append(tags.get(i));
        }
        content_buffer.append(content);
        SpannableString span = new SpannableString(content_buffer);
        int tag_str_length = 0;
        // tag_str_ep_length minus one is the start offset of the current tag, and tag_str_length
        // is its end offset. With tags "AB" and "CDE", the first pass spans 0 to 2 and the second
        // spans 2 to 5, leaving the content text uncovered.
        int tag_str_ep_length = 1;
        for (int i = 0; i < tags.size(); i++) {
            String tag_tmp = tags.get(i);
            tag_str_length = tag_str_length + tag_tmp.length();
            View view = LayoutInflater.from(mContext).inflate(R.layout.tag, null);
            tv_tag = view.findViewById(R.id.adapter_meijia_itme_bordsser1);
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setTag(tags.get(i));
            tv_tag.setText(tags.get(i));
            tv_tag.getDelegate().setBackgroundColor(bgcolor);
            tv_tag.setTextColor(textcolor);
            tv_tag.getDelegate().setStrokeColor(strokecolor);
            tv_tag.getDelegate().setStrokeWidth(strokewidth);
            Bitmap bmp = convertViewToBitmap(view); // view为你要转成bitmap的view
            Drawable d = new BitmapDrawable(mContext.getResources(), bmp);
            // The bounds come from the inner tag view's size, which is only known after
            // convertViewToBitmap has measured and laid out the inflated tree, so this line must
            // run after that call.
            d.setBounds(0, 0, tv_tag.getWidth(), tv_tag.getHeight());
            ImageSpan imgspan = new MyIm(d);
            // The image span replaces the tag's characters on screen, so the tag text is not drawn
            // a second time as plain text.
            span.setSpan(imgspan, tag_str_ep_length - 1, tag_str_length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tag_str_ep_length = tag_str_ep_length + tag_tmp.length();
        }
        setText(span);

        setGravity(Gravity.CENTER_VERTICAL);
    }


    /**
     * 设置单个标签
     *
     * @param tag
     * @param content
     */
    public void setContentAndTag(String tag, String content) {
        // With no tag, plain content is shown and nothing is inflated.
        if (StringUtils.isEmpty(tag)) {
            setText(content);
            return;
        }
        content_buffer = new StringBuffer();

        // String concatenation turns a null content into the text "null" instead of failing.
        content_buffer.append("" + content);

        View view = LayoutInflater.from(mContext).inflate(R.layout.tag, null);
        tv_tag = view.findViewById(R.id.adapter_meijia_itme_bordsser1);
        tv_tag.setVisibility(View.VISIBLE);
        tv_tag.setTag(tag);
        tv_tag.setText(tag);

        int colorinit = ContextCompat.getColor(mContext, R.color.white);
        tv_tag.getDelegate().setBackgroundColor(colorinit);
        tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.vf93b3b));
        tv_tag.getDelegate().setStrokeColor(ContextCompat.getColor(mContext, R.color.vf93b3b));


        Bitmap bmp = convertViewToBitmap(view); // view为你要转成bitmap的view
        Drawable d = new BitmapDrawable(mContext.getResources(), bmp);
        d.setBounds(0, 0, tv_tag.getWidth(), tv_tag.getHeight());
        ImageSpan imgspan = new MyIm(d);
        SpannableString span = new SpannableString(content_buffer);
        // The image covers the first character of content, so content must be at least one
        // character long for the range 0 to 1 to be valid.
        span.setSpan(imgspan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(span);
    }

    public void setContentAndBgTag(String tag, String content) {
        if (StringUtils.isEmpty(tag)) {
            setText(content);
            return;
        }
        content_buffer = new StringBuffer();
        content_buffer.append("" + content);


        View view = LayoutInflater.from(mContext).inflate(R.layout.tag, null);
        tv_tag = view.findViewById(R.id.adapter_meijia_itme_bordsser1);
        tv_tag.setVisibility(View.VISIBLE);
        tv_tag.setTag(tag);
        tv_tag.setText(tag);
        tv_tag.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext,R.color.vfdede7));
        tv_tag.setTextColor(ContextCompat.getColor(mContext,R.color.vf93b3b));
        tv_tag.getDelegate().setStrokeColor(ContextCompat.getColor(mContext,R.color.vfdede7));


        Bitmap bmp = convertViewToBitmap(view); // view为你要转成bitmap的view
        Drawable d = new BitmapDrawable(mContext.getResources(), bmp);
        d.setBounds(0, 0, tv_tag.getWidth(), tv_tag.getHeight());
        ImageSpan imgspan = new MyIm(d);
        SpannableString span = new SpannableString(content_buffer);
        span.setSpan(imgspan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(span);
    }


    public void setContentAndBgTag(int bgcolor,String tag, String content) {
        if (StringUtils.isEmpty(tag)) {
            setText(content);
            return;
        }
        content_buffer = new StringBuffer();
        content_buffer.append("" + content);


        View view = LayoutInflater.from(mContext).inflate(R.layout.tag, null);
        tv_tag = view.findViewById(R.id.adapter_meijia_itme_bordsser1);
        tv_tag.setVisibility(View.VISIBLE);
        // Padding and the corner radius below are raw values with no density scaling.
        tv_tag.setPadding(10,5,10,5);
        tv_tag.setTag(tag);
        tv_tag.setText(tag);
        tv_tag.getDelegate().setBackgroundColor(bgcolor);
        tv_tag.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        tv_tag.getDelegate().setRadius(15);


        Bitmap bmp = convertViewToBitmap(view); // view为你要转成bitmap的view
        Drawable d = new BitmapDrawable(mContext.getResources(), bmp);
        d.setBounds(0, 0, tv_tag.getWidth(), tv_tag.getHeight());
        ImageSpan imgspan = new MyIm(d);
        SpannableString span = new SpannableString(content_buffer);
        span.setSpan(imgspan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(span);
    }



    /**
     * Sizes the view to its content with an UNSPECIFIED spec, lays it out at the origin, and
     * returns the drawing cache as the bitmap; the view is never attached to a window.
     */
    private static Bitmap convertViewToBitmap(View view) {
        int w = 0;
        int measureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.UNSPECIFIED);
//        type  UNSPECIFIED（系统没给值）/EXACTLY/AT_MOST.

        view.measure(measureSpec, measureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // The cache has to be built explicitly because the inflated view is never drawn on screen.
        view.buildDrawingCache();
        //之后就是调用getDrawingCache方法，获得bitmap
        Bitmap bitmap = view.getDrawingCache(false);
        return bitmap;
    }

    /**
     * An ImageSpan that centers its drawable within the line's top and bottom instead of resting
     * it on the baseline.
     */
    public class MyIm extends ImageSpan {
        public MyIm(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();
            // Centers the drawable's height in the line. For example, with top 0, bottom 60 and a
            // drawable 40 high, transY is 10.
            int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text,
                           int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable b = getDrawable();
            Rect rect = b.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                // Sets ascent and descent so the line spans the drawable's height, offset by a
                // quarter of the font height. With a drawable 40 high and a font 32 high, ascent
                // is -28 and descent is 12, a total of 40.
                int halfDrHeight = drHeight / 2;
                int quarterFontHeight = fontHeight / 4;
                int y = halfDrHeight - quarterFontHeight;

                fm.ascent = -(halfDrHeight + quarterFontHeight);
                fm.top = fm.ascent;

                fm.descent = y;
                fm.bottom = y;

            }
            // The drawable's right bound, which is its width because bounds start at 0, is the
            // horizontal space the span takes.
            return rect.right;
        }
    }


}
