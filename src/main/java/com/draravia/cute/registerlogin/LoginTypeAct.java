/*
 * Login chooser screen that gates WeChat, QQ and phone login behind an agreement checkbox, then
 * runs the post-login chain. A third-party login goes through the share SDK's authorization
 * callback, then loginWithWechat or loginWithQq, which fetch the ekey first when it is empty, then
 * the server login request, whose reply arrives in httpSuccess. A successful login caches the
 * reply, signs into IM, reloads the user, checks the block state and finally navigates. The screen
 * closes itself when a FinishLoginEventBus of type 0 is posted, which checkBlockGame and
 * navigateAfterLogin both do, so it stays registered on EventBus from init until onDestroy.
 */
package com.draravia.cute.registerlogin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.permission.PermissionType;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.corelib.annotation.ClassAnnotation;
import com.draravia.corelib.annotation.ParaAnnotation;
import com.draravia.corelib.bean.BaseResponse;
import com.draravia.fruit.activity.BlockGameActivity;
import com.draravia.fruit.bean.BlockGameInfoBean;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;
import com.draravia.ydd.activity.login.LoginTypeEnum;
import com.draravia.ydd.activity.login.PhoneLoginAct;
import com.draravia.ydd.bean.LoginInfoBean;
import com.draravia.ydd.evenbus.FinishLoginEventBus;
import com.draravia.ydd.evenbus.LoginEventBus;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import callback.HttpCallback2;
import callback.HttpClient;

import api.AppConfig;

import org.greenrobot.eventbus.EventBus;

import app.json.JsonUtils;

import app.account.LoginHelper;
import app.account.UserInfoLoader;
import app.account.DictHelper;
import app.account.ImLoginHelper;
import app.account.ChatLauncher;

import app.network.ApiService;

import app.activity.ActivityStackManager;

import app.ui.AppSession;
import app.ui.RouteHelper;

import toast.ToastUtils2;


import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

@ClassAnnotation(required = true)
public class LoginTypeAct extends BaseActivity implements HttpCallback2 {

    /**
     * Request codes passed to HttpClient and switched on in httpSuccess; REQUEST_ERROR_CODE tags
     * the dictionary fetch, not an error.
     */
    public static final int REQUEST_WX_LOGIN = 1;
    public static final int REQUEST_ERROR_CODE = 2;
    public static final int REQUEST_QQ_LOGIN = 3;

    /**
     * Runtime permission set checked and requested by requestImeiPermission.
     */
    public final String[] permissions = new String[]{"android.permission.READ_PHONE_STATE"};

    /**
     * Set from the flavor config's API key in init.
     */
    @ParaAnnotation
    @Keep
    private String mEkey;

    /**
     * Read from the "bundle_key_start_main_act" extra; navigateAfterLogin opens MainActivity only
     * when it is true.
     */
    public boolean startMainAct;

    public CheckBox agreementCheckBox;
    public View wxLoginView;
    public View qqLoginView;
    public View mobileLoginView;
    public View serviceAgreementView;
    public View privacyProtocolView;
    public View userBehaviorView;

    public static final String TO_CASH_EXTRA = "to_cash";
    /**
     * Read from TO_CASH_EXTRA in init.
     */
    public boolean toCash;

    /**
     * Time of the last back press that showed the exit hint; 0 means no press yet, so the first
     * press always counts as more than 2000 ms ago.
     */
    public long exitTime = 0;//退出时间

    @Override
    public int getLayoutId() {
        return R.layout.act_login_type;
    }

    @Override
    public void init() {

        // The result of the push id check is discarded.
        if (YddApp.isServiceEnabled()) {
            EmptyUtils.isEmpty(YddApp.getPushId());
        }

        LoginHelper.checkUpdate(this, false);

        mEkey = mFlavorConfigService.getApiKey();

        mTitleBarView.setVisibility(View.GONE);

        agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement);

