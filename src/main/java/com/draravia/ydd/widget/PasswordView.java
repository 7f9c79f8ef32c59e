/*
 * A six-box PIN display driven by one EditText, which takes focus when the view is inflated. Each
 * text change blanks all six boxes, then fills one "*" per character of the trimmed input,
 * starting from the left. The listener is notified on every change that leaves non-empty input,
 * not only when six characters are in. getPassword returns the trimmed text, and clearPassword
 * empties the EditText, which also blanks the boxes through the same watcher.
 */
package com.draravia.ydd.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draravia.ydd.R;

import java.util.ArrayList;
import java.util.List;

public class PasswordView extends FrameLayout {
    public EditText passwordEditText;
    public OnPassWordChangeListener listener;

    public PasswordView(@NonNull Context context) {
        this(context, null, 0);
    }

    public PasswordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        View inflate = LayoutInflater.from(context).inflate(R.layout.password_view, this);
        passwordEditText = inflate.findViewById(R.id.pay_password_et);
        final TextView one = inflate.findViewById(R.id.password_view_rtv_one);
        final TextView two = inflate.findViewById(R.id.password_view_rtv_two);
        final TextView three = inflate.findViewById(R.id.password_view_rtv_three);
        final TextView four = inflate.findViewById(R.id.password_view_rtv_four);
        final TextView five = inflate.findViewById(R.id.password_view_rtv_five);
        final TextView six = inflate.findViewById(R.id.password_view_rtv_six);
        // Box order matches character position: index 0 shows the first character.
        final List<TextView> pwdBoxes = new ArrayList<>();
        pwdBoxes.add(one);
        pwdBoxes.add(two);
        pwdBoxes.add(three);
        pwdBoxes.add(four);
        pwdBoxes.add(five);
        pwdBoxes.add(six);
        passwordEditText.requestFocus();
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing first is what makes deletions show. Going from "123" to "12" empties
                // the third box before two stars are drawn again.
                for (TextView box:pwdBoxes){
                    box.setText("");
                }
                // The input is trimmed, so leading or trailing spaces fill no box. An all-space
                // input counts as empty and does not reach the listener.
                String pwd = s.toString().trim();
                if (!TextUtils.isEmpty(pwd)){
                    for (int i=0;i<pwd.length();i++){
                        pwdBoxes.get(i).setText("*");
                    }
                    if (listener != null){
                        listener.onPasswordInput();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public String getPassword(){
        return passwordEditText.getText().toString().trim();
    }

    public void clearPassword(){
        passwordEditText.setText("");
    }

    public void setOnPassWordChangeListener(OnPassWordChangeListener listener){
        this.listener = listener;
    }

    public interface OnPassWordChangeListener{
        void onPasswordInput();
    }
}
