/*
 * Builds the kit's title bar from one layout and fills the ITitleBarLayout contract by wiring that
 * layout's views. init looks up every child once, and the setters and getters only use those
 * fields. The left and right groups take the click listeners, and setTitle routes text to one of
 * the three text slots. The invite-family view is reachable only through this class.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

/**
 * The title bar of the kit's screens: back on the left, the title in the middle, an action on the
 * right, and the family-invite button of the mini chat.
 */
public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    /** How the open chat screen is shown: 1 full screen (ChatActivity), 2 the mini chat (DialogChatActivity). */
    public static int LoadMode = 1;

    private LinearLayout leftGroup;
    private LinearLayout rightGroup;
    private TextView leftTitle;
    private TextView middleTitle;
    private TextView rightTitle;
    private ImageView rightIcon;
    private View invitationFamily;

    public TitleBarLayout(Context context) {
        super(context);
        init();
    }

    public TitleBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors end here, so the bar works when created from code or from XML. All view
     * lookups happen once, and every other method uses these fields.
     */
    private void init() {
        inflate(getContext(), R.layout.title_bar_layout, this);
        leftGroup = findViewById(R.id.page_title_left_group);
        rightGroup = findViewById(R.id.page_title_right_group);
        leftTitle = findViewById(R.id.page_title_left_text);
        middleTitle = findViewById(R.id.page_title);
        rightTitle = findViewById(R.id.page_title_right_text);
        rightIcon = findViewById(R.id.page_title_right_icon);
        invitationFamily = findViewById(R.id.page_title_invitation_family);
    }

    @Override
    public void setOnLeftClickListener(OnClickListener listener) {
        // The listener goes on the whole group, so both its icon and its text react to a tap.
        leftGroup.setOnClickListener(listener);
    }

    @Override
    public void setOnRightClickListener(OnClickListener listener) {
        rightGroup.setOnClickListener(listener);
    }

    @Override
    public void setTitle(String title, POSITION position) {
        // Any position other than LEFT or RIGHT, MIDDLE included, goes to the middle title.
        switch (position) {
            case LEFT:
                leftTitle.setText(title);
                break;
            case RIGHT:
                rightTitle.setText(title);
                break;
            default:
                middleTitle.setText(title);
                break;
        }
    }

    @Override
    public LinearLayout getLeftGroup() {
        return leftGroup;
    }

    @Override
    public LinearLayout getRightGroup() {
        return rightGroup;
    }

    @Override
    public ImageView getRightIcon() {
        return rightIcon;
    }

    /**
     * Not part of ITitleBarLayout, so callers need the concrete type to reach the invite button.
     */
    public View getInvitationFamily() {
        return invitationFamily;
    }
}
