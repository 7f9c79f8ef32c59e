/*
 * Binds a phone number to the signed-in account, either by a carrier one-tap flow or by an SMS
 * code typed into a manual form. init first checks permissions; once all are granted, preLogin2
 * pre-fetches the number through RichAuth, openAuthPage shows a custom authorisation page, and a
 * token result goes to fetchPhoneNumber, whose number reaches bindPhone with phone_type 2. Most
 * failures on that chain make bindLayout visible, where sending a code starts a 60-second
 * countdown and submit calls bindPhone with phone_type 1. A successful bind refreshes the cached
 * user info, posts update events and closes the screen.
 */
package com.draravia.fruit.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import api.ApiService;

import callback.HttpCallback2;
import callback.HttpClient;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.commlib.utils.StringUtils;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.commlib.widget.ClearEditText;
import com.draravia.fruit.eventbus.UpdateMengEventBus;
import com.draravia.ydd.R;
import com.draravia.ydd.activity.login.LoginTypeEnum;
import com.draravia.ydd.bean.mine.UserInfoBean;
import com.draravia.ydd.evenbus.MainUserInfoEventBus;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;
import com.rich.oauth.util.RichLogUtil;

import org.greenrobot.eventbus.EventBus;

import app.json.JsonUtils;

import log.LogUtils;

import app.network.ApiClient;
import app.network.ApiFactory;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import phone.PhoneNumberHelper;

import app.ui.AppSession;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机绑定
 */
public class PhoneBandActivity extends BaseActivity implements HttpCallback2 {

    public static final String TAG = "PhoneBandActivity";
    /**
     * The manual SMS form. Permission, pre-login, auth-page and number-lookup failures set it
     * visible so the user can bind by code instead.
     */
    public LinearLayout bindLayout;
    public ClearEditText phoneInput, codeInput;
    public TextView codeTimeView, submitView;
    /**
     * Replaced by a new timer on each send-code click that passes validation.
     */
    public CodeCountDownTimer countDownTimer;
    public LoginTypeEnum loginType;

    public int bindType = 1;

    public static final int TYPE_SMS = 1, TYPE_TOKEN = 2, TYPE_OTHER = 3;

