/*
 * Asks the user to grant the draw-over-other-apps permission, with a device-specific sample image.
 * Confirming reports click action 3 and opens the system overlay settings for this package. The
 * outcome comes back as a FloatingPermissionBean over EventBus. On success the dialog posts
 * FloatingPermissionOKBean and closes. The subscription is added in onCreateView and removed in
 * onStop.
 */
package app.dialog4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.aries.ui.view.radius.RadiusTextView;
import com.flyco.dialog.widget.base.BaseDialog;
import com.draravia.commlib.bean.FloatingPermissionBean;
import com.draravia.commlib.bean.FloatingPermissionOKBean;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.ydd.R;

import log.LogUtils;

import app.popup.LantaRenManager;

import toast.ToastUtils2;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 悬浮框权限弹窗
 */
public class OverlayPermissionDialog extends BaseDialog<OverlayPermissionDialog> {

    public ImageView picImage;
    public RadiusTextView confirmButton;
    public View cancelButton;
    public String tag = OverlayPermissionDialog.class.getSimpleName();
    /**
     * The request code passed to startActivityForResult when the settings screen opens.
     */
    public int requestCode = 2008;

    public OverlayPermissionDialog(Context context) {
        super(context);
    }

    public static void show16(Context context) {
        OverlayPermissionDialog dialog = new OverlayPermissionDialog(context);
        dialog.show();
    }

    public final int getPermissionImageRes() {
        // Xiaomi and Redmi devices get the xiaomi image; every other device, whatever the inner
        // checks return, gets the huawei image.
        if (!CommonUtils.isXiaomi() && !CommonUtils.isRedmi()) {
            if (!CommonUtils.isHuawei() && !CommonUtils.isHonor() && !CommonUtils.isVivo() && !CommonUtils.isOppo()) {
                CommonUtils.isOnePlus();
            }
            return R.drawable.huawei;
        }
        return R.drawable.xiaomi;
    }

    private void requestPermission(View view) {
        // Reports the click with action code 3 before leaving for the settings screen.
        LantaRenManager.getInstance().httpService.ClickAction(3);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + mContext.getPackageName()));
        ((Activity) mContext).startActivityForResult(intent, requestCode);

    }

    private void onCancelClick(View view) {
        dismiss();
    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        // Registers so that the permission result event reaches onEvent; the guard avoids a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        mLlTop.setGravity(Gravity.CENTER);
        mLlControlHeight.setGravity(Gravity.CENTER);

        Window window = getWindow();
        Objects.requireNonNull(window).setGravity(Gravity.CENTER);
        View inflate = View.inflate(mContext, R.layout.dialog_overlay_permission, null);
        picImage = inflate.findViewById(R.id.iv_show_pic);
        confirmButton = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.btn_confirm);
        cancelButton = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.btn_cancel);

        return inflate;
    }

    /**
     * 权限检测的结果订阅
     * @param permissionBean
     */
    @Subscribe
    public void onEvent(FloatingPermissionBean permissionBean) {
        LogUtils.debug(tag, "receive permission result code with bus" + permissionBean.result);
        // Overlay permission can only be queried from API 23 (M) onward; on older versions an
        // event does nothing and the dialog stays open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(mContext)) {
                ToastUtils2.show(mContext, "授权成功");
                // Other subscribers learn of the grant through this event before the dialog
                // closes; on denial the dialog stays open for another attempt.
                EventBus.getDefault().post(new FloatingPermissionOKBean());
                dismiss();
            } else {
                ToastUtils2.show(mContext, "授权失败");
            }
        }
    }

    @Override
    public void onStop() {
        // Unregistering here stops result events from reaching a stopped dialog.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUiBeforShow() {
        // Neither the back key nor an outside touch closes the dialog, so only confirm or cancel
        // can act.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        int resId = getPermissionImageRes();
        if (resId == -1) {
            picImage.setVisibility(View.GONE);
        } else {
            ImageLoader2.load(picImage, resId, R.drawable.ic_default_image, 0);
        }
        confirmButton.setOnClickListener(this::requestPermission);
        cancelButton.setOnClickListener(this::onCancelClick);
    }
}
