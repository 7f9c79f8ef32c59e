/*
 * Builds a small popup menu in code: a white, rounded vertical list whose rows are TextViews,
 * dropped down from the anchor view. The constructor builds everything once, and show, dismiss and
 * isShowing only drive that same PopupWindow. Choosing a row dismisses the menu before the next
 * screen starts.
 */
package menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draravia.fruit.activity.ChatSearchPlaymateAct;

/**
 * The "+" menu of a title bar, dropped below the bar's right end. The contacts menu (type
 * MENU_CONTACT) holds "添加好友", which opens the user search.
 */
public class ContactPresenter {

    public static final int MENU_CONTACT = 1;

    private final Activity activity;
    private final View anchor;
    private final PopupWindow popupWindow;

    public ContactPresenter(Activity activity, View anchor, int type) {
        this.activity = activity;
        this.anchor = anchor;
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(6));
        menu.setBackground(background);
        // Any type other than MENU_CONTACT leaves the menu with no rows.
        if (type == MENU_CONTACT) {
            menu.addView(item("添加好友", v -> openSearch()));
        }
        // Focusable, together with outside touches, lets a tap outside the popup or the back key
        // close it.
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
    }

    private TextView item(String text, View.OnClickListener listener) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextColor(Color.parseColor("#333333"));
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(dp(16), dp(12), dp(16), dp(12));
        item.setOnClickListener(listener);
        return item;
    }

    private void openSearch() {
        dismiss();
        activity.startActivity(new Intent(activity, ChatSearchPlaymateAct.class));
    }

    private int dp(float value) {
        // Rounds dp to the nearest pixel: at density 2.75, 6 dp is 16.5 + 0.5, which truncates to
        // 17 px.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show() {
        // No offsets are used, and Gravity.END lines the popup's end edge up with the anchor's end
        // edge.
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
