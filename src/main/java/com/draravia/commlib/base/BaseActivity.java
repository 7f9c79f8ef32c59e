/*
 * Wraps every subclass screen in one shared frame with a toolbar, a centred title, a left back
 * area, a left text title and a right-side action slot. onCreate puts a weak reference to the
 * activity on the activity stack, runs the loadLayoutBefore hook, then calls setContentView, which
 * builds the frame, puts the subclass layout in the container, styles the bars, fetches two
 * services through ARouter and only then calls init and setListeners. Other methods build on the
 * views found there: title-bar set-up, slide-animated navigation, a reusable loading dialog,
 * fragment switching, runtime permissions and lifecycle hooks for analytics and back-key routing.
 */
package com.draravia.commlib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.draravia.commlib.R;
import com.draravia.commlib.bean.FloatingPermissionBean;
import com.draravia.commlib.service.AnalyzeService;
import com.draravia.commlib.service.FlavorConfigService;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.SizeUtils;
import com.draravia.commlib.utils.StringUtils;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.commlib.widget.LoadingLayout;
import com.umeng.analytics.MobclickAgent;


import permission.PermissionRationaleCallback;

import backpress.BackPressHelper;


import app.activity.ActivityStackManager;

import com.yanzhenjie.permission.AndPermission;

import toast.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import com.yanzhenjie.permission.runtime.Permission;

public abstract class BaseActivity extends AppCompatActivity {

    public static final int LEFT_IMAGE_WIDTH = 30;

    //跳转设置
    public final static int REQUEST_CODE_SETTING = 10000;
    /**
     * Static, so one Handler is shared by every instance; getHandler creates it lazily on the main
     * looper.
     */
    private static Handler handler;

    /**
     * The same reference object is pushed in onCreate and passed to removeActivity in onDestroy,
     * so the stack sees one matching entry per instance.
     */
    private WeakReference<Activity> addActivity;

    /**
     * Replaced on every setContentView call, so it always points at the most recently built frame.
     */
    private View contentView;

    public FrameLayout mLyRoot;

    /**
     * Created lazily by showLoadingDialog and reused afterwards; set to null only when dismiss
     * throws.
     */
    public Dialog mLoadingDialog;

    public FrameLayout mContainerLayout;

    public Toolbar mTitleBarView;

    public TextView mTitleTextView;

    public ImageView mBackImageView;
    public LinearLayout mBackLlView;

    private AnalyzeService mAnalyzeUtils;

    public TextView mTvLeft;

    public ImageView mIvRootBg;

    /**
     * Holds every view added through addRightImageView and addRightTextView, in the order they
     * were added.
     */
    private LinearLayout mRightLayout;

    /**
     * The most recently added right-side TextView; setRightText writes only to this one.
     */
    private TextView mRightTextView;

    /**
     * Null until setContentView has run initFlag; onResume checks for null before using it.
     */
    public FlavorConfigService mFlavorConfigService;

