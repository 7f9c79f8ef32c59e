/*
 * Shows a dialog that either sets a first payment password (mode 1) or changes it after SMS
 * verification (any other mode). onCreateView inflates the layout, hides or shows the phone and
 * code rows by mode, and creates the resend timer only in change mode. onClick validates input and
 * calls sendMssCode, setPaypwd or resetPaypwd. Each of these posts a request through HttpClient
 * with this dialog as callback and request id 3, 1 or 2. httpSuccess routes replies by that id, so
 * the ids in the senders and the branches there must stay in step, and onCreateView must run
 * before any click or reply because every handler reads the view fields it assigns.
 */
package app.dialog5;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.draravia.commlib.utils.EncryptUtils;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.commlib.utils.StringUtils;
import com.draravia.commlib.widget.ClearEditText;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.PasswordSettingBean;
import com.draravia.ydd.bean.mine.UserInfoBean;
import com.draravia.ydd.evenbus.UpUserEvenBus;

import callback.HttpCallback2;

import callback.HttpClient;

import api.ApiService;

import app.network.ApiFactory;

import app.json.JsonUtils;

import app.ui.AppSession;

import toast.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付密码设置对话框
 * <p>
 * 该对话框根据mode值显示不同的界面：
 * - mode=1：首次设置支付密码，只需输入两次密码并确认
 * - mode≠1：修改支付密码，需要输入手机号、验证码和两次新密码
 * </p>
 * <p>
 * 功能特点：
 * 1. 两种模式：首次设置和修改密码
 * 2. 短信验证码功能（修改模式）
 * 3. 密码格式验证（必须为数字）
 * 4. 倒计时重新发送验证码
 * 5. 密码一致性校验
 * 6. 支付设置成功后的回调机制
 * </p>
 */
public class PayPasswordSettingDialog extends BaseDialog<PayPasswordSettingDialog> implements View.OnClickListener, HttpCallback2 {
    /**
     * onCreateView reads mode for the layout and onClick reads it for validation; only the value 1
     * selects first-time setup, and every other int selects the change flow.
     */
    public int mode; // 模式：1=首次设置，其他=修改密码
    public TextView titleText, codeButton, confirmButton, passwordLabel; // 标题、获取验证码按钮、确认按钮、密码标签
    public ImageView closeImage; // 关闭图标
    public LinearLayout mobileLayout, codeLayout; // 手机号布局、验证码布局
    /**
     * May be null; it is invoked only after a successful first-time set (request id 1), never
     * after a change.
     */
    public PasswordSetCallback callback; // 密码设置回调接口
    public ClearEditText mobileEdit, codeEdit, passwordEdit, confirmPasswordEdit; // 手机号输入、验证码输入、密码输入、确认密码输入
    /**
     * Only the change branch of onCreateView creates this timer, so it stays null in mode 1;
     * analysisData starts it when an SMS request succeeds.
     */
    public SendCodeTimer countDownTimer; // 发送验证码倒计时器

    /**
     * 构造函数
     * @param context 上下文环境
     * @param mode 模式：1=首次设置支付密码，其他=修改支付密码
     * @param callback 密码设置回调接口
     */
    public PayPasswordSettingDialog(Context context, int mode, PasswordSetCallback callback) {
        super(context);
        this.mode = mode;
        this.callback = callback;
    }

