/*
 * Decides the first screen at launch. onCreate either fetches the dictionary at once, when the
 * global privacy flag is set, or shows the privacy dialog. Agreeing stores the flag and then
 * fetches; disagreeing loops back to the same dialog through UserDisagreeDialog. The fetch is
 * given this activity as its HttpCallback2, and both httpSuccess and httpFail end in
 * openNextScreen, so a failed fetch never blocks startup. openNextScreen sends the user to login
 * unless auto-login is on and a uid and token are cached; otherwise it runs the IM login, whose
 * result picks MainActivity or the login screen.
 */
package com.draravia.fruit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.registerlogin.LoginTypeActivity;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.LoginInfoBean;

import app.account.DictHelper;
import app.account.ImLoginHelper;
import app.dialog2.PrivacyDialog;
import app.dialog2.UserDisagreeDialog;
import app.ui.AppSession;
import callback.HttpCallback2;

/**
 * 启动页: the privacy agreement on first run, the dictionary, then the main screen when a login is
 * cached (after the IM login with it), else the login screen. A deep link this screen was opened
 * with (SchemeFilterActivity, ARouterUtils) goes on to the main screen as its data.
 */
public class SplashActivity extends AppCompatActivity implements HttpCallback2 {

    /** Global preference: the privacy agreement has been accepted on this device. */
    public static final String SP_PRIVACY_AGREED = "sp_privacy_agreed";

    /**
     * Request code passed with every dictionary fetch; httpSuccess and httpFail ignore the code
     * they receive.
     */
    public static final int REQUEST_DICT = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The stored value is cast to Boolean with false as the default, so a first run on a
        // device takes the dialog path.
        if ((Boolean) SharedPrefUtils.getGlobalSpValue(this, SP_PRIVACY_AGREED, false)) {
            DictHelper.fetchDict(this, REQUEST_DICT);
        } else {
            showPrivacyDialog();
        }
    }

    public void showPrivacyDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setClickListener(new PrivacyDialog.PrivacyClickListener() {
            @Override
            public void onAgree() {
                // The flag is written before the fetch starts, so later launches skip the dialog
                // even if this one is cut short.
                SharedPrefUtils.putGlobalSpValue(SplashActivity.this, SP_PRIVACY_AGREED, true);
                DictHelper.fetchDict(SplashActivity.this, REQUEST_DICT);
            }

            @Override
            public void onDisagree() {
                // The app is not usable without the agreement: explain, then ask again.
                UserDisagreeDialog disagreeDialog = new UserDisagreeDialog(SplashActivity.this);
                // Each retry builds a new PrivacyDialog, so declining and retrying can repeat any
                // number of times until the user agrees.
                disagreeDialog.setClickListener(() -> showPrivacyDialog());
                disagreeDialog.show();
            }
        });
        dialog.show();
    }

    @Override
    public void httpSuccess(String data, int code) {
        DictHelper.saveDict(data);
        openNextScreen();
    }

    /** Without a fresh dictionary the cached one, if any, stays in use. */
    @Override
    public void httpFail(String msg, int code) {
        openNextScreen();
    }

    public void openNextScreen() {
        // Stops a second screen from opening when the activity is already closing, for example if
        // the user left while the fetch was running.
        if (isFinishing()) {
            return;
        }
        LoginInfoBean.ResBean login = AppSession.getLoginInfo();
        // auto_login is off after this account was signed in elsewhere (BaseActivity.logout)
        boolean autoLogin = getSharedPreferences("userInfo", MODE_PRIVATE).getBoolean("auto_login", true);
        // Any one of three conditions sends the user to log in: auto-login turned off, a uid of 0,
        // or a null or empty token.
        if (!autoLogin || login.getUid() == 0 || TextUtils.isEmpty(login.getToken())) {
            openLogin();
            return;
        }
        ImLoginHelper imLoginHelper = new ImLoginHelper();
        imLoginHelper.setListener(new ImLoginHelper.ImLoginListener() {
            @Override
            public void onLoginSuccess() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // Whatever data this activity was started with is passed on unchanged; it is null
                // on a plain launch.
                intent.setData(getIntent().getData());
                startActivity(intent);
                finish();
            }

            @Override
            public void onLoginFail() {
                openLogin();
            }
        });
        imLoginHelper.loginWithUid(login.getUidStr());
    }

    public void openLogin() {
        Intent intent = new Intent(this, LoginTypeActivity.class);
        intent.putExtra("bundle_key_start_main_act", true);
        // finish right after startActivity keeps the splash screen out of the back stack on both
        // the login and the main-screen paths.
        startActivity(intent);
        finish();
    }
}
