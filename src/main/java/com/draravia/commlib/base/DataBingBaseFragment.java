/*
 * Base fragment for data-binding layouts: onCreateView inflates getLayoutId() once and keeps the
 * root view and binding across view recreation. init() and onViewInflated() therefore run only on
 * that first inflation. It also offers activity navigation with slide animations, a loading dialog
 * whose text can be updated, LoadingLayout retry handling and MobclickAgent page tracking. Back
 * presses reach it through the ContentView interface and are passed to BackPressHelper.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import backhandler.ContentView;

import backpress.BackPressHelper;

import com.draravia.commlib.R;
import com.draravia.commlib.utils.StringUtils;
import com.draravia.commlib.widget.LoadingLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * VB is the generated binding class of the layout returned by getLayoutId().
 */
public abstract class DataBingBaseFragment<VB extends ViewDataBinding> extends Fragment implements ContentView {

    /**
     * Cached root; once it is set, later onCreateView calls reuse it instead of inflating again.
     */
    public View rootView;
    public VB binding;
    public Dialog loadingDialog;

    /**
     * Runs only on the first inflation, after binding and rootView are set.
     */
    public abstract void init();

    public abstract int getLayoutId();

    public View getRootView() {
        return rootView;
    }

    /**
     * Searches only inside rootView, and throws NullPointerException if called before the first
     * onCreateView.
     */
    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * getActivity() must be non-null, so the fragment has to be attached; the slide animation is
     * applied to the host activity.
     */
    public void jumpActivity(Class<?> cls) {
        final Intent i = new Intent();
        i.setClass(getActivity(), cls);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    public void jumpActivity(Class<?> cls, Bundle bundle) {
        final Intent i = new Intent();
        i.putExtras(bundle);
        i.setClass(getActivity(), cls);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }


    public void dismissDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }

    }

    public static void performRetryClick(View.OnClickListener listener, LoadingLayout layout) {

        if (listener != null) {
            listener.onClick(layout);
        }

    }

    public void showEmptyView(int type, LoadingLayout layout, String... text) {
        layout.setText(type, text);
    }

    public void showLoadingFailed(int type, LoadingLayout layout, View.OnClickListener listener, String... text) {
        layout.failedLoading(type, () -> performRetryClick(listener, layout), text);
    }

    public void jumpActivityForResult(Class<?> cls, int requestCode) {
        final Intent i = new Intent();
        i.setClass(getActivity(), cls);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(i, requestCode);
        getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    public void jumpActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        final Intent i = new Intent();
        i.setClass(getActivity(), cls);
        i.putExtras(bundle);
        startActivityForResult(i, requestCode);
        getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    /**
     * 显示正在加载数据的对话框
     */
    public void showLoadingDialog(String message) {
        final Window window;
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        // Unlike the activity version, each call dismisses the previous dialog and builds a new
        // one, so the field always refers to the latest dialog.
        dismissDialog();
        loadingDialog = new Dialog(getActivity(), R.style.CommDialogStyle);
        loadingDialog.setContentView(R.layout.dialog_loading_layout);
        window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
        TextView titleTxtv = loadingDialog.findViewById(R.id.tv_loading_text);
        if (!StringUtils.isEmpty(message)) {
            titleTxtv.setText(message);
        }
        // Same size rules as the activity: portrait takes 30% of the height by 60% of the width,
        // and landscape takes 45% by 40% of the display.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.height = (int) (d.getHeight() * 0.3);
            lp.width = (int) (d.getWidth() * 0.6);
        } else {
            lp.height = (int) (d.getHeight() * 0.45);
            lp.width = (int) (d.getWidth() * 0.4);
        }
        window.setAttributes(lp);
        loadingDialog.show();
    }

    /**
     * Updates the current dialog's text without rebuilding it; a null dialog or an empty message
     * changes nothing.
     */
    public void setLoadingText(String message) {

        if (null != loadingDialog) {
            TextView titleTxtv = loadingDialog.findViewById(R.id.tv_loading_text);
            if (!StringUtils.isEmpty(message)) {
                titleTxtv.setText(message);
            }
        }

    }

    public static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 拦截返回键，加载框不会被关闭
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Returns whether BackPressHelper consumed the press; false leaves the back handling to the
     * host.
     */
    @Override
    public boolean onBackPressed() {
        //拦截Back Key的事件
        return BackPressHelper.handleBackPress(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView survives onDestroyView, so when the fragment returns from the back stack the
        // same view and binding are reused and init() is not run again.
        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
            // The owner is the fragment itself, not its view lifecycle, which fits a cached view
            // that outlives onDestroyView.
            binding.setLifecycleOwner(this);
            rootView = binding.getRoot();
            init();
            onViewInflated();
        } else {
            // 当前View已经被使用则从父类中移除当前View
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A View can have only one parent; returning one still attached to the old container
            // would make the later addView throw IllegalStateException.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    /**
     * 此方法在{@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} 方法中被调用
     */
    public void onViewInflated() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes pending binding expressions evaluate now instead of on the next frame.
        if (binding != null) {
            binding.executePendingBindings();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every subclass reports the same page name, "BaseFragment", so page statistics cannot
        // tell them apart.
        MobclickAgent.onPageStart("BaseFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BaseFragment");
    }
}
