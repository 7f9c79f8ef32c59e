/*
 * Builds a message dialog entirely in code, without a layout file. onCreateView makes only an
 * empty vertical container. Each time the dialog shows, setUiBeforShow clears it and rebuilds the
 * title, divider lines, content and button bar from the stored fields, so setters called after a
 * show take effect on the next one. Clicks go to onButtonClick with the button's index.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

/**
 * 通用提示框: a title ("温馨提示" unless hidden), a line, the content and one to three buttons side
 * by side. The setters only store values; the views are built from them when the dialog shows.
 * Button i runs listener i, if there is one; the listener decides whether the dialog closes.
 */
public class CommonDialog extends BaseDialog<CommonDialog> {

    public interface OnButtonClickListener {
        void onButtonClick();
    }

    private String title = "温馨提示";
    private boolean titleVisible = true;
    private int titleColor = Color.parseColor("#333333");
    private float titleSize = 17f;
    private int titleLineColor = Color.parseColor("#EDEDED");
    private String content = "";
    private int contentColor = Color.parseColor("#666666");
    private float contentSize = 15f;
    private int contentGravity = Gravity.CENTER;
    private float radius = 8f;
    private int buttonCount = 2;
    private String[] buttonTexts = {"取消", "确定"};
    private int[] buttonColors = {Color.parseColor("#666666"), Color.parseColor("#FD5C5A")};
    /**
     * Empty by default, so every button closes the dialog until listeners are set.
     */
    private OnButtonClickListener[] buttonListeners = new OnButtonClickListener[0];

    /**
     * Created in onCreateView and filled in setUiBeforShow; setters never touch it.
     */
    private LinearLayout rootView;

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setTitleVisible(boolean visible) {
        this.titleVisible = visible;
        return this;
    }

    public CommonDialog setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public CommonDialog setTitleSize(float sizeSp) {
        this.titleSize = sizeSp;
        return this;
    }

    public CommonDialog setTitleLineColor(int color) {
        this.titleLineColor = color;
        return this;
    }

    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonDialog setContentColor(int color) {
        this.contentColor = color;
        return this;
    }

    public CommonDialog setContentSize(float sizeSp) {
        this.contentSize = sizeSp;
        return this;
    }

    public CommonDialog setContentGravity(int gravity) {
        this.contentGravity = gravity;
        return this;
    }

    public CommonDialog setRadius(float radiusDp) {
        this.radius = radiusDp;
        return this;
    }

    /**
     * 1 to 3 buttons; texts and colours are taken from the start of what was set.
     */
    public CommonDialog setButtonCount(int count) {
        // Clamped to 1..3: 0 gives one button, 5 gives three. With three buttons and the default
        // texts, the third button gets an empty label and the default text colour.
        this.buttonCount = Math.max(1, Math.min(3, count));
        return this;
    }

    public CommonDialog setButtonText(String... texts) {
        // The array is kept as given; texts beyond the button count are ignored, and missing ones
        // show as empty labels.
        this.buttonTexts = texts;
        return this;
    }

    public CommonDialog setButtonColors(int... colors) {
        this.buttonColors = colors;
        return this;
    }

    /**
     * Listener i belongs to button i; null entries or a shorter array leave those buttons closing
     * the dialog.
     */
    public CommonDialog setOnButtonClickListener(OnButtonClickListener... listeners) {
        this.buttonListeners = listeners;
        return this;
    }

    @Override
    public View onCreateView() {
        rootView = new LinearLayout(mContext);
        rootView.setOrientation(LinearLayout.VERTICAL);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        // Clearing first keeps a second show from stacking another copy of every view.
        rootView.removeAllViews();
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The radius is stored in dp and converted to pixels here, as are all paddings.
        background.setCornerRadius(dp2px(radius));
        rootView.setBackground(background);

        if (titleVisible) {
            TextView titleView = new TextView(mContext);
            titleView.setText(title);
            titleView.setTextColor(titleColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(dp2px(15), dp2px(15), dp2px(15), dp2px(10));
            rootView.addView(titleView);
            View line = new View(mContext);
            line.setBackgroundColor(titleLineColor);
            // A 1 px line under the title in the title line colour; the title and its line are
            // both left out when the title is hidden.
            rootView.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }

        TextView contentView = new TextView(mContext);
        contentView.setText(content);
        contentView.setTextColor(contentColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
        contentView.setGravity(contentGravity);
        contentView.setPadding(dp2px(15), dp2px(20), dp2px(15), dp2px(20));
        rootView.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The divider above the buttons always uses the fixed grey, never titleLineColor.
        View divider = new View(mContext);
        divider.setBackgroundColor(Color.parseColor("#EDEDED"));
        rootView.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttonBar = new LinearLayout(mContext);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        // Each button has width 0 and weight 1, so the buttons share the row equally, with a 1 px
        // grey gap before every button but the first.
        for (int i = 0; i < buttonCount; i++) {
            if (i > 0) {
                View gap = new View(mContext);
                gap.setBackgroundColor(Color.parseColor("#EDEDED"));
                buttonBar.addView(gap, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            TextView button = new TextView(mContext);
            button.setText(i < buttonTexts.length ? buttonTexts[i] : "");
            if (i < buttonColors.length) {
                button.setTextColor(buttonColors[i]);
            }
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            button.setGravity(Gravity.CENTER);
            // The index is copied into a final local so each click lambda sends its own button's
            // position.
            final int index = i;
            button.setOnClickListener(v -> onButtonClick(index));
            buttonBar.addView(button, new LinearLayout.LayoutParams(0, dp2px(45), 1f));
        }
        rootView.addView(buttonBar);
    }

    /**
     * Runs the listener set for that button; a button without one closes the dialog.
     */
    public void onButtonClick(int index) {
        // A listener that wants the dialog closed must call dismiss itself; only the no-listener
        // path closes it here.
        if (index < buttonListeners.length && buttonListeners[index] != null) {
            buttonListeners[index].onButtonClick();
        } else {
            dismiss();
        }
    }
}
