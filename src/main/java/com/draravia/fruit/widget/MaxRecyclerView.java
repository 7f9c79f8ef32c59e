/*
 * RecyclerView that caps its measured height at maxHeight pixels when that value is positive. The
 * value comes from the MaxRecyclerView styleable or from setMaxHeight, and zero leaves normal
 * measuring in place.
 */
package com.draravia.fruit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draravia.ydd.R;

public class MaxRecyclerView extends RecyclerView {
   public  int maxHeight = 0;

    public MaxRecyclerView(@NonNull Context context) {
        super(context);
    }
    public MaxRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
    }

    public MaxRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
    }

    public final void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxRecyclerView);
        // Reads the styleable's first attribute by index; match_parent and wrap_content are
        // negative and so turn the cap off.
        maxHeight = typedArray.getLayoutDimension(0,maxHeight);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0){
            // AT_MOST replaces the parent's spec, so the list can be shorter than maxHeight but
            // never taller, even under an EXACTLY spec.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight,MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setMaxHeight(int maxHeight){
        this.maxHeight = maxHeight;
        requestLayout();
    }
}