    //需要的权限
    public final String[] requiredPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Layout for the manual form. The one-tap page uses a separate layout, inflated in
     * createAuthView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_phoneband;
    }

    /**
     * Views must be looked up before requestPermissions runs, because its callbacks may set
     * bindLayout visible.
     */
    @Override
    public void init() {
        initTitleBar("绑定手机", false);
        bindLayout = findView(R.id.act_phoneband);
        phoneInput = findView(R.id.login_phone_phone);
        codeInput = findView(R.id.login_phone_yzmz);
        codeTimeView = findView(R.id.login_code_time);
        submitView = findView(R.id.dialog_log_submit);
        // 预取号
        requestPermissions();
    }

    @Override
    public void setListeners() {
        mBackImageView.setOnClickListener(v -> onBackClick(v));
        codeTimeView.setOnClickListener(v -> onSendCodeClick(v));
        submitView.setOnClickListener(v -> onSubmitClick(v));
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * 发送验证码
     */
    private void onSendCodeClick(View view) {
        // Send-code validation: empty input and numbers failing StringUtils.isMobileNumber each
        // stop with their own toast before any timer or request starts.
        final String phone = phoneInput.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            toastShort("请输入手机号码");
            return;
        }
        if (!StringUtils.isMobileNumber(phone)) {
            toastShort("请输入正确的手机号码");
            return;
        }
        SystemUtils.hideKeyboard(this);

        // 60 000 ms total with a 1 000 ms step gives roughly one onTick per second. The button
        // stays disabled until onFinish.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
        loginType = LoginTypeEnum.getName(2);
        // requestSmsCode picks the endpoint from loginType, so the value taken from
        // LoginTypeEnum.getName(2) decides which API is called.
        requestSmsCode(loginType, phone);
    }

    private void onSubmitClick(View view) {
        final String phone = phoneInput.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            toastShort("请输入手机号码");
            return;
        }
        if (!StringUtils.isMobileNumber(phone)) {
            toastShort("请输入正确的手机号码");
            return;
        }
        final String code = codeInput.getText().toString().trim();
        // The code must be exactly 6 characters after trimming; "12345" or "1234567" are rejected
        // before any request.
        if (StringUtils.isEmpty(code) || 6 != code.length()) {
            toastShort("请输入正确的验证码");
            return;
        }
        // phone_type 1 marks an SMS bind, and bindPhone's success path then hides the keyboard
        // rather than closing the auth page.
        bindPhone(phone, code, 1);
    }

    /**
     * 创建授权页面控件
     */
    public final View createAuthView(Context context) {
        // The full-screen wrapper only supplies layout params: inflate is called with attachToRoot
        // false, so login_root is returned without the wrapper as its parent.
        RelativeLayout fullScreenView = new RelativeLayout(context);
        fullScreenView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout login_root = (RelativeLayout) inflater.inflate(R.layout.act_phoneband, fullScreenView, false);
        login_root.findViewById(R.id.cmcc_ouath_navi_return).setOnClickListener(v -> onCloseAuthPage(v));
        TextView dialog_log_msg_txt = login_root.findViewById(R.id.cmcc_ouath_state_text);
        // Operator codes "1", "2" and "3" each set a different provider credit line; any other
        // value leaves the text as the layout defines it.
        String carrier = RichAuth.getInstance().getOperatorType(this);
        switch (carrier) {
            case "1":
                dialog_log_msg_txt.setText("手机认证服务由中国移动提供");
                break;
            case "2":
                dialog_log_msg_txt.setText("手机认证服务由中国联通提供");
                break;
            case "3":
                dialog_log_msg_txt.setText("手机认证服务由中国电信提供");
                break;
        }

        // Both the return button and the other-login button close the auth page and reveal the
        // manual form, so the two handlers behave the same.
        login_root.findViewById(R.id.cmcc_ouath_other_login).setOnClickListener(v -> onOtherLoginClick(v));
        return login_root;
    }

    private void onCloseAuthPage(View view) {
        RichLogUtil.e("退出页面");
        RichAuth.getInstance().closeOauthPage();
        bindLayout.setVisibility(View.VISIBLE);
    }

    private void onOtherLoginClick(View view) {
        RichLogUtil.e("退出页面");
        RichAuth.getInstance().closeOauthPage();
        bindLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Callback for requestSmsCode. It is reached for both action codes 1 and 2 and shows the same
     * toast for either.
     */
    @Override
    public void httpSuccess(String data, int action) {
        dismissDialog();
        toastShort("短信发送成功");
    }

    @Override
    public void httpFail(String errorMsg, int action) {

    }

    /**
     * Drives the send-code button label. While ticking, the button is disabled and greyed; at the
     * end it is re-enabled in the accent colour.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture 表示以毫秒为单位 倒计时的总数
         *                       <p>
         *                       例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeTimeView.setEnabled(true);
            codeTimeView.setText("重新获取");
            codeTimeView.setTextColor(ContextCompat.getColor(PhoneBandActivity.this, R.color.color_FE514F));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            codeTimeView.setEnabled(false);
            // Integer division truncates the seconds: 58 997 ms left shows "58秒后重新获取".
            codeTimeView.setText((millisUntilFinished / 1000) + "秒后重新获取");
            codeTimeView.setTextColor(ContextCompat.getColor(PhoneBandActivity.this, R.color.color_C0C0C0));
        }
    }


    /**
     * 发送短信验证码
     */
    public final void requestSmsCode(LoginTypeEnum type, String phone) {
        try {
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("phone", phone);
            // LOGIN_TYPE_PHONE goes to sendVerifyCode without a token and tags the reply action 2.
            // Every other type goes to sendSms with the session token and action 1. Both replies
            // come back to this activity's httpSuccess or httpFail.
            if (type == LoginTypeEnum.LOGIN_TYPE_PHONE) {
                HttpClient.sendWithAction(ApiClient.getService().sendVerifyCode(ApiClient.toRequestBody(bodyJson.toString())), this, 2);
            } else {
                HttpClient.sendWithAction(ApiClient.getService().sendSms(ApiClient.toRequestBody(bodyJson.toString()), AppSession.getToken2()), this, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 申请权限
     */
    public final void requestPermissions() {
        // If every permission is already granted, pre-login starts at once and no system dialog
        // appears.
        if (XXPermissions.isGranted(this, requiredPermissions)) {
            // 已经授予所有权限，可以进行预登录
            preLogin2();
            return;
        }

        XXPermissions.with(this)
                // 申请所需权限
                .permission(requiredPermissions)
                // 使用链式调用设置监听，在申请权限流程完成后有回调
                .request(new OnPermissionCallback() {
                    @Override
                    // allGranted为true说明所有请求的权限都被授予
                    // allGranted为false说明至少有一个权限没有被授予
                    public void onGranted(List<String> grantedList, boolean allGranted) {
                        // Pre-login runs only when all three permissions are granted. A partial
                        // grant falls back to the manual form.
                        if (allGranted) {
                            // 所有权限已授予，可以进行预登录
                            preLogin2();
                        } else {
                            // 部分权限未被授予
                            bindLayout.setVisibility(View.VISIBLE);
                            toastShort("获取部分权限成功，但部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedList, boolean alwaysDeniedPermission) {
                        // On a permanent denial the manual form is shown and the app settings page
                        // is opened for the listed permissions. On an ordinary denial only the
                        // form and a toast appear.
                        if (alwaysDeniedPermission) {
                            // 权限被永久拒绝，引导用户到设置里手动授予
                            toastShort("拒绝授权,一键绑定不可用");
                            bindLayout.setVisibility(View.VISIBLE);
                            XXPermissions.startPermissionActivity(PhoneBandActivity.this, deniedList);
                        } else {
                            bindLayout.setVisibility(View.VISIBLE);
                            toastShort("获取权限失败,一键绑定不可用");
                        }
                    }
                });
    }

    /**
     * 预取号
     */
    public final void preLogin2() {

        // The loading dialog is dismissed in both pre-login callbacks, so it cannot outlive either
        // result.
        showLoadingDialog("加载中...");
        RichAuth.getInstance().preLogin(PhoneBandActivity.this, new PreLoginCallback() {
            @Override
            public void onPreLoginSuccess() {
                dismissDialog();
                RichLogUtil.e("预登录成功");
                openAuthPage();
            }

            @Override
            public void onPreLoginFailure(String msg) {
                dismissDialog();
                RichLogUtil.e("预登录失败:" + msg);
                bindLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 发起取号
     */
    public final void fetchPhoneNumber(String accessCode, String uniqueId) {
        // A fresh helper is created on each call. The callback must be set before getPhoneNumber,
        // or the result would have nowhere to go.
        PhoneNumberHelper phoneNumberHelper = new PhoneNumberHelper(this);
        // 设置回调监听
        phoneNumberHelper.setCallback(new PhoneNumberHelper.PhoneNumberCallback() {
            @Override
            public void onSuccess(String phoneNumber) {
                // 回调处理逻辑放到主线程进行处理
                runOnUiThread(() -> onPhoneNumberResult(phoneNumber));
            }

            @Override
            public void onFailure(String phoneNumber) {
                toastShort("请使用其他绑定方式");
                RichLogUtil.e("获取号码失败: " + phoneNumber);
                bindLayout.setVisibility(View.VISIBLE);
            }

            private void onPhoneNumberResult(String phoneNumber) {
                RichLogUtil.e("取号返回: " + phoneNumber);
                // One-tap binds send an empty code and phone_type 2, so a successful bind closes
                // the auth page.
                bindPhone(phoneNumber, "", 2);
            }
        });
        // 设置监听之后可以调用方法
        phoneNumberHelper.getPhoneNumber(accessCode, uniqueId);
    }


    public final void openAuthPage() {
        UIConfigBuild.Builder configBuilder = new UIConfigBuild.Builder();
        // The auth page uses the custom view from createAuthView, which carries the provider
        // credit and the return and other-login buttons.
        configBuilder.setAuthContentView(createAuthView(this));
        configBuilder.setStatusBar(Color.BLACK, false);//状态栏颜色，是否透明
        configBuilder.setNumberColor(Color.argb(255, 0, 0, 10));//电话栏字体颜色
        configBuilder.setNumberOffsetX(0);//电话栏X轴偏移
        // Offsets, widths and heights here are plain numbers handed to RichAuth's UIConfigBuild;
        // their unit is set by that library.
        configBuilder.setNumFieldOffsetY(130);//电话栏Y轴偏移
        configBuilder.setLoginBtnBg(R.drawable.selector_button_login_cucc);//	登录按钮背景资源
        configBuilder.setLoginBtnText("一键绑定，立即开聊");//登录按钮文字
        configBuilder.setLoginBtnWidth(300);//登录按钮宽度
        configBuilder.setLoginBtnHight(48);//登录按钮高度
        configBuilder.setLoginBtnTextColor(Color.WHITE);//登录按钮文字颜色
        configBuilder.setLogBtnOffsetY_B(200);//登录按钮相对于授权页面底部 Y轴偏移
        configBuilder.setLogBtnOffsetY(212);//登录按钮相对于授权页面顶部 Y轴偏移
        configBuilder.setLogBtnMarginLeft(35);//登录按钮相对于屏幕左边 X轴偏移
        configBuilder.setLogBtnMarginRight(35);//登录按钮相对于屏幕右边 X轴偏移
        // The privacy agreement starts unchecked.
        configBuilder.setProtocolSelected(false);//协议状态
        configBuilder.setPrivacyColor(Color.argb(0xFF, 0xFE, 0x56, 0x54), Color.argb(0xff, 0xBB, 0xBB, 0xBB));//隐私条文字颜色


        configBuilder.setPrivacyOffsetY(30);//运营商隐私条款Y轴偏移
        configBuilder.setPrivacyOffsetY_B(35);//运营商隐私条款Y轴偏移//相对于底部下方偏移
        configBuilder.setPrivacyMarginLeft(20);//隐私条款距离屏幕左侧距离。
        configBuilder.setPrivacyMarginRight(30);//隐私条款距离屏幕右侧距离。
        configBuilder.setPrivacyTextSize(12);
        configBuilder.setClauseBaseColor(0xff666666);//协议前属性文字颜色
        configBuilder.setClauseColor(0xFF0085D0);//协议文字颜色
        configBuilder.setIsGravityCenter(false);
        configBuilder.setPrivacyNavBgColor(0xff343434);
        configBuilder.setPrivacyNavTextColor(0xFF0000FF);
        configBuilder.setPrivacyNavTextSize(16);
        //弹窗模式配置（未启用）
        configBuilder.setAuthPageWindowMode(false)
                .setAuthPageWindowWith(300)
                .setAuthPageWindowHight(300)
                .setAuthPageWindowOffsetX(0)
                .setAuthPageWindowOffsetY(0)
                .setAuthPageWindowThemeId(R.style.loginDialog)
                .setAuthPageWindowBottom(0);

        //设置 授权页面进入动画//设置退出动画
        configBuilder.setAuthPageActIn("in_activity", "out_activity");
        configBuilder.setAuthPageActOut("in_activity", "out_activity");
        // The popup-window settings above are built with window mode false, so the page opens full
        // screen.
        UIConfigBuild uiConfigBuild = configBuilder.build();

        // Token success leads on to number lookup. Token failure and the other-login-way result
        // only show a toast; neither of these two callbacks makes bindLayout visible.
        RichAuth.getInstance().login(this, new TokenCallback() {
            @Override
            public void onOtherLoginWayResult() {
                RichLogUtil.e("使用其他方式登录");
                toastShort("请使用其他绑定方式");
            }

            @Override
            public void onTokenSuccessResult(String accessCode, String uniqueId) {
                RichLogUtil.e("token成功:" + accessCode);
                fetchPhoneNumber(accessCode, uniqueId);
            }

            @Override
            public void onTokenFailureResult(String msg) {
                RichLogUtil.e("onTokenFailureResult" + msg);
                toastShort("请使用其他绑定方式");
            }

            @Override
            public void onBackPressedListener() {
                RichLogUtil.e("返回监听事件");
            }
        }, uiConfigBuild);
    }


    /**
     * 绑定手机号
     */
    public final void bindPhone(String phone, String code, int phoneType) {
        // JSONObject.put only throws for non-finite numbers, so with these string and int values
        // the catch is not expected to run.
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("code", code);
            params.put("phone_type", phoneType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.send(ApiClient.getService().bindPhone(AppSession.getToken2(), ApiClient.toRequestBody(params.toString())), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int action) {
                try {
                    JSONObject dataJson = new JSONObject(data);
                    String status = dataJson.getString("status");
                    // Only the exact status "ok" counts as bound. Any other status shows the
                    // server's "msg" field; a missing field throws and lands in the parse-error
                    // toast.
                    if (status.equals("ok")) {
                        toastShort("绑定成功");
                        refreshUserInfo();
                        // phone_type 1 is the SMS path, where the keyboard may be open. Any other
                        // type is the one-tap path, where the RichAuth page is still showing and
                        // must be closed before finish.
                        if (phoneType == 1) {
                            SystemUtils.hideKeyboard(PhoneBandActivity.this);
                        } else {
                            // 退出授权页面
                            RichAuth.getInstance().closeOauthPage();
                        }
                        finish();
                    } else {
                        toastShort(dataJson.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toastShort("数据解析错误，请重试");
                }
            }

            @Override
            public void httpFail(String errorMsg, int action) {
                LogUtils.i("getVerificationCode  %s", errorMsg);
                toastShort(errorMsg);
            }
        });
    }

    /**
     * Static so it can be called without an activity instance; it uses only the application
     * context. A failed request leaves the stored user info unchanged.
     */
    public static void refreshUserInfo() {
        HttpClient.send(ApiFactory.getInstance().create(ApiService.class).getUserInfo2(), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int action) {
                UserInfoBean userInfo = JsonUtils.fromJson(data, UserInfoBean.class);
                // The response is stored only when it parses, has status "ok" and a non-null res,
                // so a bad reply never overwrites the saved copy.
                if (userInfo != null && "ok".equals(userInfo.getStatus()) && userInfo.getRes() != null) {
                    // The raw JSON string is saved rather than the parsed bean. The session cache
                    // is cleared straight after, so it will not keep serving the old data.
                    SharedPrefUtils.putPackageSpValue(BaseApplication.getAppContext(), "sp_user_info", data);
                    AppSession.clearUserInfoCache();
                    // 刷新主页用户信息
                    EventBus.getDefault().post(new MainUserInfoEventBus());
                    // Two events go out: one refreshes the main page's user info, the other is
                    // UpdateMengEventBus for its own subscribers.
                    EventBus.getDefault().post(new UpdateMengEventBus());
                }
            }

            @Override
            public void httpFail(String errorMsg, int action) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and returns true, so the key is consumed and not passed
        // to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
