/*
 * Lets a screen fill a title bar and hook its two sides. setTitle writes text into the left,
 * middle or right slot, and the getters hand out the groups and the right icon for further
 * styling.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A title bar: a left group (back icon and text), a middle title and a right group (icon and
 * text).
 */
public interface ITitleBarLayout {

    /** Where setTitle puts its text. */
    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }

    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);

    void setTitle(String title, POSITION position);

    LinearLayout getLeftGroup();

    LinearLayout getRightGroup();

    ImageView getRightIcon();
}
