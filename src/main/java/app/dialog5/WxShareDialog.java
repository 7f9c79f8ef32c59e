/*
 * Offers two share buttons for a URL given at construction, reports the chosen target to a
 * WxShareCallback and closes after either tap. onCreateView inflates the layout, binds both
 * buttons and turns off background dimming. setUiBeforShow attaches DebouncedClickListener
 * handlers that read listener and shareUrl when tapped. The static getters expose those two fields
 * to callers.
 */
package app.dialog5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.draravia.commlib.utils.DebouncedClickListener;
import com.draravia.ydd.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 微信分享对话框
 * <p>
 * 功能说明：
 * 1. 显示微信分享选项（微信好友、微信朋友圈）
 * 2. 处理用户的分享操作
 * 3. 提供分享回调接口
 * <p>
 * 注意：此对话框需要外部传入分享URL和监听器，不显示背景变暗效果（dimEnabled(false)）
 */
public class WxShareDialog extends BaseDialog<WxShareDialog> {
    public String shareUrl;               // 分享的URL地址
    public TextView wxButton;             // 微信好友分享按钮
    public TextView wxCircleButton;      // 微信朋友圈分享按钮
    public WxShareCallback listener;     // 分享回调监听器

    /**
     * 构造一个新的WxShareDialog对象
     *
     * @param context  当前上下文
     * @param shareUrl 要分享的URL地址
     */
    public WxShareDialog(Context context, String shareUrl) {
        super(context);
        this.shareUrl = shareUrl;
    }

    /**
     * 获取分享回调监听器（供内部类使用）
     */
    public static WxShareCallback getListener(WxShareDialog dialog) {
        // Both getters return the field's current value, so a listener set after the dialog is
        // shown is visible to them.
        return dialog.listener;
    }

    /**
     * 获取分享的URL地址（供内部类使用）
     */
    public static String getShareUrl(WxShareDialog dialog) {
        return dialog.shareUrl;
    }

    /**
     * 设置分享回调监听器
     * <p>
     * 用户需要实现此监听器，处理分享操作
     * </p>
     *
     * @param listener 分享回调监听器
     */
    public void setListener(WxShareCallback listener) {
        // Can be called before or after show, since the handlers read the field at tap time.
        this.listener = listener;
    }

    /**
     * 创建对话框视图
     * <p>
     * 重写父类的抽象方法，创建并返回对话框的视图
     * 初始化微信好友和微信朋友圈分享按钮
     * </p>
     *
     * @return 对话框的视图
     */
    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_wx_share, null);
        wxButton = inflate.findViewById(R.id.tv_wx);                    // 微信好友分享按钮
        wxCircleButton = inflate.findViewById(R.id.tv_wx_circle);       // 微信朋友圈分享按钮
        // Dimming is turned off while the view is created, so the setting is in place before the
        // dialog appears.
        dimEnabled(false);                                                   // 关闭背景变暗
        return inflate;
    }

    /**
     * 在对话框显示前设置UI
     * <p>
     * 设置分享按钮的点击事件
     * </p>
     */
    @Override
    public void setUiBeforShow() {
        // If no listener is set, no callback is made, but the dialog still closes.
        wxButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // 分享到微信好友
                if (listener != null) listener.onShare(shareUrl, SHARE_MEDIA.WEIXIN);
                dismiss();  // 关闭对话框
            }
        });

        wxCircleButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // 分享到微信朋友圈
                if (listener != null) listener.onShare(shareUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();  // 关闭对话框
            }
        });
    }

    // 设置分享对话框分享回调接口
    public interface WxShareCallback {
        /**
         * The handlers pass the constructor's shareUrl together with SHARE_MEDIA.WEIXIN or
         * WEIXIN_CIRCLE.
         */
        void onShare(String shareUrl, SHARE_MEDIA shareMedia);
    }
}
