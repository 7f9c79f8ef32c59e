/*
 * Runs a phone-number login screen where the user requests a six-digit SMS code, enters it, and
 * signs in. sendVerifyCode and submitLogin check the inputs and then hand off to requestVerifyCode
 * and loginWithCode. On a good reply, postLoginWithCode saves the login, sends a LoginEventBus
 * event and caches the returned check_key. A new account then goes to LoginInfoAct, while an
 * existing one goes through loginIm and a user-info refresh before MainActivity opens. Text
 * watchers keep the confirm button's clickable state and colour in step with the inputs, and a
 * shared VerifyCodeTimer locks the resend control for sixty seconds after each code is sent.
 */
package com.draravia.cute.registerlogin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.commlib.utils.StringUtils;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;
import com.draravia.ydd.bean.LoginInfoBean;
import com.draravia.ydd.evenbus.FinishLoginEventBus;
import com.draravia.ydd.evenbus.LoginEventBus;

import callback.HttpCallback2;
import callback.HttpClient;

import app.network.ApiService;
import app.json.JsonUtils;
import app.account.ImLoginHelper;
import app.account.UserInfoLoader;
import app.ui.AppSession;

import toast.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import log.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:登录页面
 */
public class OtherPhoneLoginAct extends BaseActivity {

    /**
     * Both inputs are read trimmed everywhere they are used, so leading or trailing spaces never
     * affect validation or the values sent.
     */
    public EditText phone_num, et_code;
    public TextView getcode;

    public RadiusTextView login_btn;
    /**
     * The agreement box is checked only in submitLogin; updateConfirmButton ignores it, so the
     * button can look active while the box is still unticked.
     */
    public CheckBox checkbox;

    @Override
    public int getLayoutId() {
        return R.layout.act_otherphone_login;
    }

    @Override
    public void init() {
        initBack(true);
        phone_num = findView(R.id.otherphone_login_phone);
        et_code = findView(R.id.otherphone_login_verificationcode);
        getcode = findView(R.id.otherphone_login_code);
        login_btn = findView(R.id.otherphone_login_confirm);
        checkbox = findViewById(R.id.cb_agreement);
        // The isRegistered guard keeps a repeated init from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Sixty seconds counted down in one-second steps. The timer is created here but started
        // only after the server accepts a code request.
        countDownTimer = new VerifyCodeTimer(60 * 1000, 1000);
    }

    private void openServiceAgreement(View view) {
        jumpActivity(ThirdPlatformWebViewActivity.class, AppSession.getUserProtocolBundle());
    }

    private void openPrivacyProtocol(View view) {
        jumpActivity(ThirdPlatformWebViewActivity.class, AppSession.getPrivacyBundle());
    }

    private void openUserBehavior(View view) {
        jumpActivity(ThirdPlatformWebViewActivity.class, AppSession.getRulesBundle());
    }

    /**
     * The two phone checks run in order, so an empty field shows only the first toast. A number
     * that passes both goes straight to requestVerifyCode.
     */
    private void sendVerifyCode(View view) {
        SystemUtils.hideKeyboard(this);
        String phoneText = phone_num.getText().toString().trim();
        if (StringUtils.isEmpty(phoneText)) {
            toastShort("请输入手机号码");
            return;
        }
        if (!StringUtils.isMobile(phoneText)) {
            toastShort("请输入正确的手机号码");
            return;
        }
        requestVerifyCode(phoneText);
    }

    /**
     * Repeats the checks that updateConfirmButton already applies, because a tap is still handled
     * here however the button looks. The agreement checkbox is tested first, so an unticked box
     * hides every input error.
     */
    private void submitLogin(View view) {
        SystemUtils.hideKeyboard(this);
        if (!checkbox.isChecked()) {
            ToastUtils2.show("请先勾选同意《用户服务协议》、《隐私协议》、《用户行为规范》");
            return;
        }
        String phoneText = phone_num.getText().toString().trim();
        if (StringUtils.isEmpty(phoneText)) {
            toastShort("请输入手机号码");
            return;
        }
        if (!StringUtils.isMobile(phoneText)) {
            toastShort("请输入正确的手机号码");
            return;
        }

        String codeText = et_code.getText().toString().trim();
        // The code must be exactly six characters after trimming; for example "12345" or "1234567"
        // is rejected before any request is made.
        if (StringUtils.isEmpty(codeText) || 6 != codeText.length()) {
            toastShort("请输入正确的验证码");
            return;
        }
        loginWithCode(phoneText, codeText);
    }

