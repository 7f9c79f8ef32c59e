/*
 * Base screen for data-binding activities. It wraps each subclass layout in a shared layout with a
 * toolbar and exposes the toolbar pieces as fields. It also offers helpers for titles, toolbar
 * buttons, navigation with slide animations, runtime permissions, a loading dialog and
 * LoadingLayout states. onCreate registers the activity with ActivityStackManager and then calls
 * the overridden setContentView, which inflates both bindings, wires the fields and looks up
 * AnalyzeService and FlavorConfigService through ARouter before it runs init() and setListeners().
 * Subclasses therefore must not touch binding, the toolbar fields or the services before onCreate,
 * and their init() may rely on all of them.
 */
package com.draravia.commlib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.draravia.commlib.R;
import com.draravia.commlib.databinding.ActivityBaseLayoutBinding;
import com.draravia.commlib.service.AnalyzeService;
import com.draravia.commlib.service.FlavorConfigService;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.SizeUtils;
import com.draravia.commlib.utils.StringUtils;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.commlib.widget.LoadingLayout;
import com.umeng.analytics.MobclickAgent;

import app.activity.ActivityStackManager;

import backpress.BackPressHelper;


import com.yanzhenjie.permission.AndPermission;

import com.yanzhenjie.permission.runtime.Permission;

import permission.PermissionRationaleCallback;

import toast.ToastUtils2;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * VB is the generated binding class of the layout returned by getLayoutId().
 */
@Deprecated
public abstract class DataBingBaseActivity<VB extends ViewDataBinding> extends AppCompatActivity {


    /**
     * Returns null until setContentView has copied the view out of baseBinding.
     */
    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public static final int TIMEOUT_SECONDS = 30;


    /**
     * Request code that setPermission hands to AndPermission's settings screen.
     */
    public static final int REQUEST_CODE_PERMISSION = 10000;
    /**
     * Binding of the subclass layout, created in setContentView; it stays null until onCreate has
     * run that method.
     */
    public VB binding;
    /**
     * Binding of the shared activity_base_layout, which holds the toolbar and the container that
     * binding's root is inserted into.
     */
    public ActivityBaseLayoutBinding baseBinding;
    /**
     * toolbar, titleView, backLayout, rightLayout, leftImageView and leftTitleView are views taken
     * from baseBinding in setContentView; every title-bar helper dereferences them, so calling
     * those helpers before onCreate throws NullPointerException.
     */
    public Toolbar toolbar;
    public TextView titleView;
    public LinearLayout backLayout;

    public LinearLayout rightLayout;

    /**
     * Resolved through ARouter in setContentView; the task posted in onResume dereferences it, so
     * a null lookup makes that task throw NullPointerException.
     */
    public FlavorConfigService flavorConfigService;

    /**
     * Called once from setContentView, after the bindings, the toolbar fields and both services
     * are assigned and before setListeners().
     */
    public abstract void init();

    /**
     * Runs right after init(), so listeners can attach to views that init() has prepared.
     */
    public abstract void setListeners();

    /**
     * Layout resource that onCreate passes to setContentView and that is inflated as binding.
     */
    public abstract int getLayoutId();

    /**
     * Created by the first showLoadingDialog call and reused by later calls; dismissDialog only
     * hides it.
     */
    public Dialog loadingDialog;
    /**
     * Pushed onto ActivityStackManager in onCreate and removed as the same object in onDestroy; a
     * weak reference does not by itself keep the activity reachable.
     */
    public WeakReference<Activity> activityRef;
    public ImageView leftImageView;


    public TextView leftTitleView;

    /**
     * Resolved through ARouter in setContentView, which calls addIMEventListener on it at once.
     */
    public AnalyzeService analyzeService;

    /**
     * Acts only when showBack is true; with false the back layout keeps the visibility the base
     * layout gives it and gets no click listener.
     */
    private void initBack(boolean showBack) {

        if (showBack) {
            backLayout.setVisibility(View.VISIBLE);
            backLayout.setOnClickListener(view -> {
                SystemUtils.hideKeyboard(this);
                finishActivity();
            });
        }
    }


    /**
     * Sets the drawable as the view's background rather than as its image, so it is drawn to the
     * view's full bounds, for example the width set by the int overload of initLeftTitleBar.
     */
    public void addLeftImageView(@DrawableRes int resId){
        leftImageView.setBackgroundResource(resId);
    }

    /**
     * getTextView supplies the default 16sp size and #343434 color, and the view is then appended
     * to rightLayout.
     */
    public TextView addRightTextView(String title, View.OnClickListener listener) {
        TextView textView = getTextView(title);
        addView(rightLayout, textView, listener);
        return textView;
    }

