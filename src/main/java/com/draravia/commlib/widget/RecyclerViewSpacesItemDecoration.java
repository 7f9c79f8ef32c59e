/*
 * Applies fixed left, right, top and bottom offsets, stored in a map under the four key constants,
 * to every item except the one at layout position 0, which gets none. A side whose key is missing
 * from the map is left untouched.
 */
package com.draravia.commlib.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

@SuppressWarnings("unused")
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    public final static String TOP_DECORATION = "top_decoration";
    public final static String LEFT_DECORATION = "left_decoration";
    public final static String RIGHT_DECORATION = "right_decoration";
    public final static String BOTTOM_DECORATION = "bottom_decoration";

    private HashMap<String, Integer> mSpaceValueMap;

    public RecyclerViewSpacesItemDecoration(int left, int right, int top, int bottom) {
        HashMap<String, Integer> mSpaceValueMap = new HashMap<>();
        mSpaceValueMap.put(TOP_DECORATION, top);
        mSpaceValueMap.put(BOTTOM_DECORATION, bottom);
        mSpaceValueMap.put(LEFT_DECORATION, left);
        mSpaceValueMap.put(RIGHT_DECORATION, right);
        this.mSpaceValueMap = mSpaceValueMap;
    }

    /**
     * The caller's map is stored by reference, so later changes to it affect the next layout pass.
     */
    public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaceValueMap) {
        this.mSpaceValueMap = spaceValueMap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the layout position. In a vertical list with top set to 8, the first item sits
        // flush and every later item gets 8 pixels above it, as well as any left, right or bottom
        // values.
        int itemPosition = parent.getChildLayoutPosition(view);
        if (itemPosition != 0) {
            if (null != mSpaceValueMap.get(TOP_DECORATION)) {
                outRect.top = mSpaceValueMap.get(TOP_DECORATION);
            }

            if (null != mSpaceValueMap.get(LEFT_DECORATION)) {
                outRect.left = mSpaceValueMap.get(LEFT_DECORATION);
            }

            if (null != mSpaceValueMap.get(RIGHT_DECORATION)) {
                outRect.right = mSpaceValueMap.get(RIGHT_DECORATION);
            }
            if (null != mSpaceValueMap.get(BOTTOM_DECORATION)) {
                outRect.bottom = mSpaceValueMap.get(BOTTOM_DECORATION);
            }
        }
    }
}
