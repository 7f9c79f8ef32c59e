/*
 * Static helpers for UI chores: option lists, a wheel picker and an image preview that write the
 * user's choice into a view or close on tap, selected styling for radius views, text and drawable
 * setters, activity starts with a slide transition, launching other installed apps, and one-button
 * confirm dialogs. Each show method builds its dialog and routes the result through a public
 * helper such as onOptionSelected, onPickerSelected or dismissAndCallback. The page-start helpers
 * use findActivity to reach an Activity behind a wrapped context before overriding the transition.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.aries.ui.view.radius.RadiusRelativeLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.aries.ui.view.radius.delegate.RadiusViewDelegate;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.ydd.R;

import app.callback.ConfirmCallback;
import app.dialog.CommonDialog;
import app.dialog.OptionsDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import toast.ToastUtils2;

import java.util.ArrayList;
import java.util.Objects;

public class DialogUtils {
    /**
     * Shows a titleless list about three quarters of the screen wide; the listener is attached
     * after show(), and a tap copies the tapped string into textView and closes the dialog.
     */
    public static void showOptionsDialog(Context context, String[] items, TextView textView) {
        OptionsDialog d = new OptionsDialog(context, items);
        d.setTitleVisible(false)
                .setBackgroundColor(Color.parseColor("#FFF2F2"))
                .setTextColor(Color.parseColor("#0A0A0A"))
                .setTextSize(15f)
                .setCornerRadius(8f)
                .widthScale(0.75f)
                .show();
        d.setOnItemClickListener((adapterView, view, i, l) -> onOptionSelected(textView, items, d, adapterView, view, i, l));
    }

    /**
     * The adapter position i indexes items directly, so the list must keep items' order; a null or
     * empty entry clears the text through setTextOrEmpty.
     */
    public static void onOptionSelected(TextView textView, String[] items, OptionsDialog d, AdapterView adapterView, View view, int i, long l) {
        setTextOrEmpty(textView, items[i]);
        d.dismiss();
    }

    /**
     * Opens a one-column wheel titled with titleView's current text and preselects the middle
     * entry: for 7 items items.size() / 2 gives index 3, for an empty list index 0.
     */
    public static void showPicker(Context context, ArrayList<String> items, TextView titleView, TextView targetView, String label) {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, (options1, options2, options3, v) -> onPickerSelected(items, targetView, options1, options2, options3, v))
                .setTitleText(titleView.getText().toString())
                .setLabels(label, "", "")
                .setSelectOptions(items.size() / 2);
        OptionsPickerView<String> picker = builder.build();
        picker.setPicker(items);
        picker.show();
    }

    /**
     * Only options1 is used because the picker gets a single list; options2, options3 and v are
     * ignored.
     */
    public static void onPickerSelected(ArrayList<String> items, TextView textView, int options1, int options2, int options3, View v) {
        setTextOrEmpty(textView, items.get(options1));
    }

    /**
     * Shows picUrl in a dialog with a transparent window; any failure, including requireNonNull
     * throwing when the dialog has no window, is caught and only logged.
     */
    public static void showPreviewPic(Context context, String picUrl) {
        try {
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_preview_pic, null);
            AlertDialog dialogPic = new AlertDialog.Builder(context).create();
            ImageView img = v.findViewById(R.id.large_image);
            dialogPic.setView(v);
            Objects.requireNonNull(dialogPic.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            // The dialog is shown before the image load starts, and tapping anywhere on the
            // inflated root cancels it.
            dialogPic.show();
            ImageLoader2.loadImage(picUrl, img, 0, 0);
            v.setOnClickListener(v1 -> dismissDialog(dialogPic, v1));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void dismissDialog(AlertDialog dialogPic, View v) {
        dialogPic.cancel();
    }

    /**
     * Follows base contexts until an Activity turns up; a chain that ends without one, such as the
     * application context, yields null.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The transition is overridden after startActivity, the order Android needs for it to apply;
     * with no reachable Activity the default animation stays.
     */
    public static void startActivityWithAnim(Context context, Intent intent) {
        context.startActivity(intent);
        Activity activity = DialogUtils.findActivity(context);
        if (activity != null) {
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    public static void startPage(Context context, Class<?> pageClass) {
        Intent intent = new Intent();
        intent.setClass(context, pageClass);
        context.startActivity(intent);
        Activity activity = DialogUtils.findActivity(context);
        if (activity != null) {
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Like startPage, with bundle copied into the intent as extras.
     */
    public static void startPageWithExtras(Context context, Class<?> pageClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, pageClass);
        context.startActivity(intent);
        Activity activity = DialogUtils.findActivity(context);
        if (activity != null) {
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    public static void launchApp(Context context, String pkg) {
        launchAppWithExtras(context, pkg, null);
    }

    /**
     * Builds a fresh MAIN/LAUNCHER intent that takes only the component of the package's launch
     * intent, so extras come from bundle alone; FLAG_ACTIVITY_NEW_TASK allows starting from a
     * non-Activity context. If pkg has no launch intent, getLaunchIntentForPackage returns null,
     * getComponent throws, and the catch shows a toast naming pkg.
     */
    public static void launchAppWithExtras(Context context, String pkg, Bundle bundle) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(pkg);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resolveIntent.setComponent(intent.getComponent());
            if (bundle != null) {
                resolveIntent.putExtras(bundle);
            }
            context.startActivity(resolveIntent);
        } catch (Exception ex) {
            ToastUtils2.show("运行" + pkg + "失败！");
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses before running the callback; a null ok only dismisses.
     */
    public static void dismissAndCallback(CommonDialog dialog, ConfirmCallback ok) {
        dialog.dismiss();
        if (ok != null) {
            ok.onConfirm();
        }
    }

    /**
     * Sets selected or unselected background and stroke through the view's radius delegate; only
     * RadiusTextView also changes text color, and other view types are left untouched.
     */
    public static void setSelectedStyle(View view, boolean select) {
        RadiusViewDelegate helper = null;
        if (view instanceof RadiusTextView) {
            RadiusTextView tv = (RadiusTextView) view;
            helper = tv.getDelegate();
            tv.setTextColor(Color.parseColor(select ? "#FF4531" : "#0A0A0A"));
        } else if (view instanceof RadiusLinearLayout) {
            helper = ((RadiusLinearLayout) view).getDelegate();
        } else if (view instanceof RadiusRelativeLayout) {
            helper = ((RadiusRelativeLayout) view).getDelegate();
        }
        if (helper == null) {
            return;
        }
        helper.setBackgroundColor(Color.parseColor(select ? "#FFF2F2" : "#00000000"));
        helper.setStrokeColor(Color.parseColor(select ? "#FD5C5A" : "#EDEDED"));
    }

    /**
     * An iconRid of 0, or one resolving to no drawable, clears the left drawable; otherwise bounds
     * come from the minimum size because setCompoundDrawables draws nothing without bounds.
     */
    public static void setLeftDrawable(Context context, TextView tv, @DrawableRes int iconRid) {
        Drawable drawable;
        if (iconRid == 0) {
            drawable = null;
        } else {
            drawable = ContextCompat.getDrawable(context, iconRid);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Maps null as well as "" to an empty string, so callers can pass unchecked values.
     */
    public static void setTextOrEmpty(TextView tv, String v) {
        tv.setText(TextUtils.isEmpty(v) ? "" : v);
    }

    public static CommonDialog showConfirmDialog(Context context, String title) {
        return showConfirmDialogWith(context, title, null);
    }

    /**
     * Builds a cancelable, titleless dialog with one button and title as centered content; the
     * button goes to dismissAndCallback with ok. The returned dialog is already showing.
     */
    public static CommonDialog showConfirmDialogWith(Context context, String title, ConfirmCallback ok) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setButtonCount(1)
                .setTitleVisible(false)
                .setContentGravity(Gravity.CENTER)
                .setContent(title)
                .setButtonText("确定");
        dialog.setOnButtonClickListener(() -> dismissAndCallback(dialog, ok));
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }
}