        wxLoginView = findView(R.id.btnLoginWx);
        qqLoginView = findView(R.id.btnLoginQQ);
        mobileLoginView = findView(R.id.btnLoginMobile);
        serviceAgreementView = findView(R.id.tvServiceAgreement);
        privacyProtocolView = findView(R.id.tvPrivacyProtocol);
        userBehaviorView = findView(R.id.tvUserBehavior);
        startMainAct = getIntent().getBooleanExtra("bundle_key_start_main_act", false);

        toCash = getIntent().getBooleanExtra(TO_CASH_EXTRA, false);

        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The dictionary is fetched when none is held or its tm is 0; the reply comes back to
        // httpSuccess under REQUEST_ERROR_CODE and is stored by DictHelper.saveDict.
        if (AppSession.getDictRes() == null || YddApp.getDictInfo().getTm() == 0) {
            //没有字典表就去获取字典表
            DictHelper.fetchDict(this, REQUEST_ERROR_CODE);
        }

    }

    @Override
    public void setListeners() {
        wxLoginView.setOnClickListener(wxLoginClickListener);
        // QQ shares the WeChat listener on purpose; getShareMedia tells the two apart by view id.
        qqLoginView.setOnClickListener(wxLoginClickListener);
        mobileLoginView.setOnClickListener(phoneLoginClickListener);
        serviceAgreementView.setOnClickListener(this::openServiceAgreement);
        privacyProtocolView.setOnClickListener(this::openPrivacyProtocol);
        userBehaviorView.setOnClickListener(this::openUserBehavior);
    }

    private void openServiceAgreement(View view) {
        jumpActivity(ThirdPlatformWebViewActivity.class, AppSession.getServiceAgreementPage());
    }

    private void openPrivacyProtocol(View view) {
        jumpActivity(ThirdPlatformWebViewActivity.class, AppSession.getPrivacyProtocolPage());
    }

    private void openUserBehavior(View view) {
        jumpActivity(ThirdPlatformWebViewActivity.class, AppSession.getUserBehaviorPage());
    }

    /**
     * Shared by the WeChat and QQ buttons: nothing happens until the agreement box is checked,
     * then the dictionary is refreshed if missing and the SDK is asked for the platform's account
     * data.
     */
    public final View.OnClickListener wxLoginClickListener = view -> {

        if (!agreementCheckBox.isChecked()) {
            ToastUtils2.showWarning("请先勾选同意《用户服务协议》、《隐私协议》、《用户行为规范》");

            return;
        }

        refreshUserInfo();

        UMShareAPI.get(this).getPlatformInfo(this, getShareMedia(view), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                showLoadingDialog("操作中...");
                SocializeUtils.safeShowDialog(mLoadingDialog);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                dismissDialog();
                SocializeUtils.safeCloseDialog(mLoadingDialog);

                // Builds a log dump of the returned map with any key containing "token" masked as
                // "***", e.g. "access_token : ***".
                StringBuilder builder = new StringBuilder();
                for (String key : data.keySet()) {
                    builder.append(key).append(" : ").append(key.contains("token") ? "***" : data.get(key)).append("\n");
                }

                // Only WeChat sends an openid; a platform other than WeChat or QQ falls through
                // with the dialog already closed and no login.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    log.LogUtils.i("wx  " + builder.toString());
                    loginWithWechat(data.get("access_token"), data.get("openid"));
                } else if (platform == SHARE_MEDIA.QQ) {
                    loginWithQq(data.get("access_token"));
                }

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                dismissDialog();
                SocializeUtils.safeCloseDialog(mLoadingDialog);
                toastShort("登录失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                dismissDialog();
                SocializeUtils.safeCloseDialog(mLoadingDialog);
                toastShort("用户取消登录");
            }

        });


    };

    /**
     * When the ekey is empty it is fetched first and the request is retried from the callback;
     * requestQqLogin reads the key again when building the body, so it sends the fetched value. In
     * preview builds the dialog also shows the current ekey and the thread pauses one second.
     */
    public final void loginWithQq(String accessToken) {

        showLoadingDialog(AppConfig.isPreview ? "正在登录...\n" + "ekey:" + mFlavorConfigService.getApiKey() : "正在登录...");
        if (AppConfig.isPreview) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(mFlavorConfigService.getApiKey())) {
            AppSession.fetchEkey(() -> retryQqLogin(accessToken));
        } else {
            requestQqLogin(accessToken);
        }

    }

    /**
     * Same flow as loginWithQq, carrying the openid along for the WeChat request.
     */
    public final void loginWithWechat(String accessToken, String openId) {

        showLoadingDialog(AppConfig.isPreview ? "正在登录...\n" + "ekey:" + mFlavorConfigService.getApiKey() : "正在登录...");
        if (AppConfig.isPreview) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(mFlavorConfigService.getApiKey())) {
            AppSession.fetchEkey(() -> retryWxLogin(accessToken, openId));
        } else {
            requestWxLogin(accessToken, openId);
        }

    }

    private void retryWxLogin(String accessToken, String openId) {
        requestWxLogin(accessToken, openId);
    }

    private void retryQqLogin(String accessToken) {
        requestQqLogin(accessToken);
    }

    /**
     * Opens PhoneLoginAct in phone login mode, behind the same agreement check as the third-party
     * buttons.
     */
    public final View.OnClickListener phoneLoginClickListener = view -> {

        if (!agreementCheckBox.isChecked()) {
            ToastUtils2.showWarning("请先勾选同意《用户服务协议》、《隐私协议》、《用户行为规范》");

            return;
        }

        refreshUserInfo();

        Intent intent = new Intent(this, PhoneLoginAct.class);
        intent.putExtra(PhoneLoginAct.loginTypeKey, LoginTypeEnum.LOGIN_TYPE_PHONE.getId());
        startActivity(intent);

    };

    /**
     * Maps a clicked button to its platform, e.g. btnLoginQQ gives QQ; any other id gives MORE,
     * which onComplete does not handle.
     */
    @SuppressLint("NonConstantResourceId")
    public final SHARE_MEDIA getShareMedia(View view) {
        switch (view.getId()) {
            case R.id.btnLoginWx:
                return SHARE_MEDIA.WEIXIN;
            case R.id.btnLoginQQ:
                return SHARE_MEDIA.QQ;
            default:
                return SHARE_MEDIA.MORE;
        }
    }

    /**
     * Only type 0 closes the screen; checkBlockGame and navigateAfterLogin post that type once
     * login handling is done.
     */
    @Subscribe
    public void onEvent(FinishLoginEventBus eventBus) {
        if (eventBus.type == 0) finishActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives authorization results from the WeChat and QQ apps through this
        // forward; without it the UMAuthListener callbacks would not fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any loading dialog still showing when the user returns to this screen.
        dismissDialog();
    }

    /**
     * Back needs two presses: the first, or any press more than 2000 ms after the last hint, shows
     * the hint and restarts the window; a second press under 500 ms later is ignored as a bounce;
     * one between 500 and 2000 ms exits the app. E.g. hint at t=0, press at t=300 ignored, press
     * at t=1200 exits.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            long currentTime = System.currentTimeMillis();
            if ((currentTime - exitTime) > 2000) {
                ToastUtils2.showHint("再按一次退出程序");
                exitTime = currentTime;
            } else if (currentTime - exitTime < 500) {
                return false;
            } else {
                ActivityStackManager.getInstance().exitApp(this);
            }

        }

        return false;
    }

    public final void requestImeiPermission() {

        // Without the permission, the flow goes on only when RouteHelper reports the phone-state
        // check as passed; with it, the dialog is always shown.
        if (!com.yanzhenjie.permission.AndPermission.hasPermissions(this, permissions)) {
            if (!RouteHelper.isPhoneStatePassed(this)) {
                return;
            }
        }

        RouteHelper.savePhoneStateTime(this);
        RouteHelper.requestPermission(this, PermissionType.PERMISSION_IMEI, new RouteHelper.PermissionCallback() {
            @Override
            public void onOpenNowClick() {
                // Refers to the callback's own private method below, run on the main thread.
                YddApp.postToMain(this::requestPhoneStatePermission);
            }

            @Override
            public void onObtainClick() {
                // This button reads the device id right away without a runtime request.
                YddApp.deviceId = SystemUtils.getDeviceId(LoginTypeAct.this);
            }

            @Override
            public void onNotOpenClick() {
            }

            private void requestPhoneStatePermission() {
                com.yanzhenjie.permission.AndPermission.with(LoginTypeAct.this)
                        .runtime()
                        .permission(permissions)
                        .onGranted(this::onPermissionGranted)
                        .onDenied(list -> onPermissionDenied(list))
                        .start();
            }

            private void onPermissionGranted(List<String> permissions) {
                YddApp.deviceId = SystemUtils.getDeviceId(LoginTypeAct.this);
            }

            private void onPermissionDenied(List<String> permissions) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * Handles both the dictionary fetch and the two login requests, told apart by requestCode.
     */
    @Override
    public void httpSuccess(String jsonStr, int requestCode) {
        log.LogUtils.i("login  %s", jsonStr);
        switch (requestCode) {
            case REQUEST_ERROR_CODE:
                dismissDialog();
                DictHelper.saveDict(jsonStr);
                break;
            case REQUEST_WX_LOGIN:
            case REQUEST_QQ_LOGIN:
                LoginInfoBean loginInfoBean = JsonUtils.fromJson(jsonStr, LoginInfoBean.class);
                // A missing bean, a status other than "ok" or an empty res counts as failure; the
                // server message is shown only when the reply parsed.
                if (loginInfoBean == null || !"ok".equals(loginInfoBean.getStatus()) || loginInfoBean.getRes() == null) {
                    dismissDialog();
                    if (loginInfoBean != null) {
                        toastShort(loginInfoBean.getMsg());
                    }
                } else {
                    // A logged-in reply caches the raw JSON, updates the session and notifies
                    // subscribers before the IM login; the loading dialog stays up until user info
                    // loads or a step fails.
                    if (loginInfoBean.getRes().isIf_login()) {
                        SharedPrefUtils.putPackageSpValue(this, "sp_login_info", jsonStr);//将登录数据缓存本地

                        AppSession.updateLoginState();

                        AppSession.refreshAfterLogin();

                        EventBus.getDefault().post(new LoginEventBus(loginInfoBean.getRes()));

                        ImLoginHelper imLoginHelper = new ImLoginHelper();
                        imLoginHelper.setListener(new ImLoginHelper.ImLoginListener() {
                            @Override
                            public void onLoginSuccess() {
                                // The user is reloaded only after the IM login succeeds, and the
                                // block check waits on that reload.
                                UserInfoLoader.refreshUserInfo(new UserInfoLoader.UserInfoCallback() {
                                    @Override
                                    public void onSuccess() {
                                        dismissDialog();

                                        //获取用户信息成功后先检查block状态，再走下一步
                                        checkBlockGame();
                                    }

                                    @Override
                                    public void onFail() {
                                        dismissDialog();
                                        ToastUtils2.show(LoginTypeAct.this, "获取用户信息失败，请重新登录");
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                });
                            }

                            @Override
                            public void onLoginFail() {
                                dismissDialog();
                                ToastUtils2.show(LoginTypeAct.this, "IM账号测试环境绑定失败，请重启APP");
                            }
                        });
                        // The IM login uses the server uid as a string; the listener above
                        // continues the chain.
                        imLoginHelper.loginWithUid(String.valueOf(loginInfoBean.getRes().getUid()));
                    }else{
                        // Without if_login the check key is saved and PhoneLoginAct opens in
                        // binding mode to finish the login there.
                        AppSession.saveCheckKey(loginInfoBean.getRes().getCheck_key());

                        Intent intent = new Intent(this, PhoneLoginAct.class);
                        intent.putExtra(PhoneLoginAct.loginTypeKey, LoginTypeEnum.LOGIN_TYPE_BINDING.getId());
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /*
    登录成功后检查block状态，需要时跳转到客服聊天或等待界面
     */
    public final void checkBlockGame() {
        // Runs after a login has completed; an unparsed reply, a failed response, block other than
        // 1 or a network failure all fall back to navigateAfterLogin.
        HttpClient.request(ApiService.getService().getBlockGameInfo(), new HttpCallback2() {
            @Override
            public void httpSuccess(String jsonStr, int requestCode) {
                BaseResponse<BlockGameInfoBean> response = JsonUtils.fromJsonType(jsonStr,
                        new TypeToken<BaseResponse<BlockGameInfoBean>>() {
                        }.getType());
                if (response != null && response.isSuccess()) {
                    if (response.getRes().getBlock() == 1) {
                        String uid = response.getRes().getKf_uid();
                        // The service uid is cached under "Game_match_service" before either
                        // branch opens.
                        SharedPrefUtils.putPackageSpValue(LoginTypeAct.this, "Game_match_service", uid);
                        int type = response.getRes().getBlock_tp();
                        // 通过block类型判断，是直接IM聊天还是进入等待界面
                        if (type == 1) {//进入IM聊天页面
                            ChatLauncher.openChat(uid, "");
                        } else {//进入等待界面
                            Intent intent = new Intent(LoginTypeAct.this, BlockGameActivity.class);
                            intent.putExtra("extras.uid", uid);
                            intent.putExtra("extras.type", type);
                            startActivity(intent);
                        }

                        // Closes this screen after the chat or wait screen has been started,
                        // skipping navigateAfterLogin.
                        EventBus.getDefault().post(new FinishLoginEventBus(0));
                    } else {//走普通逻辑
                        navigateAfterLogin();
                    }
                } else {
                    navigateAfterLogin();
                }
            }

            @Override
            public void httpFail(String msg, int code) {
                navigateAfterLogin();
            }
        });
    }

    @Override
    public void httpFail(String errorMsg, int requestCode) {
        dismissDialog();
        toastShort(errorMsg);
    }

    /**
     * Repeats init's dictionary check before each login attempt, in case the first fetch did not
     * complete.
     */
    public final void refreshUserInfo() {
        if (AppSession.getDictRes() == null || YddApp.getDictInfo().getTm() == 0) {
            //没有字典表就去获取字典表
            DictHelper.fetchDict(this, REQUEST_ERROR_CODE);
        }
    }

    /**
     * The reply arrives in httpSuccess under REQUEST_WX_LOGIN; "os" is always 1, and "imei"
     * carries the OAID or an empty value from AppSession.
     */
    public final void requestWxLogin(String accessToken, String openId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", accessToken);
            jsonObject.put("openid", openId);
            jsonObject.put("ekey", mFlavorConfigService.getApiKey());
            jsonObject.put("channel_id", YddApp.channel);
            jsonObject.put("imei", AppSession.getOaidOrEmpty(this));
            jsonObject.put("os", 1);
            HttpClient.requestWithCode(ApiService.getService().loginByWeChat4(ApiService.toRequestBody(jsonObject.toString())),
                    this, REQUEST_WX_LOGIN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body as the WeChat request minus openid, tagged REQUEST_QQ_LOGIN.
     */
    public final void requestQqLogin(String accessToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", accessToken);
            jsonObject.put("ekey", mFlavorConfigService.getApiKey());
            jsonObject.put("channel_id", YddApp.channel);
            jsonObject.put("imei", AppSession.getOaidOrEmpty(this));
            jsonObject.put("os", 1);
            HttpClient.requestWithCode(ApiService.getService().checkQQApp(ApiService.toRequestBody(jsonObject.toString())),
                    this, REQUEST_QQ_LOGIN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * MainActivity opens only when the user has no pending completion (need_complete not 1) and
     * startMainAct is set; the finish event is posted in every case, so this screen always closes.
     */
    public final void navigateAfterLogin() {

        if (AppSession.getUserInfo().getNeed_complete() != 1) {
            if (startMainAct) {
                jumpActivity(MainActivity.class);
            }
        }

        EventBus.getDefault().post(new FinishLoginEventBus(0));

    }

}
