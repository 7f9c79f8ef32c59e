/*
 * EditText with a clear icon as its right compound drawable. updateClearButton runs on every text
 * change, on every focus change and once at construction. It shows the icon only while the field
 * is focused and not empty. onTouchEvent treats an ACTION_UP that lands over the icon as a tap on
 * it and empties the text, which in turn runs the watcher and hides the icon.
 */
package com.draravia.commlib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框: while it has focus and text, a clear button shows at its end; a tap on it
 * empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setCompoundDrawables uses the bounds as set, so the system icon is sized here to 1.2
        // times the text size; for example, a 40px text gives a 48px square.
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        // This focus listener is the only one: a caller who sets its own with
        // setOnFocusChangeListener replaces it, and the icon then no longer follows focus.
        setOnFocusChangeListener((v, hasFocus) -> updateClearButton());
        // Sets the icon for the initial state, which is hidden unless the view already has focus
        // and text.
        updateClearButton();
    }

    /** Space between the text and the clear button, in dp. */
    public void setButtonPadding(int dp) {
        setCompoundDrawablePadding((int) (dp * getResources().getDisplayMetrics().density));
    }

    private void updateClearButton() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot (index 2) changes; the left, top and bottom drawables are kept as
        // they were.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The current right drawable is read from the view, so a touch is only treated as a clear
        // tap while the icon is shown.
        Drawable end = getCompoundDrawables()[2];
        // The hit zone runs from the icon's left edge to the view's right edge. For example, width
        // 500, right padding 20 and a 48px icon give x >= 432. Only the finger-up event is taken;
        // earlier events of the gesture go to the EditText as usual.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
