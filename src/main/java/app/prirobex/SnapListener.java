/*
 * Listener for the snap animation started by DragListener: at the start it raises the window's
 * animating flag; at the end it clears it, copies the final layout margins into posX/posY,
 * persists them under the keys attachToActivity reads on the next show, and leaves drag mode.
 */
package app.prirobex;

import static app.prirobex.FloatingAudioWindow.getLayoutParams;
import static app.prirobex.FloatingAudioWindow.getPosX;
import static app.prirobex.FloatingAudioWindow.getPosY;
import static app.prirobex.FloatingAudioWindow.setAnimating;
import static app.prirobex.FloatingAudioWindow.setDragging;
import static app.prirobex.FloatingAudioWindow.setPosX;
import static app.prirobex.FloatingAudioWindow.setPosY;

import android.animation.Animator;

import com.draravia.commlib.utils.SharedPrefUtils;

public class SnapListener implements Animator.AnimatorListener {
    public final DragListener dragListener;

    public SnapListener(DragListener floatingAudioWindow) {
        dragListener = floatingAudioWindow;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        setAnimating(dragListener.window, true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The margins are final at this point, so the stored and persisted position matches where
        // the icon is drawn.
        setAnimating(dragListener.window, false);
        setPosX(dragListener.window, getLayoutParams(dragListener.window).leftMargin);
        setPosY(dragListener.window, getLayoutParams(dragListener.window).topMargin);
        SharedPrefUtils.putPackageSpValue(dragListener.activity, "timer_left_margin", getPosX(dragListener.window));
        SharedPrefUtils.putPackageSpValue(dragListener.activity, "timer_top_margin", getPosY(dragListener.window));
        setDragging(dragListener.window, false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
