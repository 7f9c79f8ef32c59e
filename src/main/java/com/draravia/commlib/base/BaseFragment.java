/*
 * Inflates the fragment's layout once and keeps it in rootView, then runs the subclass hooks init
 * and afterViewCreated only on that first inflation. Around that it offers helpers that start
 * activities with a slide-in animation, a single reusable loading dialog sized to the screen,
 * retry wiring for LoadingLayout failures, and toasts. Activity results for permissionRequestCode
 * go out through the default EventBus, back presses go to BackPressHelper, and onResume and
 * onPause open and close an analytics page session.
 */
package com.draravia.commlib.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import backhandler.ContentView;

import com.draravia.commlib.R;
import com.draravia.commlib.bean.FloatingPermissionBean;
import com.draravia.commlib.utils.StringUtils;
import com.draravia.commlib.widget.LoadingLayout;
import com.umeng.analytics.MobclickAgent;


import backpress.BackPressHelper;

import toast.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：Fragment的基类
 */
@Deprecated
public abstract class BaseFragment extends Fragment implements ContentView {
    
    /**
     * 请求授权悬浮权限的请求码
     */
    public int permissionRequestCode = 2008;
    
    /* 提示加载框 */
    public Dialog loadingDialog;
    
    /**
     * 点击重试时回调监听
     */
    public static void retry(View.OnClickListener listener, LoadingLayout layout) {
        // The layout itself is passed as the clicked view, so the listener receives the
        // LoadingLayout; a null listener makes retry do nothing.
        if (listener != null) {
            listener.onClick(layout);
        }
    }
    
    /**
     * Both lookups read from rootView, which is only set in onCreateView, so calling either before
     * the view is created throws a NullPointerException.
     */
    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    public <T extends View> T findView2(int id) {
        return rootView.findViewById(id);
    }
    
    public View rootView;
    
    public View getRootView() {
        return rootView;
    }
    
    /**
     * 跳转activity并播放动画
     */
    public void startActivityWithAnim(Class<?> clz) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        startActivity(intent);
        // The transition override comes after startActivity so it applies to the launch just made;
        // getActivity() must be non-null, so these helpers need the fragment attached.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    
    /**
     * 跳转activity并播放动画
     */
    public void startActivityWithBundle(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(getActivity(), clz);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    
    /**
     * 释放提示框
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                // If dismissing throws, the reference is dropped so the next showLoadingDialog
                // builds a new dialog instead of reusing this one.
                loadingDialog = null;
            }
        }
    }
    
    /**
     * 跳转到另一个activity并播放动画
     */
    public void startActivityForResultWithAnim(Class<?> clz, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        
    }
    
    /**
     * 跳转到另一个activity并播放动画
     */
    public void startActivityForResultWithBundle(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        
    }
    
    /**
     * 设置加载布局的文字
     */
    public void setLoadingLayoutText(int resId, LoadingLayout layout, String... params) {
        layout.setText(resId, params);
    }
    
    /**
     * 展示加载提示框
     */
    public void showLoadingDialog(String message) {
        @SuppressWarnings("deprecation")
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        // The dialog is created once and reused; each call resets its content view, so text set
        // earlier by setLoadingText goes back to the layout default unless message is non-empty.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity(), R.style.CommDialogStyle);
        }
        loadingDialog.setContentView(R.layout.dialog_loading_layout);
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值

        window.setGravity(Gravity.CENTER);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Returning true for the back key consumes it, so together with
        // setCanceledOnTouchOutside(false) neither back nor an outside tap closes the dialog.
        loadingDialog.setOnKeyListener((dialogInterface, i, keyEvent) -> isBackKey(dialogInterface, i, keyEvent));
        TextView tvLoadingText = loadingDialog.findViewById(R.id.tv_loading_text);
        if (!StringUtils.isEmpty(message)) {
            tvLoadingText.setText(message);
        }
        // Size is a fraction of the display: a 1080x1920 portrait screen gives 648 wide by 576
        // high, and a 1920x1080 landscape screen gives 768 wide by 486 high.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            p.height = (int) (d.getHeight() * 0.3);
            p.width = (int) (d.getWidth() * 0.6);
        } else {
            p.height = (int) (d.getHeight() * 0.45);
            p.width = (int) (d.getWidth() * 0.4);
        }
        window.setAttributes(p); // 设置生效
        loadingDialog.show();
    }
    
    public static boolean isBackKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Matches the back key code for any key action, down or up, and ignores the other two
        // parameters.
        return i == KeyEvent.KEYCODE_BACK;
    }
    
    /**
     * 设置加载失败提示信息及点击事件
     */
    public void showLoadingFailed(int imageResId, LoadingLayout layout, View.OnClickListener clickListener, String... msgsArray) {
        // The LoadingLayout's retry callback is routed through retry, so the click listener runs
        // when the user asks to reload.
        layout.failedLoading(imageResId, () -> retry(clickListener, layout), msgsArray);
    }
    
    /**
     * 发起Toast提示
     */
    public void showToast(String message) {
        ToastUtils2.show(getActivity(), message);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the floating-permission request code is forwarded; subscribers on the default
        // EventBus get the result code and data wrapped in FloatingPermissionBean.
        if (requestCode == permissionRequestCode) {
            EventBus.getDefault().post(new FloatingPermissionBean(resultCode, data));
        }
    }
    
    @Override
    public boolean onBackPressed() {
        return BackPressHelper.handleBackPress(this);
    }
    
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only while rootView is null means later view creations return the same View
        // object, and init and afterViewCreated run once per fragment instance, not once per view
        // creation.
        if (null == rootView) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            init();
            afterViewCreated();
        }
        return rootView;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The page name is fixed, so every subclass reports under the same analytics name;
        // onPageStart in onResume and onPageEnd here keep each session paired.
        MobclickAgent.onPageEnd("BaseFragment");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BaseFragment");
    }
    
    /**
     * 设置加载提示框的文字
     */
    public void setLoadingText(String message) {
        // Unlike showLoadingDialog this never creates or shows the dialog; with no dialog yet, or
        // an empty message, it does nothing.
        if (loadingDialog != null) {
            TextView tvLoadingText = loadingDialog.findViewById(R.id.tv_loading_text);
            if (!StringUtils.isEmpty(message)) {
                tvLoadingText.setText(message);
            }
        }
    }
    
    /**
     * Hook that runs once, right after init, on the first inflation; empty by default.
     */
    public void afterViewCreated() {
    }
    
    public abstract int getLayoutId();
    
    public abstract void init();
    
}
