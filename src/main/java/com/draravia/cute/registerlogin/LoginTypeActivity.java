/*
 * Runs the login screen, which starts three login paths: a social-platform authorization, a
 * carrier one-key phone login, and a fallback to a separate phone login screen. Each path ends in
 * a JSON request whose reply is handled the same way. On an "ok" reply with a user record, the raw
 * reply is stored, a LoginEventBus is posted and the check key is cached. A new user then goes to
 * LoginInfoAct; anyone else has an IM account bound and moves on to MainActivity. The same
 * shared-session dictionary check runs both at startup and before each login. A background list
 * scrolls on a handler loop that is stopped in onPause and restarted in onResume.
 */
package com.draravia.cute.registerlogin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.ClickUtils;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.corelib.annotation.ClassAnnotation;
import com.draravia.corelib.annotation.ParaAnnotation;
import com.draravia.cute.registerlogin.adapter.LoginBGAdapter;
import com.draravia.cute.registerlogin.cus.MyLayoutManager;
import com.draravia.fruit.eventbus.OtherDetailEventBus;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;
import com.draravia.ydd.bean.LoginInfoBean;
import com.draravia.ydd.evenbus.FinishLoginEventBus;
import com.draravia.ydd.evenbus.LoginEventBus;
import com.draravia.ydd.evenbus.UpUserEvenBus;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;
import com.rich.oauth.util.RichLogUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import callback.HttpCallback2;
import callback.HttpClient;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import toast.ToastUtils2;

import app.json.JsonUtils;

import app.account.DictHelper;
import app.account.ImLoginHelper;
import app.account.LoginHelper;
import app.account.UserInfoLoader;

import app.activity.ActivityStackManager;

import api.AppConfig;

import app.network.ApiService;

import app.ui.AppSession;
import app.ui.RouteHelper;

import ui.resource.ResourceHolder;

import log.LogUtils;

import phone.PhoneNumberHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：登录页
 */
@ClassAnnotation(required = true)
public class LoginTypeActivity extends BaseActivity implements HttpCallback2 {

    /**
     * Request codes passed to HttpClient.execute so httpSuccess can tell the reply types apart;
     * REQUEST_CHECK_LOGIN tags the dictionary fetch, not a login.
     */
    public static final int REQUEST_WX_LOGIN = 1;
    public static final int REQUEST_CHECK_LOGIN = 2;
    public static final int REQUEST_TOKEN_LOGIN = 3;

    @ParaAnnotation
    @Keep
    private String mEkey;


    /**
     * Filled from the "name" field of a WeChat authorization and handed to LoginInfoAct; it keeps
     * its last value for later attempts in the same activity instance.
     */
    public String userName;

    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * is always more than 2000 ms later and only shows the hint.
     */
    public long lastBackPressTime = 0;

    /**
     * Requested as one group; the one-key flow only continues when every entry is granted.
     */
    public final String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 登录之后是否需要跳转到主界面
     */
    public boolean startMainAct;

    /**
     * 是否需要跳转到待提现界面
     */
    public boolean toCash;

    public static final String TO_CASH_KEY = "to_cash";

    /**
     * Assigned in init and wired in setListeners, so setListeners must run after init or these are
     * still null.
     */
    public View wxLoginButton;
    public View phoneLoginButton;
    public CheckBox agreementCheckBox;
    public View serviceAgreementView;
    public View privacyProtocolView;
    public View userBehaviorView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void init() {

        // The boolean returned here is not used; only the call itself happens.
        if (YddApp.isServiceEnabled()) {
            EmptyUtils.isEmpty(YddApp.getPushId());
        }

        LoginHelper.checkUpdate(this, false);

        // Requests read getApiKey() directly at send time rather than this field.
        mEkey = mFlavorConfigService.getApiKey();

        mTitleBarView.setVisibility(View.GONE);

        agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement);
        wxLoginButton = findView(R.id.btnLoginWxNew);
        phoneLoginButton = findView(R.id.btnLoginPhone);
        serviceAgreementView = findView(R.id.tvServiceAgreement);
        privacyProtocolView = findView(R.id.tvPrivacyProtocol);
        userBehaviorView = findView(R.id.tvUserBehavior);


