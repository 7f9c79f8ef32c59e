/*
 * The popup's only view is a TextView built in code, with a rounded, translucent black background.
 * showAt measures that view and places it above the anchor through showAsDropDown.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 连麦引导: the bubble pointing at the chat page's mic button the first time the page shows.
 */
public class MicGuidePopup {

    public static class PopupView extends PopupWindow {

        public PopupView(Context context) {
            super(context);
            TextView tip = new TextView(context);
            tip.setText("点这里可以邀请对方连麦哦");
            tip.setTextColor(Color.WHITE);
            tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            // This is 8dp in pixels. At density 3 it is 24px, which gives 48px side padding and a
            // 48px corner radius.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            tip.setPadding(padding * 2, padding, padding * 2, padding);
            GradientDrawable background = new GradientDrawable();
            // #CC000000 is black with alpha CC, about 80% opaque.
            background.setColor(Color.parseColor("#CC000000"));
            background.setCornerRadius(padding * 2);
            tip.setBackground(background);
            setContentView(tip);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // The window has no background of its own, so only the rounded text background shows.
            setBackgroundDrawable(null);
            setOutsideTouchable(true);
        }

        /**
         * Shows the bubble just above the anchor, left edges aligned.
         */
        public void showAt(View anchor) {
            View content = getContentView();
            // The content has not been laid out before its first show, so it is measured here to
            // learn its height.
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // showAsDropDown puts the popup below the anchor. Moving it up by the anchor's height
            // plus its own puts its bottom on the anchor's top: a 120px anchor and a 60px bubble
            // give a yoff of -180.
            showAsDropDown(anchor, 0, -(anchor.getHeight() + content.getMeasuredHeight()));
        }
    }
}