    /**
     * 发送手机验证码
     * @param phoneNum 手机号码
     */
    public final void sendMssCode(String phoneNum) {
        // The body is a JSON object with a single "phone" key, wrapped by ApiFactory; sendSms also
        // receives the session token, and id 3 sends the reply to analysisData via httpSuccess.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phoneNum);
            HttpClient.request(ApiFactory.getInstance()
                            .create(ApiService.class)
                            .sendSms(ApiFactory.getInstance().toRequestBody(jsonObject.toString()), AppSession.getToken2()),
                    this, 3);

        } catch (JSONException e) {
            // If put fails, the stack is printed, no request is sent and the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * 解析短信发送结果
     * @param result 服务器返回的结果
     */
    public final void analysisData(String result) {
        // Expects a top-level "status" string and compares it with "ok" case-sensitively; any
        // other value shows the server's "msg", and a missing key throws JSONException and reaches
        // the generic toast below.
        try {
            JSONObject jsonObject = new JSONObject(result);
            String data = jsonObject.getString("status");
            if (data.equals("ok")) {
                ToastUtils2.show(mContext, "验证码发送成功，请查收！");
                // The code button is disabled only by the timer's ticks, so until the server
                // confirms, further taps can send more requests.
                countDownTimer.start();

            } else {
                ToastUtils2.show(mContext, jsonObject.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils2.show(mContext, "数据解析错误，请重试");
        }
    }

    /**
     * 设置支付密码
     * @param payPassword 支付密码
     */
    public final void setPaypwd(String payPassword) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the encrypted form goes under "pwd", so the typed password never enters the
            // JSON; unlike sendMssCode, no token is passed, and id 1 selects the first-time branch
            // in httpSuccess.
            jsonObject.put("pwd", EncryptUtils.encrypt(payPassword));//加密
            HttpClient.request(ApiFactory.getInstance()
                            .create(ApiService.class)
                            .setPayPassword(ApiFactory.getInstance().toRequestBody(jsonObject.toString())),
                    this, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码按钮（供内部类使用）
     * @param paySettingDialog 对话框实例
     * @return 验证码按钮
     */
    public static TextView getCodeButton(PayPasswordSettingDialog paySettingDialog) {
        // Used by SendCodeTimer; it reads codeButton at call time, so it returns null before
        // onCreateView has run.
        return paySettingDialog.codeButton;
    }

    /**
     * 重置支付密码
     * @param payPassword 新密码
     * @param mssCode 短信验证码
     */
    public final void resetPaypwd(String payPassword, String mssCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The change request carries the raw "code" and the encrypted "pwd"; the phone number
            // is checked locally but not sent, and id 2 selects the change branch.
            jsonObject.put("code", mssCode);//验证码
            jsonObject.put("pwd", EncryptUtils.encrypt(payPassword));//密码
            HttpClient.request(ApiFactory.getInstance()
                            .create(ApiService.class)
                            .resetPayPassword(ApiFactory.getInstance().toRequestBody(jsonObject.toString())),
                    this, 2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * HTTP请求失败回调（空实现）
     * @param error 错误信息
     * @param requestId 请求ID
     */
    @Override
    public void httpFail(String error, int requestId) {
    }

    /**
     * HTTP请求成功回调
     * @param result 服务器返回的结果
     * @param requestId 请求ID：1=设置密码，2=重置密码，3=发送验证码
     */
    @Override
    public void httpSuccess(String result, int requestId) {
        // Every reply is parsed into PasswordSettingBean first, including SMS replies, which
        // analysisData then parses again from the raw string; if the bean is null for id 1 or 2,
        // no branch matches and nothing is shown.
        PasswordSettingBean bean = JsonUtils.fromJson(result, PasswordSettingBean.class);
        if (requestId == 3) { // 发送验证码请求
            analysisData(result);

        } else if (bean != null && bean.getStatus().equals("ok")) { // 密码设置/重置请求成功
            if (requestId == 1) { // 首次设置支付密码
                // 发送事件总线通知用户信息更新
                EventBus.getDefault().post(new UpUserEvenBus());
                ToastUtils2.show(mContext, "设置密码成功");
                dismiss(); // 关闭对话框
                SystemUtils.hideSoftInput(confirmPasswordEdit); // 隐藏软键盘

                // 执行密码设置回调
                if (callback != null) {
                    callback.onPasswordSet();
                }

            } else { // 修改支付密码
                ToastUtils2.show(mContext, "修改密码成功");
                dismiss(); // 关闭对话框
                SystemUtils.hideSoftInput(confirmPasswordEdit); // 隐藏软键盘
            }

        } else if (bean != null) { // 请求失败
            // Prefixing with "" turns a null msg into the text "null" instead of throwing.
            ToastUtils2.show(mContext, "" + bean.getMsg());
            SystemUtils.hideSoftInput(confirmPasswordEdit); // 隐藏软键盘
        }
    }

    /**
     * 点击事件处理
     * @param v 被点击的View
     */
    @Override
    public void onClick(View v) {
        // The ids match the three views given this listener in onCreateView.
        switch (v.getId()) {
            case R.id.dialog_pay_password_setting_close_im: // 点击关闭按钮
                dismiss(); // 关闭对话框
                SystemUtils.hideSoftInput(confirmPasswordEdit); // 隐藏软键盘
                break;

            case R.id.dialog_pay_password_setting_code_bt: // 点击获取验证码按钮
                // In change mode the field is prefilled from AppSession and disabled, so these
                // checks mostly fire when the session has no phone.
                String phoneNumber = mobileEdit.getText().toString().trim();
                if (StringUtils.isEmpty(phoneNumber)) {
                    ToastUtils2.show(mContext, "请输入手机号码");
                    return;
                }
                if (!StringUtils.isMobileNumber(phoneNumber)) {
                    ToastUtils2.show(mContext, "请输入正确的手机号码");
                    return;
                }
                sendMssCode(phoneNumber); // 发送验证码
                break;

            case R.id.dialog_pay_password_setting_confirm_bt: // 点击确认按钮
                if (mode == 1) { // 首次设置模式
                    // 验证密码格式
                    if (!StringUtils.isNumeric(passwordEdit.getText().toString())) {
                        ToastUtils2.show(mContext, "密码为数字");
                        return;
                    }
                    // 验证两次密码是否一致
                    if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                        ToastUtils2.show(mContext, "两次密码输入一样");
                        return;
                    }
                    // 提交密码设置
                    setPaypwd(confirmPasswordEdit.getText().toString());

                } else { // 修改密码模式
                    // 验证手机号
                    if (StringUtils.isEmpty(mobileEdit.getText().toString())) {
                        ToastUtils2.show(mContext, "请输入手机号码");
                        return;
                    }
                    if (!StringUtils.isMobileNumber(mobileEdit.getText().toString())) {
                        ToastUtils2.show(mContext, "输入正确的手机号");
                        return;
                    }
                    // 验证验证码
                    if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                        ToastUtils2.show(mContext, "输入验证码");
                        return;
                    }
                    // 验证密码格式
                    if (!StringUtils.isNumeric(passwordEdit.getText().toString())) {
                        ToastUtils2.show(mContext, "密码为数字");
                        return;
                    }
                    // 验证两次密码是否一致
                    if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                        ToastUtils2.show(mContext, "两次密码输入一样");
                        return;
                    }
                    // 提交密码重置
                    resetPaypwd(passwordEdit.getText().toString(), codeEdit.getText().toString());
                }
                break;
        }
    }

    /**
     * 创建对话框视图
     * @return 对话框视图
     */
    @Override
    public View onCreateView() {
        setCanceledOnTouchOutside(true); // 可点击对话框外部关闭

        // Every id below must exist in dialog_pay_password_setting, because each result is cast
        // and later dereferenced without a null check.
        View inflate = View.inflate(mContext, R.layout.dialog_pay_password_setting, null);
        closeImage = (ImageView) inflate.findViewById(R.id.dialog_pay_password_setting_close_im);
        titleText = (TextView) inflate.findViewById(R.id.dialog_pay_password_setting_title_tv);
        mobileLayout = (LinearLayout) inflate.findViewById(R.id.dialog_pay_password_setting_mobile_layout);
        mobileEdit = (ClearEditText) inflate.findViewById(R.id.dialog_pay_password_setting_mobile_ed);
        codeLayout = (LinearLayout) inflate.findViewById(R.id.dialog_pay_password_setting_code_layout);
        codeEdit = (ClearEditText) inflate.findViewById(R.id.dialog_pay_password_setting_code_ed);
        codeButton = (TextView) inflate.findViewById(R.id.dialog_pay_password_setting_code_bt);
        passwordLabel = (TextView) inflate.findViewById(R.id.dialog_pay_password_setting_password_tv);
        passwordEdit = (ClearEditText) inflate.findViewById(R.id.dialog_pay_password_setting_password_ed);
        confirmPasswordEdit = (ClearEditText) inflate.findViewById(R.id.dialog_pay_password_setting_confirm_password_ed);
        confirmButton = (TextView) inflate.findViewById(R.id.dialog_pay_password_setting_confirm_bt);

        // 设置点击事件监听器
        closeImage.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // 根据模式设置界面
        if (mode == 1) { // 首次设置模式
            titleText.setText("支付设置");
            passwordLabel.setText("支付密码");
            mobileLayout.setVisibility(View.GONE); // 隐藏手机号布局
            codeLayout.setVisibility(View.GONE); // 隐藏验证码布局

        } else { // 修改密码模式
            // With 60000 ms in total and a 1000 ms interval, the button label counts down roughly
            // once a second until onFinish re-enables it.
            countDownTimer = new SendCodeTimer(60000, 1000); // 初始化倒计时器（60秒，每秒一次）
            titleText.setText("修改支付密码");
            passwordLabel.setText("新支付密码");

            // 从用户信息中获取手机号
            UserInfoBean.ResBean userInfo = AppSession.getUserInfo();
            if (userInfo != null) {
                mobileEdit.setText(userInfo.getPhone());
            }
            mobileEdit.setEnabled(false); // 禁用手机号编辑
            mobileLayout.setVisibility(View.VISIBLE); // 显示手机号布局
            codeLayout.setVisibility(View.VISIBLE); // 显示验证码布局
        }

        return inflate;
    }

    /**
     * 显示前回调（空实现）
     */
    @Override
    public void setUiBeforShow() {
    }

    /**
     * 密码设置回调接口
     * <p>密码设置成功后的回调方法</p>
     */
    public interface PasswordSetCallback {
        /**
         * Called after dismiss, and only for a first-time set.
         */
        void onPasswordSet();
    }

    /**
     * 发送验证码倒计时器
     * <p>
     * 实现功能：
     * 1. 倒计时显示剩余时间
     * 2. 倒计时期间禁用获取验证码按钮
     * 3. 倒计时结束后恢复按钮状态
     * </p>
     */
    public class SendCodeTimer extends CountDownTimer {
        /**
         * 构造函数
         * @param millisInFuture 总时间（毫秒）
         * @param countDownInterval 间隔时间（毫秒）
         */
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            // The inner class is non-static; it reaches the dialog's button through
            // PayPasswordSettingDialog.this.
            super(millisInFuture, countDownInterval);
        }

        /**
         * 倒计时结束回调
         */
        public void onFinish() {
            // Re-enables the button and relabels it "重新获取", so after the first countdown the label
            // no longer shows the layout's original text.
            PayPasswordSettingDialog.getCodeButton(PayPasswordSettingDialog.this).setEnabled(true); // 启用按钮
            PayPasswordSettingDialog.getCodeButton(PayPasswordSettingDialog.this).setText("重新获取"); // 恢复按钮文本
        }

        /**
         * 倒计时进行中回调
         * @param millisUntilFinished 剩余时间（毫秒）
         */
        public void onTick(long millisUntilFinished) {
            // The button is disabled again on every tick, and integer division truncates the
            // seconds: 59400 ms shows "59秒后获取" and 1500 ms shows "1秒后获取".
            PayPasswordSettingDialog.getCodeButton(PayPasswordSettingDialog.this).setEnabled(false); // 禁用按钮
            PayPasswordSettingDialog.getCodeButton(PayPasswordSettingDialog.this).setText((millisUntilFinished / 1000) + "秒后获取"); // 显示剩余时间
        }
    }
}
