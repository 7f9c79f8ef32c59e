/*
 * Collects a phone number and starts VerificationCodeAct with it under "mobile" and the login type
 * id under loginTypeKey. init reads the login type from the launching intent, with phone login as
 * the default, and sets the title to match. setListeners wires the submit and back buttons.
 * onEvent closes this screen when a FinishLoginEventBus of type 0 arrives, which
 * VerificationCodeAct posts once login or block handling ends.
 */
package com.draravia.ydd.activity.login;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.StringUtils;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.commlib.widget.ClearEditText;
import com.draravia.ydd.R;
import com.draravia.ydd.evenbus.FinishLoginEventBus;

import org.greenrobot.eventbus.Subscribe;

public class PhoneLoginAct extends BaseActivity {

    /**
     * Extra key shared with VerificationCodeAct, which reads the type under the same key.
     */
    public static String loginTypeKey = "loginType";

    public TextView titleView;
    public TextView descView;
    public ClearEditText phoneInput;
    public TextView loginButton;
    public int loginType;

    /**
     * Works on the trimmed text. An empty value or one failing StringUtils.isPhoneNumber shows a
     * toast and returns before the next screen starts.
     */
    private void onLoginClick(View v) {
        String phone = phoneInput.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            toastShort("请输入手机号码");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            toastShort("请输入正确的手机号码");
            return;
        }
        SystemUtils.hideKeyboard(this);
        Intent intent2 = new Intent(this, VerificationCodeAct.class);
        intent2.putExtra("mobile", phone);
        intent2.putExtra(loginTypeKey, loginType);
        startActivity(intent2);
    }

    private void onBackClick(View v) {
        SystemUtils.hideKeyboard(this);
        finishActivity();
    }

    @Override
    public void init() {
        hideTitleBarView();
        titleView = findViewById(R.id.login_phone_title);
        descView = findViewById(R.id.login_phone_desc);
        phoneInput = findViewById(R.id.login_phone_phone);
        phoneInput.setButtonPadding(8);
        phoneInput.requestFocus();
        // Together with requestFocus above, this opens the keyboard on the number field as the
        // screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        loginButton = findViewById(R.id.login_phone_login);

        // An intent without the extra falls back to id 1, phone login.
        loginType = getIntent().getIntExtra(loginTypeKey, LoginTypeEnum.LOGIN_TYPE_PHONE.getId());
        LoginTypeEnum loginTypeEnum = LoginTypeEnum.getName(loginType);
        // For an unknown id the title keeps its layout text, but the raw id is still forwarded,
        // and VerificationCodeAct then closes at once.
        if (loginTypeEnum != null) {
            switch (loginTypeEnum) {
                case LOGIN_TYPE_PHONE:
                    titleView.setText("登录解锁更多精彩内容");
                    break;
                case LOGIN_TYPE_BINDING:
                    titleView.setText("绑定手机获取更多精彩内容");
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onEvent(FinishLoginEventBus finishLoginEventBus) {
        if (finishLoginEventBus.type == 0) {
            finishActivity();
        }
    }

    @Override
    public void setListeners() {
        loginButton.setOnClickListener(v -> onLoginClick(v));
        findViewById(R.id.login_iv_left).setOnClickListener(v -> onBackClick(v));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login_phone;
    }
}
