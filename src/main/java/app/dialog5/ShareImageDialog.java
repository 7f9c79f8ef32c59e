/*
 * Dialog that shows an image loaded from shareUrl and offers share buttons. onCreateView finds the
 * views and shows the QQ button only when shareType is 1. setUiBeforShow starts the image load
 * with Glide and wires the buttons. Each share button passes shareUrl and its SHARE_MEDIA platform
 * to the listener, if one is set, and then dismisses.
 */
package app.dialog5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.ydd.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class ShareImageDialog extends com.flyco.dialog.widget.base.BaseDialog<ShareImageDialog> {

    public String shareUrl;
    /**
     * The constructor always overwrites this default; only the value 1 makes the QQ button
     * visible.
     */
    public int shareType = 1;
    public ImageView ivClose;
    public ImageView ivShareImage;
    public TextView tvQq;
    public TextView tvWx;
    public TextView tvWxCircle;

    public OnShareListener listener;
    public ShareImageDialog(Context context,String shareUrl, int type) {
        super(context);
        this.shareUrl = shareUrl;
        this.shareType = type;
    }

    @Override
    public void setUiBeforShow() {
        ivClose.setOnClickListener(v -> onCloseClick(v));
        // The request is tied to the application context, so Glide does not link it to the
        // dialog's or activity's lifecycle.
        Glide.with(BaseApplication.getContext()).asBitmap().load(shareUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ViewGroup.LayoutParams params = ivShareImage.getLayoutParams();
                // Height is the screen height minus 180 dp turned into pixels; at density 3 on a
                // 1920 px screen that gives 1920 - 540 = 1380 px. The width stays as the layout
                // sets it.
                params.height = (int) (SystemUtils.getScreenHeight() - 180 * SystemUtils.getDensity(BaseApplication.getContext()));
                ivShareImage.setLayoutParams(params);
                ivShareImage.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        tvWx.setOnClickListener(v -> onWeixinClick(v));
        tvWxCircle.setOnClickListener(v -> onWeixinCircleClick(v));
        tvQq.setOnClickListener(v -> onQqClick(v));
    }


    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_share_img, null);
        ivClose = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.iv_close);
        ivShareImage = inflate.findViewById(R.id.iv_share_image);
        tvQq = inflate.findViewById(R.id.tv_qq);
        tvWx = inflate.findViewById(R.id.tv_wx);
        tvWxCircle = inflate.findViewById(R.id.tv_wx_circle);
        // Any shareType other than 1 removes the QQ button from the layout (GONE), so it takes up
        // no space.
        tvQq.setVisibility(shareType == 1 ? View.VISIBLE : View.GONE);
        return inflate;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onWeixinClick(View view) {
        if (listener != null) {
            listener.onShare(shareUrl,SHARE_MEDIA.WEIXIN);
        }
        // The dismiss runs whether or not a listener is set, unlike NoAddressDialog.
        dismiss();
    }
    private void onWeixinCircleClick(View view) {
        if (listener != null) {
            listener.onShare(shareUrl,SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        dismiss();
    }

    private void onQqClick(View view) {
        if (listener != null) {
            listener.onShare(shareUrl,SHARE_MEDIA.QQ);
        }
        dismiss();
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    public interface OnShareListener {
        /**
         * The first argument is named id, but every caller in this class passes shareUrl.
         */
        void onShare(String id, SHARE_MEDIA platform);
    }
}
