/*
 * Supplies Layer with the slide-up enter animator and the slide-down exit animator for a dialog's
 * content view, built fresh on each call from the view's current size.
 */
package anim;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import com.draravia.fruit.anylayer.Layer;

/**
 * The content animator of the bottom dialogs: slides in from below and back out
 * ({@link AnimatorHelper}).
 */
public class DialogAnimator implements Layer.AnimatorCreator {

    @Override
    public Animator createInAnimator(@NonNull View target) {
        return AnimatorHelper.createEnterAnimator(target);
    }

    @Override
    public Animator createOutAnimator(@NonNull View target) {
        return AnimatorHelper.createExitAnimator(target);
    }
}
