/*
 * Second login step: it asks the server to send an SMS code to the phone number passed in,
 * collects the six-digit code and posts it to the phone login endpoint. init validates the number,
 * shows it split 3-4-4 and requests a code; a successful send starts a 60-second CodeTimer that
 * keeps resend disabled. Replies to all three requests arrive in httpSuccess or httpFail and are
 * told apart by the REQ_CODE_* values. A successful login stores the response, signs into IM,
 * reloads user info and then routes through checkBlockGame, posting FinishLoginEventBus(0) so that
 * earlier login screens close.
 */
package com.draravia.ydd.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import callback.HttpCallback2;
import callback.HttpClient;

import com.google.gson.reflect.TypeToken;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.commlib.utils.StringUtils;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.corelib.bean.BaseResponse;
import com.draravia.fruit.activity.BlockGameActivity;
import com.draravia.fruit.bean.BlockGameInfoBean;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.login.bean.AppLoginInfoBean;
import com.draravia.ydd.activity.login.view.VerificationCodeView;
import com.draravia.ydd.bean.LoginInfoBean;
import com.draravia.ydd.evenbus.FinishLoginEventBus;
import com.draravia.ydd.evenbus.LoginEventBus;

import app.account.ChatLauncher;
import app.account.ImLoginHelper;
import app.account.UserInfoLoader;
import app.json.JsonUtils;
import app.network.ApiService;
import app.ui.AppSession;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeAct extends BaseActivity implements HttpCallback2 {

    /**
     * Request codes handed to HttpClient.enqueue and returned to httpSuccess/httpFail; both
     * send-code requests end in handleSendCodeResponse.
     */
    public static final int REQ_CODE_BIND = 1;
    public static final int REQ_CODE_PHONE = 2;
    public static final int REQ_CODE_LOGIN = 3;

    public TextView titleView;
    public TextView descView;
    public VerificationCodeView codeView;
    public TextView resendView;
    public TextView loginButton;

    public String mobile;
    /**
     * Latest text of codeView, updated on every change by the listener in setListeners; it stays
     * null until the user types.
     */
    public String code;
    public LoginTypeEnum loginType;

    /**
     * Created in init before the first code request, so handleSendCodeResponse can start it.
     */
    public CodeTimer countDownTimer;

    private void onResendClick(View v) {
        // Reuses the type resolved in init; while the timer runs, onTick keeps resendView
        // disabled.
        requestVerificationCode(loginType, mobile);
    }
    private void onCloseClick(View v) {
        finish();
    }

    private void onSubmitClick(View v) {
        // Rejects null, empty or any length other than 6; for example, a five-digit entry only
        // shows the toast.
        if (StringUtils.isEmpty(code) || 6 != code.length()) {
            toastShort("请输入正确的验证码");
            return;
        }
        SystemUtils.hideKeyboard(this);
        // Same ekey rule as LoginTypeActivity: with none held yet it is fetched first.
        if (TextUtils.isEmpty(mFlavorConfigService.getApiKey())) {
            AppSession.fetchEkey(this::postLogin);
        } else {
            postLogin();
        }
    }

    /**
     * Sends the phone number, the typed code, the cached check key, the ekey, the device OAID, os
     * 1 and the channel, and enqueues the body as REQ_CODE_LOGIN. An exception while building it
     * is only printed, so the user sees nothing.
     */
    private void postLogin() {
        try {
            JSONObject json = new JSONObject();
            json.put("softid", 300);
            json.put("soft_id", 300);
            json.put("phone", mobile);
            json.put("code", code);
            json.put("check_key", AppSession.getCachedKeyOrEmpty());
            json.put("ekey", mFlavorConfigService.getApiKey());
            json.put("imei", AppSession.getOaidOrEmpty(this));
            json.put("os", 1);
            json.put("channel_id", YddApp.channel);
            HttpClient.enqueue(ApiService.getInstance().loginByPhone3(ApiService.createBody(json.toString())), this, REQ_CODE_LOGIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * uid.intValue() keeps the low 32 bits, so a uid above Integer.MAX_VALUE turns negative.
     */
    public final LoginInfoBean.ResBean buildLoginBean(Long uid, String token) {
        LoginInfoBean.ResBean bean = new LoginInfoBean.ResBean();
        bean.setToken(token);
        bean.setUid(uid.intValue());
        return bean;
    }

    /**
     * Asks the server whether this account is blocked; blocked accounts are sent to the service chat
     * or the block page instead of the main screen.
     */
    public final void checkBlockGame() {
        // Every failure path leads to enterApp: a network error, an unparsable or unsuccessful
        // response, or a block value other than 1.
        HttpClient.enqueue(ApiService.getInstance().getBlockGameInfo(), new HttpCallback2() {
            @Override
            public void httpFail(String ret, int requestCode) {
                enterApp();
            }

            @Override
            public void httpSuccess(String ret, int requestCode) {
                BaseResponse<BlockGameInfoBean> response = JsonUtils.fromJson(ret, new TypeToken<BaseResponse<BlockGameInfoBean>>() {}.getType());
                if (response != null && response.isSuccess()) {
                    if (response.getRes().getBlock() == 1) {
                        String kfUid = response.getRes().getKf_uid();
                        // Saves the service uid in package prefs before either route is taken.
                        SharedPrefUtils.putPackageSpValue(VerificationCodeAct.this, "Game_match_service", kfUid);
                        int blockTp = response.getRes().getBlock_tp();
                        // block_tp 1 opens a chat with the service uid; any other value opens
                        // BlockGameActivity with the uid and the type as extras.
                        if (blockTp == 1) {
                            ChatLauncher.openChat(kfUid, "");
                        } else {
                            Intent intent = new Intent(VerificationCodeAct.this, BlockGameActivity.class);
                            intent.putExtra("extras.uid", kfUid);
                            intent.putExtra("extras.type", blockTp);
                            startActivity(intent);
                        }
                        // Type 0 also closes PhoneLoginAct, and then this screen finishes instead
                        // of entering the main screen.
                        EventBus.getDefault().post(new FinishLoginEventBus(0));
                        finishActivity();
                    } else {
                        enterApp();
                    }
                } else {
                    enterApp();
                }
            }
        });
    }

    /**
     * An inner class so that it can reach resendView. Each tick shows the seconds left, rounded
     * down by integer division (for example, 59999 ms shows 59), and onFinish re-enables resend.
     */
    public class CodeTimer extends CountDownTimer {
        public CodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onTick(long millisUntilFinished) {
            resendView.setEnabled(false);
            resendView.setText(millisUntilFinished / 1000 + "秒后重新获取");
            resendView.setTextColor(ContextCompat.getColor(VerificationCodeAct.this, R.color.color_C0C0C0));
        }

        @Override
        public void onFinish() {
            resendView.setEnabled(true);
            resendView.setText("重新获取");
            resendView.setTextColor(ContextCompat.getColor(VerificationCodeAct.this, R.color.color_FE514F));
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void init() {
        hideTitleBarView();
        titleView = findViewById(R.id.login_code_title);
        descView = findViewById(R.id.login_code_desc);
        codeView = findViewById(R.id.login_code_code);
        resendView = findViewById(R.id.login_code_time);
        loginButton = findViewById(R.id.login_code_login);
        mobile = getIntent().getStringExtra("mobile");
        // This local value shadows the field; it is turned into the enum at the assignment below.
        int loginType = getIntent().getIntExtra(PhoneLoginAct.loginTypeKey, LoginTypeEnum.LOGIN_TYPE_PHONE.getId());
        // Exactly 11 characters are required for the 3-4-4 split, so 12345678901 is shown as
        // 123-4567-8901.
        if (TextUtils.isEmpty(mobile) || 11 != mobile.length()) {
            toastShort("请输入正确的手机号码");
            finishActivity();
            return;
        }
        String first = mobile.substring(0, 3);
        String second = mobile.substring(3, 7);
        String third = mobile.substring(7, 11);
        descView.setText("验证码已发送至 " + first + "-" + second + "-" + third);
        findViewById(R.id.login_iv_left).setOnClickListener(val -> onCloseClick(val));

        // An id that matches no constant closes the screen before any code is requested.
        this.loginType = LoginTypeEnum.getName(loginType);
        if (this.loginType == null) {
            finishActivity();
            return;
        }
        // 60 seconds in 1-second steps; it is not started here but only after the server confirms
        // the send.
        countDownTimer = new CodeTimer(60 * 1000, 1000);
        requestVerificationCode(this.loginType, mobile);
    }

    /**
     * Phone login calls sendVerifyCode under REQ_CODE_PHONE. Binding, the only other constant,
     * calls sendSms with AppSession.getToken2() under REQ_CODE_BIND. A JSON error is only printed.
     */
    public final void requestVerificationCode(LoginTypeEnum type, String mobile) {
        try {
            JSONObject json = new JSONObject();
            json.put("phone", mobile);
            if (type == LoginTypeEnum.LOGIN_TYPE_PHONE) {
                HttpClient.enqueue(ApiService.getInstance().sendVerifyCode(ApiService.createBody(json.toString())), this, REQ_CODE_PHONE);
            } else {
                HttpClient.enqueue(ApiService.getInstance().sendSms(ApiService.createBody(json.toString()), AppSession.getToken2()), this, REQ_CODE_BIND);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void httpFail(String e, int requestCode) {
        // For every request code, the raw error string is shown as the toast.
        dismissDialog();
        log.LogUtils.i("getVerificationCode  %s", e);
        toastShort(e);
    }

    @Override
    public void httpSuccess(String t, int requestCode) {
        dismissDialog();
        log.LogUtils.i("httpSuccess  %s", requestCode);
        if (REQ_CODE_BIND == requestCode) {
            handleSendCodeResponse(t);
        } else if (REQ_CODE_PHONE == requestCode) {
            handleSendCodeResponse(t);
        } else if (REQ_CODE_LOGIN == requestCode) {
            AppLoginInfoBean baseResponse = JsonUtils.fromJson(t, AppLoginInfoBean.class);
            // Status must be "ok" and res must be present; any other reply shows the login-failed
            // toast.
            if (baseResponse != null && "ok".equals(baseResponse.status) && baseResponse.getRes() != null) {
                // Several accounts are bound to this phone: let the user pick one
                if (3 == baseResponse.getRes().result) {
                    // The dialog's listener supplies the chosen account's data, uid and token,
                    // which then go through completeLogin as a single-account reply does.
                    AccountSelectDialog dialog = new AccountSelectDialog(this, baseResponse.getRes().user_select, mobile, code);
                    dialog.setListener((s, uid, token2) -> completeLogin(s, uid, token2));
                    dialog.show();
                } else {
                    // With one account, the whole response text is what completeLogin stores.
                    completeLogin(t, baseResponse.getRes().uid, baseResponse.getRes().token);
                }
            } else {
                toastShort("登录失败");
            }
        }

    }

    /**
     * Status "ok" starts the countdown; any other status shows the server's msg. A missing status
     * or msg key makes getString throw JSONException, which shows the parse-error toast.
     */
    public final void handleSendCodeResponse(String t) {
        try {
            JSONObject json = new JSONObject(t);
            if (json.getString("status").equals("ok")) {
                countDownTimer.start();
            } else {
                toastShort(json.getString("msg"));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            toastShort("数据解析错误，请重试");
        }
    }

    @Override
    public void setListeners() {
        codeView.setTextChangedListener(new VerificationCodeView.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence mCharSequence) {
                VerificationCodeAct.this.code = mCharSequence.toString();
            }

            @Override
            public void onTextCleared(CharSequence mCharSequence) {

            }
        });
        loginButton.setOnClickListener(v -> onSubmitClick(v));
        resendView.setOnClickListener(v -> onResendClick(v));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login_verificationcode;
    }

    /**
     * Saves the login JSON to sp_login_info, marks first login, clears the cached login info and
     * posts LoginEventBus before the IM login. The user-info refresh starts only after IM login
     * succeeds, and checkBlockGame runs only after the refresh succeeds; either failure leaves the
     * user on this screen with a toast.
     */
    public final void completeLogin(String jsonStr, long uid, String token2) {
        LoginInfoBean.ResBean loginBean=buildLoginBean(uid, token2);
        SharedPrefUtils.putPackageSpValue(this, "sp_login_info", jsonStr);
        AppSession.markFirstLogin();
        AppSession.clearLoginInfoCache();
        EventBus.getDefault().post(new LoginEventBus(loginBean));
        ImLoginHelper imLoginHelper = new ImLoginHelper();
        imLoginHelper.setListener(new ImLoginHelper.ImLoginListener() {
            @Override
            public void onLoginSuccess() {
                UserInfoLoader.refreshUserInfo(new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onSuccess() {
                        toastShort("登录成功");
                        dismissDialog();
                        checkBlockGame();
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                        toastShort("获取用户信息失败，请重新登录");
                    }

                    @Override
                    public void onStart() {
                    }
                });
            }

            @Override
            public void onLoginFail() {
                dismissDialog();
                toastShort("IM账号测试环境绑定失败，请重启APP");
            }
        });
        imLoginHelper.loginWithUid(String.valueOf(uid));
    }

    /**
     * The main screen opens only when need_complete is not 1. In both cases FinishLoginEventBus(0)
     * closes earlier login screens and this one finishes.
     */
    public final void enterApp() {
        if (AppSession.getUserInfo().getNeed_complete() != 1) {
            jumpActivity(MainActivity.class);
        }
        EventBus.getDefault().post(new FinishLoginEventBus(0));
        finishActivity();
    }
}
