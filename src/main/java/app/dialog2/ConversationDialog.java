package app.dialog2;

import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draravia.fruit.anylayer.a_2;
import com.draravia.fruit.anylayer.d_2;
import com.draravia.fruit.anylayer.dialog.DialogLayer;
import com.draravia.fruit.im.conversation.ConversationFragment;
import com.draravia.ydd.R;

import anim.DialogAnimator;

import app.activity.ActivityStackManager;

public class ConversationDialog {

    public DialogLayer dialogLayer;
    public FragmentActivity activity;

    /**
     * Constructing this object builds the dialog and shows it at once.
     */
    public ConversationDialog() {
        createDialog();
    }

    public final void createDialog() {
        // The top activity must be a FragmentActivity, or this cast throws.
        activity = (FragmentActivity) ActivityStackManager.getInstance().getTopActivity();
        if (dialogLayer == null) {
            dialogLayer = a_2.b(activity)
                    .K0(R.layout.dialog_examine_mes)
                    .C0()
                    .T0(Gravity.BOTTOM)
                    .J0(new DialogAnimator())
                    .o1(8);
            dialogLayer.A(com.fruitgarden.qiqiwan.R.id.iv_close_dialog);
            dialogLayer.f(this::addConversationFragment);
        }
        dialogLayer.S();
    }

    private void addConversationFragment(d_2 dialog) {
        Fragment fragment = new ConversationFragment();
        Bundle bundle = new Bundle();
        // ConversationFragment is given isHideTitleView set to true.
        bundle.putBoolean("isHideTitleView", true);
        fragment.setArguments(bundle);
        // Replaces whatever fragment is in R.id.empty_view. commitAllowingStateLoss still commits
        // after the activity has saved its state, but the change is lost if that state is
        // restored.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, fragment).commitAllowingStateLoss();

    }

    public void dismissDialog() {
        if (dialogLayer.x()) {
            dialogLayer.k();
        }
    }

    public void showDialog() {
        if (!dialogLayer.x()) {
            dialogLayer.S();
        }
    }

}
