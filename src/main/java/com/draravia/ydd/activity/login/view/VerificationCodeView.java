/*
 * Draws CODE_LENGTH bordered boxes in a row and lays a number-only EditText of the same size over
 * them, with its text, cursor and background hidden. Key presses go to that field. After each
 * change, afterTextChanged copies one character into each box through showDigits, then reports the
 * whole text, and makes an extra cleared call when the field is empty. The boxes only mirror the
 * field, so reading or resetting the code goes through editText.
 */
package com.draravia.ydd.activity.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框: one box per digit over a hidden input field. Typing fills the boxes from the left;
 * the listener gets the whole text after each change.
 */
public class VerificationCodeView extends FrameLayout {

    /** Digits of a code. */
    public static final int CODE_LENGTH = 6;

    public EditText editText;
    /**
     * Filled once in the constructor, with index 0 leftmost; showDigits rewrites every box on each
     * change.
     */
    public TextView[] boxes = new TextView[CODE_LENGTH];
    public TextChangedListener textChangedListener;

    public interface TextChangedListener {
        /** After every change, with the whole text typed so far. */
        void onTextChanged(CharSequence mCharSequence);

        /** When the last digit has been deleted. */
        void onTextCleared(CharSequence mCharSequence);
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = dp(44);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable border = new GradientDrawable();
            border.setStroke(dp(1), Color.parseColor("#DDDDDD"));
            border.setCornerRadius(dp(6));
            box.setBackground(border);
            // Width 0 with weight 1 gives each box an equal share of the row, less its 4 dp margin
            // on each side; the height is fixed at 44 dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
            params.setMargins(dp(4), 0, dp(4), 0);
            row.addView(box, params);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, size));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the field at CODE_LENGTH characters, so a seventh key press is dropped and a longer
        // paste keeps only what fits.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setCursorVisible(false);
        editText.setBackground(null);
        // Because the typed text is transparent, the digits are visible only in the boxes.
        editText.setTextColor(Color.TRANSPARENT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The boxes update before the listener runs, so a listener that reads them sees
                // the new digits.
                showDigits(s);
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(s);
                    // Fires after onTextChanged whenever a change leaves the field empty,
                    // including when code sets the text to empty.
                    if (s.length() == 0) {
                        textChangedListener.onTextCleared(s);
                    }
                }
            }
        });
        // Added after the row, so FrameLayout draws it on top and hands it the touches that land
        // on the boxes.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, size));
    }

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    private void showDigits(CharSequence text) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Box i shows character i or nothing. For example, "42" puts 4 and 2 in boxes 0 and 1
            // and blanks boxes 2 to 5, which also clears digits left over from a longer earlier
            // text.
            boxes[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
    }

    private int dp(int value) {
        // Scales by the screen density and truncates. For example, dp(44) at density 2.75 gives
        // 121 px, and dp(1) at density 1.5 gives 1 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
