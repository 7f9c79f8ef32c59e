/*
 * Shows a dialog with the current user's avatar, a badge chosen from the user's wealth level, and
 * an animated halo. onCreateView inflates the layout, finds the views, loads the halo animation
 * and wires the close button. setUiBeforShow then sizes the window, fills both images and starts
 * the halo, so it depends on the fields that onCreateView set. Closing stops the halo before the
 * dialog is dismissed.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.utils.NobleStatusUtils;

import com.flyco.dialog.widget.base.BaseDialog;
import app.ui.AppSession;

public class BecomeKingDialog extends BaseDialog<BecomeKingDialog> implements View.OnClickListener {
    public ImageView ivAvatar;
    public ImageView ivVipLevel;
    public ImageView ivHalo;
    /**
     * Loaded from a resource in onCreateView and started on ivHalo each time the dialog is
     * prepared for showing.
     */
    public Animation animHalo;
    public LinearInterpolator haloAnimLin;

    public BecomeKingDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_become_king, null);
        ivAvatar = dialogView.findViewById(R.id.iv_become_king_avatar);
        ivVipLevel = dialogView.findViewById(R.id.iv_become_king_vip_level);
        ivHalo = dialogView.findViewById(R.id.iv_complete_material_title_halo);
        animHalo = AnimationUtils.loadAnimation(getContext(), R.anim.anim_become_king);
        haloAnimLin = new LinearInterpolator();
        dialogView.findViewById(R.id.iv_close_become_king_dialog)
                .setOnClickListener(this);
        return dialogView;
    }

    @Override
    public void setUiBeforShow() {
        // Width and height are fractions of the screen, so the dialog covers 85% of its width and
        // 70% of its height.
        widthScale(0.85f);
        heightScale(0.7f);
        ImageLoader2.loadImage(ivAvatar, AppSession.getAvatarUrl(), R.drawable.head_portrait, -1);
        NobleStatusUtils.setImageNobleHeadIcon(ivVipLevel, AppSession.getUserInfo()
                .getWealth_level());
        // A linear interpolator keeps the halo moving at a constant rate instead of easing in and
        // out.
        animHalo.setInterpolator(haloAnimLin);
        if (animHalo != null) {
            ivHalo.startAnimation(animHalo);
        } else {
            ivHalo.setAnimation(animHalo);
            ivHalo.startAnimation(animHalo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_become_king_dialog:
                // Clearing the animation first stops the halo from running on the view after the
                // dialog closes.
                ivHalo.clearAnimation();
                dismiss();
                break;
            default:break;
        }
    }

}