        // Both flags fall back to false when the launching intent carries no such extra.
        startMainAct = getIntent().getBooleanExtra("bundle_key_start_main_act", false);
        toCash = getIntent().getBooleanExtra(TO_CASH_KEY, false);
        // The guard stops a second register call on the same instance; onDestroy undoes it, and it
        // is what lets onEvent receive FinishLoginEventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 获取字典
        if (AppSession.getDictRes() == null || YddApp.getDictInfo().getTm() == 0) {
            DictHelper.fetchDict(this, REQUEST_CHECK_LOGIN);
        }


        setupBgRecycler();

    }

    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates the
     * activity, which is where scrollRunnable runs.
     */
    public Handler handler = new Handler();

    public RecyclerView bgRecyclerView;

    /**
     * Reposts itself on every run, scrolling 3 px each 50 ms, which is about 60 px per second; it
     * keeps rescheduling even while the list is null, and only removeCallbacks in onPause or
     * onResume stops it.
     */
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (bgRecyclerView != null) {
                bgRecyclerView.smoothScrollBy(0, 3);
            }
            handler.postDelayed(scrollRunnable, 50);
        }
    };

    /**
     * 这里设置背景无限循环移动
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupBgRecycler() {
        // Holds a single background image with looping turned on in the layout manager, so the
        // steady scroll from scrollRunnable never reaches an end.
        bgRecyclerView = (RecyclerView) findView(R.id.login_bg);
        MyLayoutManager manager = new MyLayoutManager();
        bgRecyclerView.setLayoutManager(manager);
        BaseQuickAdapter<ResourceHolder, BaseViewHolder> adapter = new LoginBGAdapter();
        bgRecyclerView.setAdapter(adapter);
        manager.setLoopEnabled(true);

        List<ResourceHolder> resourceHolders = new ArrayList<>();
        resourceHolders.add(new ResourceHolder(R.mipmap.new_login_bg));
        adapter.setNewData(resourceHolders);
        // The first scroll starts 500 ms later; onResume removes and reposts it, so only one loop
        // is pending.
        handler.postDelayed(scrollRunnable, 500);
        // Returning true consumes every touch, so the user cannot drag or fling the background out
        // of step with the automatic scroll.
        bgRecyclerView.setOnTouchListener((v, event) -> true);
    }

    @Override
    public void setListeners() {
        wxLoginButton.setOnClickListener(wxLoginListener);
        phoneLoginButton.setOnClickListener(phoneLoginListener);
        serviceAgreementView.setOnClickListener(this::onServiceAgreementClick);
        privacyProtocolView.setOnClickListener(this::onPrivacyProtocolClick);
        userBehaviorView.setOnClickListener(this::onUserBehaviorClick);
    }

    public final View.OnClickListener wxLoginListener = this::onWxLoginClick;
    /**
     * Requires the agreement box to be ticked, refreshes the dictionary if needed, and then starts
     * platform authorization for the clicked view.
     */
    private void onWxLoginClick(View view) {

        if (!agreementCheckBox.isChecked()) {
            ToastUtils2.showWarning("请先勾选同意《用户服务协议》、《隐私协议》、《用户行为规范》");
            return;
        }
        ensureAppInitialized();
        authorizeThirdParty(getShareMediaForView(view));

    }



    public final View.OnClickListener phoneLoginListener = this::onOneKeyLoginClick;
    /**
     * The rapid-click guard runs before the agreement check, so a quick double tap shows no
     * warning and starts nothing twice.
     */
    private void onOneKeyLoginClick(View view) {
        if (ClickUtils.isRapidClick()) {
            return;
        }

        if (!agreementCheckBox.isChecked()) {
            ToastUtils2.showWarning("请先勾选同意《用户服务协议》、《隐私协议》、《用户行为规范》");
            return;
        }
        ensureAppInitialized();


        // When every permission is already granted, pre-login starts at once; otherwise the
        // permission request decides.
        if (XXPermissions.isGranted(this, permissions)) {
            startPreLogin();
        } else {
            XXPermissions.with(this)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean isAll) {
                            // A partial grant only shows a toast and does not fall back to another
                            // login screen.
                            if (isAll) {
                                startPreLogin();
                            } else {
                                toastShort("获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean isNever) {
                            // A permanent denial sends the user to the permission settings screen,
                            // because the system will not show the prompt again.
                            if (isNever) {
                                toastShort("拒绝授权,一键登录不可用");
                                XXPermissions.startPermissionActivity(LoginTypeActivity.this, permissions);
                            } else {
                                toastShort("获取权限失败,一键登录不可用");
                            }
                        }
                    });
        }
    }

    @SuppressLint("NonConstantResourceId")
    public final SHARE_MEDIA getShareMediaForView(View clickView) {
        switch (clickView.getId()) {
            case R.id.btnLoginWxNew:
                return SHARE_MEDIA.WEIXIN;
            default:
                return SHARE_MEDIA.MORE;
        }
    }


    private void onServiceAgreementClick(View view) {
        jumpActivity(ThirdPlatformWebViewActivity.class, AppSession.getUserProtocolBundle());

    }

    private void onPrivacyProtocolClick(View view) {
        jumpActivity(ThirdPlatformWebViewActivity.class, AppSession.getPrivacyBundle());
    }

    private void onUserBehaviorClick(View view) {
        jumpActivity(ThirdPlatformWebViewActivity.class, AppSession.getRulesBundle());
    }

    // 第三方平台授权登录
    public final void authorizeThirdParty(SHARE_MEDIA platform) {

        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                showLoadingDialog("操作中...");
                SocializeUtils.safeShowDialog(mLoadingDialog);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                dismissDialog();
                SocializeUtils.safeCloseDialog(mLoadingDialog);
                // Builds a "key : value" line per returned field for the log only; the login
                // request itself uses the raw map.
                StringBuilder stringBuilder = new StringBuilder();
                for (String key : data.keySet()) {
                    stringBuilder.append(key);
                    stringBuilder.append(" : ");
                    // 令牌不写入日志
                    stringBuilder.append(key.toLowerCase().contains("token") ? "***" : data.get(key));
                    stringBuilder.append("\n");
                }
                // WEIXIN logs in with access_token and openid, and QQ logs in with access_token
                // alone; for any other platform the dialog is closed and nothing follows.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    LogUtils.info("wx  " + stringBuilder.toString());
                    // An empty or missing name keeps the previous userName instead of clearing it.
                    if (!TextUtils.isEmpty(data.get("name"))) {
                        userName = data.get("name");
                    }
                    loginWithThirdParty(data.get("access_token"), data.get("openid"), data);
                } else if (platform == SHARE_MEDIA.QQ) {
                    loginWithQq(data.get("access_token"));
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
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
    }

    /**
     * 预登录
     */
    public final void startPreLogin() {
        // 启动登录
        showLoadingDialog("加载中...");
        RichAuth.getInstance().preLogin(this, new PreLoginCallback() {
            @Override
            public void onPreLoginSuccess() {
                dismissDialog();
                RichLogUtil.e("预登录成功");
                openOneKeyLoginPage();
            }

            @Override
            public void onPreLoginFailure(String msg) {
                dismissDialog();
                RichLogUtil.e("预登录失败:" + msg);
                startActivity(new Intent(LoginTypeActivity.this, OtherPhoneLoginAct.class));
            }
        });

    }

    // 打开登录授权一键登录页
    public final void openOneKeyLoginPage() {
        UIConfigBuild.Builder builder = new UIConfigBuild.Builder();
        // 设置自定义的View
        builder.setAuthContentView(createOauthAuthView(this));
        builder.setStatusBar(0xff000000, false);
        builder.setNumberColor(0xff00000a);
        builder.setNumberOffsetX(0); // X位移
        builder.setNumFieldOffsetY(130); // 距离头部的位置

        builder.setLoginBtnBg(R.drawable.selector_button_login_cucc);
        builder.setLoginBtnText("本机号码一键登录");
        builder.setLoginBtnWidth(300);
        builder.setLoginBtnHight(48);
        builder.setLoginBtnTextColor(0xffffffff);
        builder.setLogBtnOffsetY_B(200); // 底部距离
        builder.setLogBtnOffsetY(212); // 距离头部的位置
        builder.setLogBtnMarginLeft(35);
        builder.setLogBtnMarginRight(35);
        builder.setProtocolSelected(false);

        // Both protocol links are relative paths appended to the configured H5 host, so the host
        // value must end with a path separator.
        String landingBaseUrl = AppConfig.h5Host;
        builder.setProtocol("用户协议", landingBaseUrl + "copyright/protocol.html");
        builder.setSecondProtocol("隐私协议", landingBaseUrl + "copyright/licence.html");
        builder.setPrivacyColor(0xfffe5654, 0xffbbbbbb);
        builder.setPrivacyOffsetY(30);
        builder.setPrivacyOffsetY_B(35); // 底部距离
        builder.setPrivacyMarginLeft(20);
        builder.setPrivacyMarginRight(30);
        builder.setPrivacyTextSize(12);
        builder.setClauseBaseColor(0xff666666);
        builder.setClauseColor(0xff0085d0);
        builder.setIsGravityCenter(false);
        builder.setPrivacyNavBgColor(0xff343434);
        builder.setPrivacyNavTextColor(0xff0000ff);
        builder.setPrivacyNavTextSize(16);

        builder.setAuthPageWindowMode(false)
                .setAuthPageWindowWith(300)
                .setAuthPageWindowHight(300)
                .setAuthPageWindowOffsetX(0)
                .setAuthPageWindowOffsetY(0)
                .setAuthPageWindowBottom(0);

        builder.setAuthPageActIn("in_activity", "out_activity");
        builder.setAuthPageActOut("in_activity", "out_activity");

        UIConfigBuild authPage = builder.build();

        // Only onTokenSuccessResult continues the login; back, other-way and failure callbacks
        // just log or toast and leave this activity as it is.
        RichAuth.getInstance().login(this, new TokenCallback() {
            @Override
            public void onBackPressedListener() {
                RichLogUtil.e("返回监听事件");
            }

            @Override
            public void onOtherLoginWayResult() {
                RichLogUtil.e("使用其他方式登录");
                toastShort("其他登录方式");
            }

            @Override
            public void onTokenFailureResult(String errMsg) {
                RichLogUtil.e("onTokenFailureResult" + errMsg);
                toastShort("获取失败:" + errMsg);
            }

            @Override
            public void onTokenSuccessResult(String token, String operatorType) {
                RichLogUtil.e("token received");
                fetchPhoneNumber(token, operatorType);
            }
        }, authPage);

    }

    /**
     * Fetches the dictionary when the session holds none or its timestamp is 0; the reply lands in
     * httpSuccess under REQUEST_CHECK_LOGIN, and the login that called this does not wait for it.
     */
    public final void ensureAppInitialized() {
        if (AppSession.getDictRes() == null || YddApp.getDictInfo().getTm() == 0) {
            DictHelper.fetchDict(this, REQUEST_CHECK_LOGIN);
        }
    }

    // QQ登录
    public final void loginWithQq(String token) {
        // In preview builds the dialog also shows the current key, and the thread then pauses for
        // 1000 ms before the request goes out.
        showLoadingDialog(AppConfig.isPreview ? "正在登录...\nekey:" + mFlavorConfigService.getApiKey() : "正在登录...");
        if (AppConfig.isPreview) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // If the ekey is not loaded yet, it is fetched first and the login continues in the
        // callback. postLoginByToken reads getApiKey() when building the body, so it picks up the
        // fetched value.
        if (TextUtils.isEmpty(mFlavorConfigService.getApiKey())) {
            AppSession.fetchEkey(() -> loginWithToken(token));
        } else {
            postLoginByToken(token);
        }
    }

    private void loginWithToken(String token) {
        postLoginByToken(token);
    }

    // 微信登录
    public final void loginWithThirdParty(final String token, final String openid, Map<String, String> data) {
        showLoadingDialog(AppConfig.isPreview ? "正在登录...\nekey:" + mFlavorConfigService.getApiKey() : "正在登录...");
        if (AppConfig.isPreview) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(mFlavorConfigService.getApiKey())) {
            AppSession.fetchEkey(() -> loginWithOpenIdAsync(token, openid, data));
        } else {
            postOpenIdLogin(token, openid, data);
        }
    }

    private void loginWithOpenIdAsync(String token, String openid, Map<String, String> data) {
        postOpenIdLogin(token, openid, data);
    }

    /**
     * Sends the QQ token login with the current key, channel and device id; the reply arrives in
     * this activity's httpSuccess or httpFail under REQUEST_TOKEN_LOGIN.
     */
    public final void postLoginByToken(String token) {
        JSONObject object = new JSONObject();
        try {
            object.put("access_token", token);
            object.put("ekey", mFlavorConfigService.getApiKey());
            object.put("channel_id", YddApp.channel);
            object.put("imei", AppSession.getOaidOrEmpty(this));
            object.put("os", 1);
            HttpClient.execute(ApiService.getInstance().checkQQApp(ApiService.buildBody(object.toString())), this, REQUEST_TOKEN_LOGIN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the WeChat login with token, openid, device details and the current key; the reply is
     * routed to httpSuccess as REQUEST_WX_LOGIN. The data map is accepted but not put in the body.
     */
    public final void postOpenIdLogin(final String token, final String openid, Map<String, String> data) {
        JSONObject object = new JSONObject();
        try {
            object.put("access_token", token);
            object.put("openid", openid);
            object.put("softid", 300);
            object.put("soft_id", 300);
            object.put("ekey", mFlavorConfigService.getApiKey());
            object.put("channel_id", YddApp.channel);
            object.put("mac", AppSession.getWlanMacAddress());
            object.put("phone_info", Build.BRAND + "-" + Build.MODEL);
            object.put("imei", AppSession.getOaidOrEmpty(this));
            object.put("os", 1);
            HttpClient.execute(ApiService.getInstance().loginByWeChat4(ApiService.buildBody(object.toString())), this, REQUEST_WX_LOGIN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posting FinishLoginEventBus(0) also reaches this activity's own onEvent, so it is finished
     * by both that handler and the explicit finish call.
     */
    public final void enterMainPage() {
        EventBus.getDefault().post(new UpUserEvenBus());
        EventBus.getDefault().post(new OtherDetailEventBus());
        EventBus.getDefault().post(new FinishLoginEventBus(0));
        jumpActivity(MainActivity.class);
        finish();
    }

    @Override
    public void httpSuccess(String response, int requestCode) {
        LogUtils.info("login  %s", response);
        switch (requestCode) {
            case REQUEST_CHECK_LOGIN:
                dismissDialog();
                DictHelper.saveDict(response);
                break;
            case REQUEST_WX_LOGIN:
            case REQUEST_TOKEN_LOGIN:
                LoginInfoBean unversalBean = JsonUtils.fromJson(response, LoginInfoBean.class);
                if (unversalBean == null) {
                    dismissDialog();
                    toastShort("登录失败，请重试");
                    return;
                }
                if ("ok".equals(unversalBean.getStatus()) && unversalBean.getRes() != null) {
                    // Stores the whole raw reply, not just the parsed user, under "sp_login_info"
                    // before the session state is refreshed.
                    SharedPrefUtils.putPackageSpValue(this, "sp_login_info", response);
                    AppSession.updateLoginState();
                    EventBus.getDefault().post(new LoginEventBus(unversalBean.getRes()));
                    AppSession.setCachedKey(unversalBean.getRes().getCheck_key());
                    // A new user goes to LoginInfoAct with the dialog closed; an existing user
                    // keeps the dialog up until bindImAccount's callbacks close it.
                    if (unversalBean.getRes().ifnew) {
                        dismissDialog();
                        Intent intent = new Intent(LoginTypeActivity.this, LoginInfoAct.class);
                        // The WeChat nickname replaces the server's name only for WeChat logins
                        // with a non-empty name; the "name" extra is sent either way, possibly
                        // null.
                        if (requestCode == REQUEST_WX_LOGIN && !TextUtils.isEmpty(userName)) {
                            unversalBean.getRes().name = userName;
                        }
                        intent.putExtra("name", userName);
                        intent.putExtra("user_res", unversalBean.getRes());
                        startActivity(intent);
                    } else {
                        bindImAccount(unversalBean);
                    }

                } else {
                    dismissDialog();
                    toastShort            (unversalBean.getMsg());
                }

                break;
        }
    }

    /**
     * 使用一键登录获取的手机号登录
     *
     * @param phoneNum 手机号
     */
    public final void requestVerificationCode(String phoneNum) {
        try {

            JSONObject object = new JSONObject();
            object.put("softid", 300);
            object.put("soft_id", 300);
            object.put("phone", phoneNum);
            object.put("phone_type", 2);
            object.put("ekey", mFlavorConfigService.getApiKey());
            object.put("code", "");
            object.put("imei", AppSession.getOaidOrEmpty(this));
            object.put("mac", AppSession.getWlanMacAddress());
            object.put("phone_info", Build.BRAND + "-" + Build.MODEL);
            object.put("os", 1);
            object.put("channel_id", YddApp.channel);

            // enqueue is used here, unlike execute in the other login requests, and the request
            // code in the callback is ignored.
            HttpClient.enqueue(ApiService.getInstance().loginByPhone4(ApiService.buildBody(object.toString())), new HttpCallback2() {
                @Override
                public void httpFail(String error, int requestCode) {
                    dismissDialog();
                    LogUtils.info("getVerificationCode  %s", error);
                    toastShort(error);
                }

                @Override
                public void httpSuccess(String response, int requestCode) {
                    LoginInfoBean unversalBean = JsonUtils.fromJson(response, LoginInfoBean.class);
                    if (unversalBean == null) {
                        dismissDialog();
                        toastShort("登录失败，请重试");
                        return;
                    }
                    if ("ok".equals(unversalBean.getStatus()) && unversalBean.getRes() != null) {
                        SharedPrefUtils.putPackageSpValue(LoginTypeActivity.this, "sp_login_info", response);
                        AppSession.updateLoginState();
                        EventBus.getDefault().post(new LoginEventBus(unversalBean.getRes()));
                        AppSession.setCachedKey(unversalBean.getRes().getCheck_key());
                        if (unversalBean.getRes().ifnew) {
                            dismissDialog();
                            Intent intent = new Intent(LoginTypeActivity.this, LoginInfoAct.class);
                            intent.putExtra("user_res", unversalBean.getRes());
                            startActivity(intent);
                        } else {

                            bindImAccount(unversalBean);
                        }

                    } else {
                        dismissDialog();
                        toastShort(unversalBean.getMsg());
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 根据token去获取当前手机号
     */
    public final void fetchPhoneNumber(String token, String operatorType) {
        PhoneNumberHelper helper = new PhoneNumberHelper(LoginTypeActivity.this);
        helper.setCallback(new PhoneNumberHelper.PhoneNumberCallback() {
            @Override
            public void onSuccess(String phoneNumber) {

                // The phone login is started on the UI thread because it shows toasts and dialogs
                // and may start activities.
                runOnUiThread(() -> onPhoneNumber(phoneNumber));
            }

            private void onPhoneNumber(String phoneNumber) {

                requestVerificationCode(phoneNumber);

            }

            @Override
            public void onFailure(String errorMessage) {
                toastShort("获取号码失败:" + errorMessage);
                RichLogUtil.e("获取号码失败: " + errorMessage);
            }
        });

        helper.getPhoneNumber(token,operatorType);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check avoids unregistering twice, and after this no FinishLoginEventBus
        // reaches the destroyed instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * 创建授权登录UI
     *
     * @param context 上下文
     * @return 授权View
     */
    public final View createOauthAuthView(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout authView = (RelativeLayout) inflater.inflate(R.layout.act_login_oauth, relativeLayout, false);


        authView.findViewById(R.id.cmcc_ouath_navi_return).setOnClickListener(LoginTypeActivity::onCloseOauthClick);
        TextView stateTxt = authView.findViewById(R.id.cmcc_ouath_state_text);

        // Each known operator code sets its provider line; any other code leaves the layout's
        // default text.
        switch (RichAuth.getInstance().getOperatorType(this)) {
            case "1":
                // 中国移动
                stateTxt.setText("手机认证服务由中国移动提供");
                break;
            case "2":
                // 中国联通
                stateTxt.setText("手机认证服务由中国联通提供");
                break;
            case "3":
                // 中国电信
                stateTxt.setText("手机认证服务由中国电信提供");
                break;
            default:
                break;
        }
        authView.findViewById(R.id.cmcc_ouath_other_login).setOnClickListener(this::onOtherLoginClick);
        authView.findViewById(R.id.otherloginwx).setOnClickListener(this::onWeixinAuthClick);

        return authView;
    }


    /**
     * Static because it touches only the RichAuth singleton; it closes the carrier page and
     * nothing else.
     */
    public static void onCloseOauthClick(View view) {
        RichLogUtil.e("退出页面");
        RichAuth.getInstance().closeOauthPage();
    }

    // 其它登录
    private void onOtherLoginClick(View view) {
        RichLogUtil.e("退出页面");
        RichAuth.getInstance().closeOauthPage();
        if (!ClickUtils.isRapidClick()) {
            startActivity(new Intent(this, OtherPhoneLoginAct.class));
        }
    }

    // 微信认证
    private void onWeixinAuthClick(View view) {
        RichLogUtil.e("退出页面");
        RichAuth.getInstance().closeOauthPage();
        if (!ClickUtils.isRapidClick()) {
            authorizeThirdParty(SHARE_MEDIA.WEIXIN);
        }
    }

    /**
     * Logs the IM account in with the user's uid string, then refreshes user info. Only when both
     * succeed does it close the dialog, post FinishLoginEventBus(0) (which finishes this activity
     * through onEvent) and open MainActivity.
     */
    public final void bindImAccount(LoginInfoBean loginInfo) {
        ImLoginHelper imLoginHelper = new ImLoginHelper();
        imLoginHelper.setListener(new ImLoginHelper.ImLoginListener() {
            @Override
            public void onLoginSuccess() {
                UserInfoLoader.refreshUserInfo(new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess() {
                        dismissDialog();
                        toastShort("登录成功");
                        EventBus.getDefault().post(new FinishLoginEventBus(0));
                        RouteHelper.sendRedEnvelopeMessages();
                        jumpActivity(MainActivity.class);
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                        toastShort("获取用户信息失败，请重新登录");
                    }
                });
            }

            @Override
            public void onLoginFail() {
                dismissDialog();
                toastShort("IM账号测试环境绑定失败，请重启APP");
            }
        });
        imLoginHelper.loginWithUid(loginInfo.getRes().getUidStr());
    }

    @Subscribe
    public void onEvent(FinishLoginEventBus finishLoginEventBus) {
        if (finishLoginEventBus.type == 0) {
            finishActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) > 2000) {
                ToastUtils2.showShort("再按一次退出程序");
                lastBackPressTime = currentTime;
            } else if ((currentTime - lastBackPressTime) < 500) {
                return false;
            } else {
                ActivityStackManager.getInstance().exitApp(this);
            }
        }
        // Returns false on every path.
        return false;
    }

    @Override
    public void httpFail(String error, int requestCode) {
        dismissDialog();
        toastShort(error);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the self-reposting scroll loop so it does not keep running while the screen is
        // hidden.
        handler.removeCallbacks(scrollRunnable); // 页面暂停时移除 Runnable
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any loading dialog still open when the user returns, for example from the carrier
        // page or LoginInfoAct.
        dismissDialog();
        handler.removeCallbacks(scrollRunnable); // 防止重复，先移除
        handler.postDelayed(scrollRunnable, 500); // 重新启动轮播
    }
}