    /**
     * onActivityResult compares against this code and forwards matching results over EventBus.
     */
    private int floating_permission_code = 2008;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // init and setListeners run inside setContentView below, so subclass code placed after
        // super.onCreate runs only after those hooks have finished.
        super.onCreate(savedInstanceState);
        addActivity=new  WeakReference<>(this);
        //添加该界面到栈
        ActivityStackManager.getInstance().pushActivity(addActivity);
        // Runs before any view exists, so the views and services are still null inside this hook.
        loadLayoutBefore();
        setContentView(getLayoutId());
    }

    /**
     * 函数初始化前
     */
    public void loadLayoutBefore() {
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        // Each call builds a fresh frame and runs initFlag again, so calling it twice rebuilds the
        // toolbar and calls init and setListeners a second time.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_base_layout, null,
                false);
        super.setContentView(contentView);
        mLyRoot = (FrameLayout) contentView.findViewById(R.id.ly_root);
        mContainerLayout = (FrameLayout) contentView.findViewById(R.id.contanerLayout);
        mTitleBarView = (Toolbar) contentView.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) contentView.findViewById(R.id.tv_title);
        mBackImageView = (ImageView) contentView.findViewById(R.id.iv_left);
        mRightLayout = (LinearLayout) contentView.findViewById(R.id.vg_right);
        mIvRootBg = (ImageView) contentView.findViewById(R.id.iv_root_bg);
        mTvLeft = (TextView) contentView.findViewById(R.id.tv_left);
        mBackLlView = (LinearLayout) contentView.findViewById(R.id.ll_left);
        // Inflated with a null parent, so the child root's layout_* attributes are dropped and
        // FrameLayout's default match-parent params apply when it is added.
        View v = LayoutInflater.from(this).inflate(layoutResId, null);
        // Index 0 puts the subclass layout beneath any other children of the container in drawing
        // order.
        mContainerLayout.addView(v, 0);
        initFlag();
    }

    private void initFlag() {
        // Treats the toolbar as the title bar so it is laid out below the status bar, with dark
        // status and navigation icons on a white navigation bar.
        ImmersionBar.with(this).titleBar(R.id.toolbar).navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true).statusBarDarkFont(true).init();

        // The result is used straight away, so the route must resolve to an AnalyzeService here.
        mAnalyzeUtils =
                (AnalyzeService) ARouter.getInstance().build("/utils/AnalyzeUtils")
                        .navigation();
        mAnalyzeUtils.addIMEventListener();

        mFlavorConfigService =
                (FlavorConfigService) ARouter.getInstance().build("/utils/FlavorConfig")
                        .navigation();
        // Runs last, so every base view and both services are assigned before subclass init and
        // setListeners see them.
        init();
        setListeners();
        addFlag();
    }

    private void addFlag() {
    }


    public abstract int getLayoutId();

    public abstract void init();

    public abstract void setListeners();


    /**
     * Only shows the back area when asked; passing false leaves its visibility as the layout set
     * it.
     */
    public void initBack(boolean showBack) {
        if (showBack) {
            mBackLlView.setVisibility(View.VISIBLE);
            mBackLlView.setOnClickListener(v -> {
                // Hides the keyboard before finishing so it does not stay open over the previous
                // screen.
                SystemUtils.hideKeyboard(this);
                finishActivity();
            });
        }
    }

    public void initTitleBar(String barTitle, boolean showBack) {
        initTitleBar(barTitle, "", "", showBack);
    }

    public void initLeftTitleBar(String barTitle, boolean showBack) {
        initLeftTitleBar(barTitle, "", "", showBack);
    }


    /**
     * An empty background string falls back to white; the left text title is hidden and the back
     * icon is replaced with the given drawable.
     */
    public void initNoTitle(String backGround, boolean showBack, @DrawableRes int backId) {
        if (StringUtils.isEmpty(backGround)) {
            mTitleBarView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            mTitleBarView.setBackgroundColor(Color.parseColor(backGround));
        }
        mTvLeft.setVisibility(View.GONE);
        mBackImageView.setImageResource(backId);
        initBack(showBack);
    }

    /**
     * Sets the drawable as the background, whereas the two-argument overload sets the image source
     * and a click listener.
     */
    public void addLeftImageView(@DrawableRes int resId) {
        mBackImageView.setBackgroundResource(resId);
    }

    public void addLeftImageView(@DrawableRes int resId, View.OnClickListener listener) {
        mBackImageView.setImageResource(resId);
        mBackImageView.setOnClickListener(listener);
    }

    public void initLeftTitleBar(String barTitle, int leftWidthDp, boolean showBack) {
        // Converts the dp width to pixels with full toolbar height; for example, passing
        // LEFT_IMAGE_WIDTH asks for 30dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(this, leftWidthDp), ViewGroup.LayoutParams.MATCH_PARENT);
        mBackImageView.setLayoutParams(layoutParams);
        initLeftTitleBar(barTitle, "", "", showBack);
    }

    public void initTitleBar(String barTitle, String backGround, String titleColor,
                             boolean showBack) {
        // Empty strings fall back to white for the background and black for the title;
        // Color.parseColor throws IllegalArgumentException for any string it cannot parse.
        if (StringUtils.isEmpty(backGround)) {
            mTitleBarView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            mTitleBarView.setBackgroundColor(Color.parseColor(backGround));
        }
        if (StringUtils.isEmpty(titleColor)) {
            titleColor = "#000000";
        }
        mTitleTextView.setText(barTitle);
        mTitleTextView.setTextColor(Color.parseColor(titleColor));
        initBack(showBack);
    }

    public void initTitleBar(String barTitle, int backGround, int titleColor, boolean showBack) {

        // Takes colour ints directly with no fallback, so 0 gives a transparent bar and invisible
        // title text.
        mTitleBarView.setBackgroundColor(backGround);

        mTitleTextView.setText(barTitle);
        mTitleTextView.setTextColor(titleColor);
        initBack(showBack);
    }


    public void initLeftTitleBar(String barTitle, String backGround, String titleColor,
                                 boolean showBack) {
        if (StringUtils.isEmpty(backGround)) {
            mTitleBarView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            mTitleBarView.setBackgroundColor(Color.parseColor(backGround));
        }
        if (StringUtils.isEmpty(titleColor)) {
            titleColor = "#000000";
        }
        // Same fallbacks as initTitleBar, but the text goes into the left text view and not the
        // centred title.
        mTvLeft.setText(barTitle);
        mTvLeft.setTextColor(Color.parseColor(titleColor));
        initBack(showBack);
    }


    public View getContentView() {
        return contentView;
    }


    public void finishActivity() {
        // Sets the transition pair before finish.
        overridePendingTransition(R.anim.out_to_left, R.anim.in_from_right);
        finish();
    }

    public void finishActivity(View view) {
        overridePendingTransition(R.anim.out_to_left, R.anim.in_from_right);
        finish();
    }





    public void jumpActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        startActivity(intent);
        // Applied after startActivity so the new screen slides in with the custom animation pair.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }



    public void jumpActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, clazz);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void jumpActivityForResult(Class<?> clazz, int code) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        startActivityForResult(intent, code);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void jumpActivityForResult(Class<?> clazz, Bundle bundle, int code) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        intent.putExtras(bundle);
        startActivityForResult(intent, code);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }


    private TextView getTextView(@StringRes int strId) {
        // Resolves the string resource, then takes the default size and colour path below.
        return getTextView(getResources().getString(strId));
    }

    private TextView getTextView(String title) {
        return getTextView(title, 0, 0);
    }

    private TextView getTextView(String title, int textSize, @ColorInt int color) {
        TextView textView = new TextView(this);
        textView.setText(title);
        // A size of 0 or less falls back to 16sp; for example, getTextView(title) passes 0 and
        // gets 16sp.
        textView.setTextSize(textSize > 0 ? textSize : 16);
        // 0 and any non-negative int fall back to #343434; opaque ARGB ints such as 0xFF000000 are
        // negative and are used as given.
        textView.setTextColor(color >= 0 ? Color.parseColor("#343434") : color);
        return textView;
    }

    private ImageView getImageView(@DrawableRes int resId) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(resId);
        return imageView;
    }

    public ImageView addRightImageView(@DrawableRes int resId, View.OnClickListener listener) {
        ImageView imageView = getImageView(resId);
        addView(mRightLayout, imageView, listener);
        return imageView;
    }

    public TextView addRightTextView(String title, View.OnClickListener listener) {
        TextView tv = getTextView(title);
        addView(mRightLayout, tv, listener);
        return tv;
    }

    public TextView addRightTextView(String title, @ColorInt int color,
                                     View.OnClickListener listener) {
        TextView tv = getTextView(title);
        // Overrides the default #343434 chosen by getTextView.
        tv.setTextColor(color);
        addView(mRightLayout, tv, listener);
        return tv;
    }

    public void setRightText(String title) {
        // A no-op until a right TextView has been added; it targets only the last one added.
        if (mRightTextView != null) {
            mRightTextView.setText(title);
        }
    }

    private void addView(ViewGroup parent, View child, View.OnClickListener listener) {
        // Wrap width and full height, centred vertically, with 15dp left padding, so items line up
        // left to right with equal gaps.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lParams.gravity = Gravity.CENTER_VERTICAL;
        child.setLayoutParams(lParams);
        int padding = SizeUtils.dpToPxByDensity(this, 15.0F);
        child.setPadding(padding, 0, 0, 0);
        if (child instanceof TextView) {
            // Replaces any earlier right TextView as the setRightText target.
            mRightTextView = (TextView) child;
            ((TextView) child).setGravity(Gravity.CENTER);
        }
        child.setOnClickListener(listener);
        parent.addView(child);
    }

    public void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // With no focused view there is nothing to show the keyboard for, so it is toggled
            // forcibly; hiding likewise does nothing when nothing has focus.
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    public void showKeyboardDelayed(final View view) {
        if (view != null) {
            // Focus is requested first, and the 200ms delay gives it time to settle before the
            // keyboard is shown.
            view.requestFocus();
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Shows the keyboard only if the view still has focus after the delay; a null view
                // always shows it.
                if (view == null || view.isFocused()) {
                    showKeyboard(true);
                }
            }
        }, 200);
    }

    public final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        return handler;
    }

    public void toastShort(String toast) {
        ToastUtils2.showShort(this, toast);
    }

    public void showEmptyView(int state, LoadingLayout loadingLayout, String... emptyText) {
        loadingLayout.setText(state, emptyText);
    }

    public void showLoadingFailed(int state, LoadingLayout loadingLayout,
                                  View.OnClickListener listener, String... emptyText) {
        // Wrapped so a null listener is allowed; the loading layout itself is passed as the
        // clicked view.
        loadingLayout.failedLoading(state, () -> {
            if (listener != null) {
                listener.onClick(loadingLayout);
            }
        }, emptyText);
    }

    public void showLoadingDialog(String text) {
        // Skipped while finishing, since showing a dialog on a closing window can fail.
        if (isFinishing()) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this, R.style.CommDialogStyle);
        }

        // The content is reset on every call, so text left by an earlier call is replaced by the
        // layout default unless new text is given.
        mLoadingDialog.setContentView(R.layout.dialog_loading_layout);

        Window window = mLoadingDialog.getWindow();
        WindowManager.LayoutParams lParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        mLoadingDialog.setCanceledOnTouchOutside(false);
        // Back dismisses the dialog and consumes the key, so the activity does not receive that
        // back press.
        mLoadingDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mLoadingDialog.dismiss();
                return true;
            }
            return false;
        });

        TextView dialogText = mLoadingDialog.findViewById(R.id.tv_loading_text);
        if (!StringUtils.isEmpty(text)) {
            dialogText.setText(text);
        }

        // Portrait takes 60% of the width and 30% of the height, for example 648x702 on 1080x2340;
        // landscape takes 40% and 45%, for example 936x486 on 2340x1080.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {//If is portrait
            lParams.height = (int) (0.3 * screenHeight);
            lParams.width = (int) (0.6 * screenWidth);
        } else {
            lParams.height = (int) (0.45 * screenHeight);
            lParams.width = (int) (0.4 * screenWidth);
        }

        window.setAttributes(lParams);

        mLoadingDialog.show();
    }

    public void dismissDialog() {
        if (mLoadingDialog != null) {
            // If dismiss throws, the dialog is dropped so the next showLoadingDialog builds a new
            // one.
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
                mLoadingDialog = null;
            }
        }
    }

    /**
     * For pages that draw their own title bar.
     */
    public void hideTitleBarView() {
        mTitleBarView.setVisibility(View.GONE);
    }

    public <T extends View> T findView(@IdRes int resID) {
        // Unchecked cast; a type mismatch surfaces as a ClassCastException where the caller
        // assigns the result.
        return (T) findViewById(resID);
    }

    public void setLoadingText(String text) {
        // Does nothing before the first showLoadingDialog; empty text keeps the current text.
        if (mLoadingDialog != null) {
            TextView dialogText = mLoadingDialog.findViewById(R.id.tv_loading_text);
            if (!StringUtils.isEmpty(text)) {
                dialogText.setText(text);
            }
        }
    }

    public void showFragment(@IdRes int containerId, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // Replace removes whatever fragments the container holds; commitAllowingStateLoss lets it
        // commit after state is saved, at the cost of the change being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment).commitAllowingStateLoss();
    }


    public FragmentTransaction switchFragment(@IdRes int containerId, Fragment preFragment, Fragment fragment) {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().
                beginTransaction();
        // On first use the fragment is added, tagged with its class name; later calls only show
        // it. The previous fragment is hidden either way, so it keeps its state.
        if (!fragment.isAdded()) {
            mFragmentTransaction.add(containerId, fragment, fragment.getClass().getName());
            if (preFragment != null) {
                mFragmentTransaction.hide(preFragment);
            }
        } else {
            mFragmentTransaction.show(fragment);
            if (preFragment != null) {
                mFragmentTransaction.hide(preFragment);
            }
        }
        mFragmentTransaction.commitAllowingStateLoss();
        // The returned transaction has already been committed; committing it again throws
        // IllegalStateException.
        return mFragmentTransaction;
    }

    public void setTitle(String title) {
        // Writes only to the toolbar's title view.
        mTitleTextView.setText(title);
    }

    public TextView getTitleView() {
        return mTitleTextView;
    }

    public void setLeftTile(String titleColor) {
        // Writes its argument as the text of the left title view.
        mTvLeft.setText(titleColor);
    }

    public void setBackView(View.OnClickListener listener) {
        // Replaces the back click handler; the given listener runs first, then the keyboard is
        // hidden and the activity finishes either way.
        mBackLlView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            SystemUtils.hideKeyboard(this);
            finishActivity();
        });
    }


    //申请权限回调
    public void onGrantFailed() {
    }

    //申请权限回调
    public void onGrantSuccess() {
    }

    //应用内申请权限
    public void requestPermission(String... permissions) {
        // On grant, onGrantSuccess runs. On denial, any permission the user has permanently denied
        // opens the settings dialog, and onGrantFailed runs only if that dialog is cancelled;
        // otherwise onGrantFailed runs at once.
        AndPermission.with(this)
                .runtime().permission(permissions)
                .rationale(new PermissionRationaleCallback())
                .onGranted(perms -> {
                    onGrantSuccess();
                }).onDenied(perms -> {
            if (AndPermission.hasAlwaysDeniedPermission(this, perms)) {
                showSettingDialog(this, perms);
                return;
            }
            onGrantFailed();
        }).start();
    }

    private void setPermission() {
        // Opens the app's system settings page under REQUEST_CODE_SETTING.
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(REQUEST_CODE_SETTING);
    }

    private void showSettingDialog(Context context, final List<String> permissions) {
        // Turns permission constants into readable names, joined one per line into the message.
        List<String> permissionNames =
                Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames));
        // Not cancelable, so the user must pick settings or cancel, and only cancel reports
        // onGrantFailed.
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        //将该界面移除栈中
        ActivityStackManager.getInstance().removeActivity(addActivity);
        // Clears Glide's memory cache each time any of these activities is destroyed.
        Glide.get(this).clearMemory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key here so every hardware back press goes through the
            // onBackPressed override below.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计页面
        MobclickAgent.onResume(this);
        // Posted to the decor view so it runs on a later main-thread pass, after onResume has
        // returned.
        getWindow().getDecorView().post(() -> {
            if (mFlavorConfigService != null) {
                // Sets the version from the flavor at index 0, and writes the server URL back when
                // it is not empty.
                mFlavorConfigService.setVersion(mFlavorConfigService.getFlavorAt(0));
                if (!EmptyUtils.isEmpty(mFlavorConfigService.getServerUrl())) {
                    mFlavorConfigService.setServerUrl(mFlavorConfigService.getServerUrl());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // BackPressHelper gets the first chance; true means it consumed the press and the default
        // back handling is skipped.
        if (!BackPressHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is forwarded, wrapping the result code and data for EventBus
        // subscribers.
        if (requestCode == floating_permission_code) {
            EventBus.getDefault().post(new FloatingPermissionBean(resultCode, data));
        }
    }



}
