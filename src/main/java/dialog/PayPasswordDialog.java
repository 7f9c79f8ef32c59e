/*
 * A FlycoDialog-based dialog that builds its whole view in code: a title, a numeric password field
 * capped at PASSWORD_LENGTH digits, and a hidden error line. Each edit reaches afterTextChanged,
 * which hands the text to the OnPasswordListener once it holds six digits. The caller checks the
 * password and, if it is wrong, calls showError(), which empties the field and reveals the error
 * line. The listener must be set before the sixth digit is typed, and showError needs the views
 * that onCreateView builds.
 */
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

/**
 * 支付密码: a six-digit numeric password input. The page that verifies the password keeps the
 * dialog open on a wrong password and calls showError().
 */
public class PayPasswordDialog extends BaseDialog<PayPasswordDialog> {

    /** The length of a pay password; the listener hears the password once it is complete. */
    public static final int PASSWORD_LENGTH = 6;

    public interface OnPasswordListener {
        void onPassword(String password);
    }

    private EditText passwordInput;
    private TextView errorText;
    private OnPasswordListener listener;

    public PayPasswordDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        // dp2px converts the 20 dp padding to pixels for the device's density.
        root.setPadding(dp2px(20), dp2px(20), dp2px(20), dp2px(20));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp2px(10));
        root.setBackground(background);

        TextView title = new TextView(mContext);
        title.setText("请输入支付密码");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        passwordInput = new EditText(mContext);
        // The number class with the password variation gives a digits-only keyboard and masked
        // characters.
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordInput.setGravity(Gravity.CENTER);
        // LengthFilter drops input beyond six characters, so the text never grows past the length
        // the watcher checks for.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires whenever an edit leaves exactly six digits. Typing the sixth digit fires
                // it, and deleting one digit and retyping fires it again with the new text.
                if (s.length() == PASSWORD_LENGTH && listener != null) {
                    listener.onPassword(s.toString());
                }
            }
        });
        root.addView(passwordInput);

        errorText = new TextView(mContext);
        errorText.setText("支付密码错误，请重新输入");
        errorText.setTextColor(Color.parseColor("#F93B3B"));
        errorText.setGravity(Gravity.CENTER);
        // GONE rather than INVISIBLE, so the dialog reserves no room for the message until
        // showError is called.
        errorText.setVisibility(View.GONE);
        root.addView(errorText);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        // The dialog's width is 0.8 of the screen width.
        widthScale(0.8f);
    }

    public PayPasswordDialog setOnPasswordListener(OnPasswordListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Clears the wrong password and says so.
     */
    public void showError() {
        // Clearing the field runs afterTextChanged with length 0, which does not reach the
        // listener.
        passwordInput.setText("");
        // The error line stays shown while the user types again.
        errorText.setVisibility(View.VISIBLE);
    }
}
