/*
 * Item decoration that pads each RecyclerView item by dp margins, where -1 leaves that side
 * unchanged. For a LinearLayoutManager it also clears the leading edge of every item except
 * adapter position 0. That first item's gap comes from the top value, applied as a left gap in
 * horizontal lists and as a top gap in vertical ones.
 */
package com.draravia.fruit.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class FruitStoreRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    public final Context context;

    public float top;

    public float left;

    public float right;

    public float bottom;

    public FruitStoreRecyclerViewItemDecoration(Context context,
                                                float top, float left,
                                                float right, float bottom) {
        this.context = context;
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }


    /**
     * Converts dp to pixels using the display density and truncates, for example 8dp at density
     * 2.75 gives 22px.
     */
    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , dp, context.getResources().getDisplayMetrics());
    }



    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (top != -1) outRect.top = dpToPx(top);
        if (left != -1) outRect.left = dpToPx(left);
        if (right != -1)outRect.right = dpToPx(right);
        if (bottom !=-1)outRect.bottom = dpToPx(bottom);
        try {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            Objects.requireNonNull(linearLayoutManager);
            // With top 10 and left 5 in a horizontal list, item 0 gets a 10dp left gap and every
            // other item gets 0; if top is -1, all left gaps are 0.
            if(linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL){
                if(top == -1 || parent.getChildAdapterPosition(view) != 0){
                    outRect.left = 0 ;
                }else {
                    outRect.left = dpToPx(top);
                }
            }
            else if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL){
                if(top == -1 || parent.getChildAdapterPosition(view) != 0){
                    outRect.top = 0;
                }else {
                    outRect.top = dpToPx(top);
                }
            }
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
