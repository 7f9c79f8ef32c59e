/*
 * Base screen for the chat activities. Each instance pushes a weak reference to itself onto
 * ActivityStackManager in onCreate and removes that same reference in onDestroy, which keeps the
 * stack's top activity current. It also tints the system bars, registers the shared IM event
 * listener, forwards the floating-window permission result over EventBus and offers a fragment
 * swap helper. Logout writes the auto-login flag and then posts ExitLoginEventBus for subscribers
 * to act on.
 */
package com.draravia.fruit.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;


import app.activity.ActivityStackManager;

import com.draravia.commlib.bean.FloatingPermissionBean;
import com.draravia.fruit.eventbus.ExitLoginEventBus;
import com.draravia.fruit.eventbus.ImReLoginEventBus;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

import log.LogUtils;

public class BaseActivity extends AppCompatActivity {
    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Callers asking for the floating-window permission must use this request code, or
     * onActivityResult will not forward the reply.
     */
    public int floatingPermissionRequestCode = 2008;
    /**
     * Weak, so the stack manager's entry does not keep a destroyed activity reachable; the same
     * object is pushed and later removed.
     */
    public WeakReference<Activity> activityRef;

    public static IMEventListener imEventListener = new IMEventListener() {
        @Override
        public void onDisconnected(int code, String desc) {
            super.onDisconnected(code, desc);
            LogUtils.log("IMEventListener", "连接断开");
        }

        @Override
        public void onForceOffline() {
            ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
            // Passing false turns auto-login off after another device takes over the account.
            BaseActivity.logout(YddApp.getAppInstance(), false);
        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            EventBus.getDefault().post(new ImReLoginEventBus());
            ToastUtil.toastLongMessage("用户票据过期");
        }

    };

    public static void logout(Context context, boolean autoLogin) {
        LogUtils.info(TAG, "logout");
        SharedPreferences pref = context.getSharedPreferences("userInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("auto_login", autoLogin);
        // commit writes synchronously, so the flag is stored before ExitLoginEventBus is posted.
        editor.commit();
        EventBus.getDefault().post(new ExitLoginEventBus());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored; the result code and intent are wrapped together for
        // subscribers.
        if (requestCode == floatingPermissionRequestCode) {
            EventBus.getDefault().post(new FloatingPermissionBean(resultCode, data));
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference(this);
        ActivityStackManager.getInstance().pushActivity(activityRef);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.navigation_bar_color));
            // Both values are OR-ed with the decor view's current visibility, so flags already set
            // are kept.
            int option = 0x00002000 | getWindow().getDecorView().getSystemUiVisibility() | 0x00000010;
            getWindow().getDecorView().setSystemUiVisibility(option);
        }
        // The same static listener instance is registered on every onCreate.
        TUIKit.addIMEventListener(imEventListener);
    }

    @Override
    public void onDestroy() {
        LogUtils.info(TAG, "onDestroy");
        ActivityStackManager.getInstance().removeActivity(activityRef);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void showFragment(@IdRes int containerViewId, Fragment fragment) {
        if (fragment == null) {
            return;
        }

        // commitAllowingStateLoss lets the swap go through even after state is saved, at the cost
        // of it not being restored; a null fragment leaves the container unchanged.
        getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment).commitAllowingStateLoss();
    }
}