    @Override
    public void setListeners() {
        // The three agreement links open the same web view activity, each with a different bundle
        // from AppSession.
        findView(R.id.tvServiceAgreement).setOnClickListener(view -> openServiceAgreement(view));
        findView(R.id.tvPrivacyProtocol).setOnClickListener(view -> openPrivacyProtocol(view));
        findView(R.id.tvUserBehavior).setOnClickListener(view -> openUserBehavior(view));
        //发送验证码
        getcode.setOnClickListener(view -> sendVerifyCode(view));
        login_btn.setOnClickListener(view -> submitLogin(view));

        // Only afterTextChanged does any work in either watcher, so every edit to either field
        // re-runs updateConfirmButton against both current values.
        phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                updateConfirmButton();
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                updateConfirmButton();
            }
        });


    }

    /**
     * Each branch sets clickability and colour together. An invalid phone returns early with the
     * faded colour, so the code field is never looked at. For example, a valid phone with the code
     * "123" still leaves the button unclickable.
     */
    public final void updateConfirmButton() {

        String phoneText = phone_num.getText().toString().trim();
        if (StringUtils.isEmpty(phoneText) || !StringUtils.isMobile(phoneText)) {
            login_btn.setClickable(false);
            login_btn.getDelegate().setBackgroundColor(ContextCompat.getColor(this, R.color.color_80FD5252));
            return;
        }

        String codeText = et_code.getText().toString().trim();
        if (StringUtils.isEmpty(codeText) || 6 != codeText.length()) {

            login_btn.setClickable(false);
            login_btn.getDelegate().setBackgroundColor(ContextCompat.getColor(this, R.color.color_80FD5252));

            return;
        }

        login_btn.setClickable(true);
        login_btn.getDelegate().setBackgroundColor(ContextCompat.getColor(this, R.color.color_FD5252));
    }

    /**
     * Drives the resend control: each tick disables it and shows the seconds left, and the finish
     * restores it.
     */
    public class VerifyCodeTimer extends CountDownTimer {


        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onTick(long millisUntilFinished) {
            getcode.setEnabled(false);
            // Integer division drops the fraction, so 59999 ms left shows "59秒" and 999 ms shows
            // "0秒".
            getcode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            getcode.setEnabled(true);
            // Re-enabling here is the only way the resend control becomes tappable again after a
            // countdown.
            getcode.setText("重新获取");
        }
    }

    /**
     * Shared by init, which creates it, and requestVerifyCode's success path, which starts it.
     */
    public OtherPhoneLoginAct.VerifyCodeTimer countDownTimer;


    /**
     * Sends the phone number as a one-field JSON body. Only a reply whose status is "ok" starts
     * the countdown; any other status shows the server's msg text.
     */
    public final void requestVerifyCode(final String phone) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            HttpClient.execute(ApiService.getInstance().sendVerifyCode(ApiService.toRequestBody(jsonObject.toString())), new HttpCallback2() {

                @Override
                public void httpFail(String msg, int code) {
                    dismissDialog();
                    LogUtils.i("getVerificationCode  %s", msg);
                    toastShort(msg);
                }

                @Override
                public void httpSuccess(String result, int code) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException when "status" is missing, so a reply
                        // without it lands in the catch below and shows the parse-error toast.
                        String reseult_flag = jsonObject.getString("status");

                        if (reseult_flag.equals("ok")) {

                            // The countdown starts only after the server accepts the request, so a
                            // failed send leaves the resend control enabled for another try.
                            countDownTimer.start();

                        } else {
                            toastShort(jsonObject.getString("msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        toastShort("数据解析错误，请重试");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering lets EventBus drop its reference to the destroyed activity and stops further
     * FinishLoginEventBus delivery to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(FinishLoginEventBus bus) {
        if (bus.type == 0) {
            finishActivity();
        }
    }

    /** Same ekey rule as LoginTypeActivity: with none held yet it is fetched first. */
    public final void loginWithCode(final String phone, String code) {
        // With no API key from mFlavorConfigService, postLoginWithCode is passed as the callback
        // to AppSession.fetchEkey instead of being called directly.
        if (TextUtils.isEmpty(mFlavorConfigService.getApiKey())) {
            AppSession.fetchEkey(() -> postLoginWithCode(phone, code));
        } else {
            postLoginWithCode(phone, code);
        }
    }

    /**
     * Builds the login body from the phone and code plus the cached check_key, the API key, the
     * device identifiers, the brand and model joined by "-", and the app channel.
     */
    private void postLoginWithCode(final String phone, String code) {
        try {

            JSONObject jsonObject = new JSONObject();
            // softid, soft_id, phone_type and os are fixed literals; only the fields built from
            // runtime calls change between requests.
            jsonObject.put("softid", 300);
            jsonObject.put("soft_id", 300);
            jsonObject.put("phone", phone);
            jsonObject.put("phone_type", 1);
            jsonObject.put("code", code);
            jsonObject.put("check_key", AppSession.getCachedKeyOrEmpty());
            jsonObject.put("ekey", mFlavorConfigService.getApiKey());
            jsonObject.put("imei", AppSession.getOaidOrEmpty(this));
            jsonObject.put("mac", AppSession.getWlanMacAddress());
            jsonObject.put("phone_info", Build.BRAND + "-" + Build.MODEL);
            jsonObject.put("os", 1);
            jsonObject.put("channel_id", YddApp.channel);

            HttpClient.execute(ApiService.getInstance().loginByPhone3(ApiService.toRequestBody(jsonObject.toString())), new HttpCallback2() {

                @Override
                public void httpFail(String msg, int code) {
                    dismissDialog();
                    LogUtils.i("getVerificationCode  %s", msg);
                    toastShort(msg);
                }

                @Override
                public void httpSuccess(String result, int code) {

                    // A body that JsonUtils cannot map gives a null bean, which is handled as a
                    // failed login.
                    LoginInfoBean bean = JsonUtils.fromJson(result, LoginInfoBean.class);
                    if (bean == null) {
                        dismissDialog();
                        toastShort("登录失败，请重试");
                        return;
                    }

                    // A login succeeds only when the status is "ok" and res is present; "ok" with
                    // a null res falls into the else branch and shows msg.
                    if ("ok".equals(bean.getStatus()) && bean.getRes() != null) {
                        // The raw response string is saved before the login state is updated, then
                        // the event is posted and the new check_key is cached for the next
                        // request.
                        SharedPrefUtils.putPackageSpValue(OtherPhoneLoginAct.this, "sp_login_info", result);
                        AppSession.updateLoginState();
                        EventBus.getDefault().post(new LoginEventBus(bean.getRes()));

                        AppSession.setCachedKey(bean.getRes().getCheck_key());

                        // A new account gets its dialog dismissed now and moves to LoginInfoAct
                        // with res as the "user_res" extra. An existing account keeps the dialog
                        // until loginIm finishes.
                        if (bean.getRes().ifnew) {
                            dismissDialog();
                            Intent intent = new Intent(OtherPhoneLoginAct.this, LoginInfoAct.class);
                            intent.putExtra("user_res", bean.getRes());
                            startActivity(intent);
                        } else {
                            loginIm(bean);
                        }

                    } else {
                        dismissDialog();
                        toastShort(bean.getMsg());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * IM登录
     */
    public final void loginIm(LoginInfoBean bean) {
        // The user-info refresh is started only from onLoginSuccess, so it never runs when the IM
        // login fails. Every branch ends by dismissing the dialog except the empty onFinish.
        ImLoginHelper imLoginHelper = new ImLoginHelper();
        imLoginHelper.setListener(new ImLoginHelper.ImLoginListener() {
            @Override
            public void onLoginSuccess() {
                //登录成功之后，获取用户信息
                UserInfoLoader.refreshUserInfo(new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onSuccess() {
                        dismissDialog();
                        // EventBus delivers to default @Subscribe methods on the posting thread,
                        // so onEvent calls finishActivity here before MainActivity is opened.
                        EventBus.getDefault().post(new FinishLoginEventBus(0));
                        jumpActivity(MainActivity.class);
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                        toastShort("获取用户信息失败，请重新登录");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }

            @Override
            public void onLoginFail() {
                dismissDialog();
                toastShort("IM账号测试环境绑定失败，请重启APP");
            }
        });
        // The login is triggered only after the listener is set, so the result callbacks have
        // somewhere to go.
        imLoginHelper.loginWithUid(bean.getRes().getUidStr());
    }

}
