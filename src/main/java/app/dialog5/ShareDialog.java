/*
 * Shows a card with a store image, title, QR image and join-limit line, and shares a bitmap of
 * that card. onCreateView binds the views and fills them from the constructor values; the click
 * handlers are attached in setUiBeforShow instead. The two share handlers capture contentLayout as
 * a bitmap and pass it, with the host Activity and a SHARE_MEDIA target, to the ShareListener set
 * through setShareListener, then close the dialog.
 */
package app.dialog5;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.ydd.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享对话框
 * 功能：提供店铺分享功能，支持微信好友和朋友圈分享
 */
public class ShareDialog extends BaseDialog<ShareDialog> {
    
    // 店铺图片URL
    public String imageUrl;
    // 店铺标题或商品标题
    public String storeTitle;
    // 二维码图片URL
    public String qrUrl;
    // 加入限制文本
    public String joinLimit;
    // 微信按钮
    public TextView wxButton, wxCircleButton, qqButton;
    // 店铺图片和二维码图片
    public ImageView storeImage, qrCodeImage;
    // 关闭图标
    public ImageView shareCloseImage;
    // 店铺名称文本视图
    public TextView storeNameText;
    // 内容布局
    public View contentLayout;
    // 加入限制文本视图
    public TextView joinLimitText;
    // 分享监听器
    public ShareListener listener;

    /**
     * 构造函数
     * @param context 上下文
     * @param imageUrl 图片URL
     * @param storeTitle 店铺标题
     * @param qrUrl 二维码URL
     * @param joinLimit 加入限制
     */
    public ShareDialog(Context context, String imageUrl, String storeTitle, String qrUrl, String joinLimit) {
        super(context);
        this.imageUrl = imageUrl;
        this.storeTitle = storeTitle;
        this.qrUrl = qrUrl;
        this.joinLimit = joinLimit;
    }

    /**
     * 关闭按钮点击事件
     * @param view 视图
     */
    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * 微信好友分享按钮点击事件
     * @param view 视图
     */
    private void onWxClicked(View view) {
        if (listener != null) {
            // The cast requires a dialog built with an Activity context; the card is captured
            // before dismiss is called, while the view is still attached.
            listener.onShare((Activity) mContext, CommonUtils.captureViewBitmap(contentLayout), SHARE_MEDIA.WEIXIN);
        }
        // Dismiss runs whether or not a listener is set, so the button closes the dialog either
        // way.
        dismiss();
    }

    /**
     * 微信朋友圈分享按钮点击事件
     * @param view 视图
     */
    private void onWxCircleClicked(View view) {
        if (listener != null) {
            listener.onShare((Activity) mContext, CommonUtils.captureViewBitmap(contentLayout), SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        dismiss();
    }

    /**
     * The handlers read this field at click time, so a listener set after the dialog is shown is
     * still used.
     */
    public void setShareListener(ShareListener listener2) {
        this.listener = listener2;
    }

    @Override
    public View onCreateView() {
        // Every id below must exist in the inflated layout, because setUiBeforShow dereferences
        // the buttons without checks.
        View v = View.inflate(mContext, R.layout.dialog_home_share, null);
        storeImage = v.findViewById(R.id.iv_store_img);
        storeNameText = v.findViewById(R.id.tv_store_name);
        contentLayout = v.findViewById(R.id.layout_content);
        joinLimitText = v.findViewById(R.id.tv_join_limit);
        qrCodeImage = v.findViewById(R.id.iv_store_qrcode);
        qqButton = v.findViewById(R.id.tv_qq);
        wxButton = v.findViewById(R.id.tv_wx);
        wxCircleButton = v.findViewById(R.id.tv_wx_circle);
        shareCloseImage = v.findViewById(com.fruitgarden.qiqiwan.R.id.iv_close);
        
        /**
         * 加载图片和设置初始内容
         */
        ImageLoader2.loadImage(storeImage, imageUrl, R.drawable.goods_item_bg, R.drawable.goods_item_bg, 5);
        ImageLoader2.loadImage(qrCodeImage, qrUrl, R.drawable.goods_item_bg, R.drawable.goods_item_bg, 0);
        // The title and join-limit text are set once here, so changing the fields after the view
        // is created does not update what is displayed.
        storeNameText.setText(storeTitle);
        joinLimitText.setText(joinLimit);
        return v;
    }

    /**
     * 设置分享对话框分享回调接口
     * <p>用于执行分享回调操作</p>
     */
    public interface ShareListener {
        /**
         * The two shown handlers pass SHARE_MEDIA.WEIXIN or WEIXIN_CIRCLE, each with a fresh
         * bitmap of contentLayout.
         */
        void onShare(Activity activity, Bitmap share, SHARE_MEDIA wx);
    }

    @Override
    public void setUiBeforShow() {
        // The method references bind these buttons to this dialog's private handlers.
        shareCloseImage.setOnClickListener(this::onCloseClicked);
        wxButton.setOnClickListener(this::onWxClicked);
        wxCircleButton.setOnClickListener(this::onWxCircleClicked);
    }
}