    /**
     * Same as the two-argument form, except that the given color replaces the default after the
     * view is created.
     */
    public TextView addRightTextView(String title,@ColorInt int color, View.OnClickListener listener) {
        TextView textView = getTextView(title);
        textView.setTextColor(color);
        addView(rightLayout, textView, listener);
        return textView;
    }

    public ImageView addRightImageView(@DrawableRes int iconId, View.OnClickListener listener) {
        ImageView imageView = getImageView(iconId);
        addView(rightLayout, imageView, listener);
        return imageView;
    }


    /**
     * Each added view wraps its width, fills the parent's height, is centered vertically and gets
     * a 15dp left padding that spaces consecutive items; every call appends, so a new view goes
     * after the earlier ones.
     */
    public final void addView(ViewGroup rootView, View contentView, View.OnClickListener listener) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        contentView.setLayoutParams(lp);
        contentView.setPadding(SizeUtils.dpToPxByDensity(this, 15.0F), 0, 0, 0);
        // Centers the text inside the full-height view; a TextView's default gravity would place
        // it at the top.
        if (contentView instanceof TextView) {
            ((TextView) contentView).setGravity(Gravity.CENTER);
        }
        contentView.setOnClickListener(listener);
        rootView.addView(contentView);
    }

    public final void addFlag() {
    }


    /**
     * GONE takes the toolbar out of layout, not just out of sight.
     */
    public void hideTitleBarView(){
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Applies the out_to_left / in_from_right pair around finish(); the View overload below does
     * the same, so it can be bound as an onClick handler.
     */
    public void finishActivity() {
        // 系统动画活动退出(从右往左)
        overridePendingTransition(R.anim.out_to_left,
                R.anim.in_from_right);
        finish();
    }

    public void finishActivity(View v) {
        // 系统动画活动退出(从右往左)
        overridePendingTransition(R.anim.out_to_left,
                R.anim.in_from_right);
        finish();
    }

    /**
     * Starts cls for a result and then applies the forward slide: in_from_right for the new screen
     * and out_to_left for this one. The other jump methods use the same pair.
     */
    public void jumpActivityForResult(Class<?> cls, int requestCode) {
        final Intent i = new Intent();
        i.setClass(this, cls);
        startActivityForResult(i, requestCode);
        overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }


    public void jumpActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        final Intent i = new Intent();
        i.setClass(this, cls);
        i.putExtras(bundle);
        startActivityForResult(i, requestCode);
        overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }


    public void jumpActivity(Class<?> cls, Bundle bundle) {
        final Intent i = new Intent();
        i.putExtras(bundle);
        i.setClass(this, cls);
        startActivity(i);
        overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    public void jumpActivity(Class<?> cls) {
        final Intent i = new Intent();
        i.setClass(this, cls);
        startActivity(i);
        overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    /**
     * The activity is pushed onto ActivityStackManager before setContentView, so it is already on
     * the stack when init() runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<>(this);

        ActivityStackManager.getInstance().pushActivity(activityRef);

        // This call goes through the overridden setContentView below, which is where every field
        // and the subclass callbacks are set up.
        setContentView(getLayoutId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(activityRef);
        Glide.get(this).clearMemory();
    }

    @Override
    public void onBackPressed() {
        // 先交给Fragment处理返回键
        if (!BackPressHelper.handleBackPress(this)) {
            // Default back handling runs only when BackPressHelper reports that nothing consumed
            // the press.
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key to onBackPressed and returns true so the event is consumed; every
        // other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On denial, permanently blocked permissions lead to showSettingDialog, because the system no
     * longer prompts for them; otherwise onGrantFailed() is called. PermissionRationaleCallback
     * decides how a rationale is shown.
     */
    public void requestPermission(String... permissions) {
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new PermissionRationaleCallback())
                .onGranted(grantedPermission -> onGrantSuccess())
                .onDenied(deniedPermissions -> {
                    if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
                        showSettingDialog(this, deniedPermissions);
                    } else {
                        onGrantFailed();
                    }
                }).start();
    }

    /**
     * Empty hook for the granted branch of requestPermission; subclasses override it.
     */
    public void onGrantSuccess() {

    }

    /**
     * Empty hook for the denied branch and for the settings dialog's cancel button.
     */
    public void onGrantFailed() {

    }

    /**
     * Turns the permission strings into readable names and puts them one per line into
     * message_permission_always_failed. The dialog cannot be cancelled: the positive button opens
     * settings via setPermission(), and the negative one reports failure with onGrantFailed().
     */
    public final void showSettingDialog(Context context, List<String> permissions) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames));
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton(R.string.setting, (dialog, which) -> setPermission())
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    onGrantFailed();
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * MobclickAgent.onResume is paired with onPause below. The flavor settings are applied in a
     * task posted to the decor view, so it runs on the main thread after onResume returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                //设置当前版本标识
                flavorConfigService.setVersion(flavorConfigService.getFlavorAt(0));

                // A non-empty server URL is passed back to setServerUrl unchanged; an empty one is
                // left alone.
                if (!EmptyUtils.isEmpty(flavorConfigService.getServerUrl()))
                    flavorConfigService.setServerUrl(flavorConfigService.getServerUrl());
            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Target of the settings dialog's positive button; it only opens the settings screen and calls
     * neither onGrantSuccess nor onGrantFailed.
     */
    public final void setPermission() {
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(REQUEST_CODE_PERMISSION);
    }


    /**
     * An overload taking String, not an override of Activity.setTitle(CharSequence); it writes
     * only titleView, while leftTitleView is set by setLeftTile.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftTile(String title) {
        leftTitleView.setText(title);
    }

    /**
     * Passes empty colors, which the four-argument form turns into a white background and black
     * text.
     */
    public void initLeftTitleBar(String title, boolean showBack) {

        initLeftTitleBar(title, "", "", showBack);

    }

    /**
     * leftWidth is passed through SizeUtils.dp2px before it becomes the left icon's width.
     * Height fills the toolbar.
     */
    public void initLeftTitleBar(String title, int leftWidth, boolean showBack) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(this, leftWidth), ViewGroup.LayoutParams.MATCH_PARENT);
        leftImageView.setLayoutParams(layoutParams);

        initLeftTitleBar(title, "", "", showBack);

    }

    /**
     * Colors go through Color.parseColor, so a value like "#3F51B5" works and an unparseable one
     * throws IllegalArgumentException; empty strings fall back to white and black. This variant
     * writes leftTitleView.
     */
    public void initLeftTitleBar(String title, String bgColor, String titleColor, boolean showBack) {
        if (StringUtils.isEmpty(bgColor)) {
            toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            toolbar.setBackgroundColor(Color.parseColor(bgColor));
        }

        if (StringUtils.isEmpty(titleColor)) {
            titleColor = "#000000";
        }
        leftTitleView.setText(title);
        leftTitleView.setTextColor(Color.parseColor(titleColor));
        initBack(showBack);
    }

    /**
     * Passes empty colors, which become a white background and black text.
     */
    public void initTitleBar(String title, boolean showBack) {

        initTitleBar(title, "", "", showBack);

    }

    /**
     * Same defaults and parsing as initLeftTitleBar, but the title goes into titleView.
     */
    public void initTitleBar(String title, String bgColor, String titleColor, boolean showBack) {
        if (StringUtils.isEmpty(bgColor)) {
            toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            toolbar.setBackgroundColor(Color.parseColor(bgColor));
        }

        if (StringUtils.isEmpty(titleColor)) {
            titleColor = "#000000";
        }
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor(titleColor));
        initBack(showBack);
    }

    /**
     * Takes ready color ints, so nothing is parsed or defaulted; 0 gives a fully transparent
     * color.
     */
    public void initTitleBar(String title, @ColorInt int bgColor, @ColorInt int titleColor, boolean showBack) {
        toolbar.setBackgroundColor(bgColor);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        initBack(showBack);
    }

    /**
     * Returns true for every back key event, both down and up, which tells the dialog that the
     * event was consumed.
     */
    public static boolean isBackKey(DialogInterface dialog, int keyCode,
                                    KeyEvent event) {
        // 拦截返回键，加载框不会被关闭
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * 显示正在加载数据的对话框
     */
    public void showLoadingDialog(String message) {
        Display d = getWindowManager().getDefaultDisplay();
        // The dialog is built once; later calls reset only its content, text and size.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.CommDialogStyle);
        }
        // Setting the content view again on each call inflates fresh views, so an empty message
        // shows the layout's default text rather than the previous message.
        loadingDialog.setContentView(R.layout.dialog_loading_layout);
        final Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Together with isBackKey, neither an outside touch nor the back key closes the dialog;
        // within this class only dismissDialog() hides it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
        TextView titleTxtv = loadingDialog.findViewById(R.id.tv_loading_text);
        if (!StringUtils.isEmpty(message)) {
            titleTxtv.setText(message);
        }
        // The window is sized from the display. Portrait uses 30% of the height and 60% of the
        // width, so 1920x1080 gives 576 by 648 px. Landscape uses 45% and 40%, so 1080x1920 gives
        // 486 by 768 px; casts truncate.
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
     * Keeps the instance for the next showLoadingDialog call, and does nothing when no dialog was
     * ever created.
     */
    public void dismissDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }

    }

    public final ImageView getImageView(@DrawableRes int iconId) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(iconId);
        return imageView;
    }

    public final TextView getTextView(String title) {
        return getTextView(title, 0, 0);
    }

    /**
     * Resolves the string resource and uses the same defaults as getTextView(String).
     */
    public final TextView getTextView(@StringRes int titleId) {
        return getTextView(getResources().getString(titleId));
    }

    /**
     * A textSize of 0 or less means 16sp. Any color >= 0 is replaced with #343434, but opaque ARGB
     * colors have the top bit set and are negative ints, so they are kept: Color.RED (0xFFFF0000)
     * is used as given, while 0 yields the gray.
     */
    public final TextView getTextView(String title, int textSize, @ColorInt int color) {
        TextView textView = new TextView(this);
        textView.setText(title);
        textView.setTextSize(textSize > 0 ? textSize : 16);
        textView.setTextColor(color >= 0 ? Color.parseColor("#343434") : color);
        return textView;
    }


    /**
     * The generic return lets callers assign without a cast; a wrong type shows up as
     * ClassCastException at the assignment.
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public void toastShort(String msg) {
        ToastUtils2.show(this, msg);
    }

    /**
     * Calls the listener with the LoadingLayout itself as the clicked view, and does nothing for a
     * null listener; the empty and failed variants below behave the same way.
     */
    public static void performRetryClick(View.OnClickListener listener, LoadingLayout layout) {

        if (listener != null) {
            listener.onClick(layout);
        }

    }

    public static void performEmptyClick(View.OnClickListener listener, LoadingLayout layout) {

        if (listener != null) {
            listener.onClick(layout);
        }

    }

    public static void performFailedClick(View.OnClickListener listener, LoadingLayout layout) {

        if (listener != null) {
            listener.onClick(layout);
        }

    }

    /**
     * Passes the button drawable and text color through to LoadingLayout and forwards the button
     * press to the listener via performFailedClick.
     */
    public void showFailedWithButtonColor(int type, LoadingLayout layout, View.OnClickListener listener, int buttonRes, @ColorInt int textColorRes, String... text) {
        layout.failedLoadingWithButton(type, () -> performFailedClick(listener, layout), buttonRes, textColorRes, text);
    }

    /**
     * The button press reaches the listener through performEmptyClick.
     */
    public void showFailedWithButton(int type, LoadingLayout layout, View.OnClickListener listener, String... text) {
        layout.failedLoadingWithButton(type, () -> performEmptyClick(listener, layout), text);
    }

    public void showEmptyView(int type, LoadingLayout layout, String... text) {
        layout.setText(type, text);
    }

    /**
     * The layout's retry press is forwarded to the listener through performRetryClick.
     */
    public void showLoadingFailed(int type, LoadingLayout layout, View.OnClickListener listener, String... text) {
        layout.failedLoading(type, () -> performRetryClick(listener, layout), text);
    }

    /**
     * Replaces the usual content setup: the subclass layout is never set directly but inserted at
     * index 0 of baseBinding.containerLayout. Calling this again inflates both layouts anew and
     * reruns init() and setListeners().
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        baseBinding = DataBindingUtil
                .inflate(LayoutInflater
                        .from(this), R.layout.activity_base_layout, null, false);
        // Inflated with a null parent, so the root's XML layout_ attributes are not applied;
        // containerLayout's default params apply when it is added below.
        binding = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, null, false);
        super.setContentView(baseBinding.getRoot());
        toolbar = baseBinding.toolbar;
        titleView = baseBinding.titleText;
        leftImageView = baseBinding.leftIcon;
        rightLayout = baseBinding.rightLayout;
        leftTitleView = baseBinding.leftText;
        backLayout = baseBinding.leftLayout;
        baseBinding.containerLayout.addView(binding.getRoot(), 0);
        // LiveData in binding expressions follows this activity's lifecycle, and
        // executePendingBindings applies the variables now instead of on the next frame.
        binding.setLifecycleOwner(this);
        binding.executePendingBindings();
        // ImmersionBar treats R.id.toolbar as the title bar, so the toolbar is offset for the
        // status bar; it also sets dark status icons and a white navigation bar.
        com.gyf.immersionbar.ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
        // ARouter resolves the services by path; a path with no registered provider yields null,
        // and the next line then throws NullPointerException.
        analyzeService = (AnalyzeService) ARouter.getInstance().build("/utils/AnalyzeUtils").navigation();
        analyzeService.addIMEventListener();

        flavorConfigService = (FlavorConfigService) ARouter.getInstance().build("/utils/FlavorConfig").navigation();

        // Subclass hooks run last, once every field above is assigned.
        init();
        setListeners();
        addFlag();
    }


}
