/*
 * Normalises a numeric EditText as the user types. A leading "0" directly followed by another
 * character other than "." is dropped, and text that starts with "." becomes "0.". Either rewrite
 * puts the cursor at the end.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class LeadingZeroWatcher implements TextWatcher {
    public EditText editText;

    public LeadingZeroWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 在文本发生改变之前调用
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();

        // A lone "0" is left alone, and "0." is kept so decimals can be typed.
        if (text.startsWith("0")) {
            // 当输入框中以 0 开头时，检查长度是否大于等于 2
            if (text.length() >= 2) {
                String stringWithoutLeadingZero = text.substring(1);
                String nextCharacter = String.valueOf(text.charAt(1));

                // 判断后面是否跟着点号 .
                if (".".equals(nextCharacter)) {
                    // 保留 0
                    return;
                } else {
                    // 去掉前导零
                    editText.setText(stringWithoutLeadingZero);
                    editText.setSelection(stringWithoutLeadingZero.length());
                }
            }
        } else if (text.startsWith(".")) {
            // 当输入框中以点号 . 开头时，自动填充 0 在前面
            editText.setText("0" + ".");
            editText.setSelection(editText.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 在文本发生改变之后调用
    }
}
