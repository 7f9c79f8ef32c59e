/*
 * Shows a bottom-anchored dialog layer over the activity that ActivityStackManager reports as top,
 * and fills it with a ConversationFragment. The constructor runs createDialog, which builds the
 * layer once, binds the fragment-insertion callback and shows it. showDialog and dismissDialog
 * then toggle visibility through isShow, so they rely on construction having already created the
 * layer.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draravia.fruit.anylayer.AnyLayer;
import com.draravia.fruit.anylayer.Layer;
import com.draravia.fruit.anylayer.dialog.DialogLayer;
import com.draravia.fruit.im.conversation.ConversationFragment;
import com.draravia.ydd.R;

import anim.DialogAnimator;

import app.activity.ActivityStackManager;

public class ConversationDialog {

    public DialogLayer dialogLayer;
    public FragmentActivity activity;

    public ConversationDialog() {
        createDialog();
    }

    public final void createDialog() {
        // This is re-read on every createDialog call, but the layer is built only while
        // dialogLayer is null, so a later call reuses the layer made for the first activity.
        activity = (FragmentActivity) ActivityStackManager.getInstance().getTopActivity();
        if (dialogLayer == null) {
            dialogLayer = AnyLayer.dialog(activity)
                    .contentView(R.layout.dialog_examine_mes)
                    .backgroundDimDefault()
                    .gravity(Gravity.BOTTOM)
                    .contentAnimator(new DialogAnimator())
                    .swipeDismiss(8);
            dialogLayer.onClickToDismiss(com.fruitgarden.qiqiwan.R.id.iv_close_dialog);
            // The bound callback puts a fresh ConversationFragment, with its isHideTitleView
            // argument set, into the empty_view container of the stored activity.
            dialogLayer.bindData(this::addConversationFragment);
        }
        dialogLayer.show();
    }

    private void addConversationFragment(Layer dialog) {
        Fragment fragment = new ConversationFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHideTitleView", true);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction go ahead even after the activity has saved
        // its state, instead of throwing.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, fragment).commitAllowingStateLoss();

    }

    public void dismissDialog() {
        if (dialogLayer.isShow()) {
            dialogLayer.dismiss();
        }
    }

    public void showDialog() {
        if (!dialogLayer.isShow()) {
            dialogLayer.show();
        }
    }

}
