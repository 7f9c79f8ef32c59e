/*
 * Touch handler for the floating audio icon that drags it, snaps it to a side edge on release and
 * treats a near-motionless release as a tap. Position state lives in the FloatingAudioWindow and
 * is reached through its static accessors: posX/posY hold the resting position, and during a drag
 * the layout margins are that position plus the finger's total displacement. On release a 200 ms
 * animation starts whose SnapListener raises the animating flag, then stores and persists the
 * final margins; while that flag is set every touch is swallowed.
 */
package app.prirobex;

import static app.prirobex.FloatingAudioWindow.dimenPixelSizeOf;
import static app.prirobex.FloatingAudioWindow.getLayoutParams;
import static app.prirobex.FloatingAudioWindow.getPosX;
import static app.prirobex.FloatingAudioWindow.getPosY;
import static app.prirobex.FloatingAudioWindow.getTag;
import static app.prirobex.FloatingAudioWindow.isAnimating;
import static app.prirobex.FloatingAudioWindow.isDragging;
import static app.prirobex.FloatingAudioWindow.setDragging;
import static app.prirobex.FloatingAudioWindow.setPosX;
import static app.prirobex.FloatingAudioWindow.setPosY;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.draravia.commlib.utils.ClickUtils;
import com.draravia.cute.pop.bean.GlobalFloatingAudioBean;
import com.draravia.ydd.R;

import app.account.ChatLauncher;

import app.ui.AppSession;
import app.ui.RouteHelper;

public class DragListener implements View.OnTouchListener {
    public final FloatingAudioWindow window;
    public final Activity activity;
    public final int screenHeight;
    public final int screenWidth;
    public final int iconWidth;
    public final int iconHeight;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, the reference for both the drag offset and
     * the tap test; reset to 0 after each ACTION_UP.
     */
    public float downRawX;
    public float downRawY;
    public final GlobalFloatingAudioBean bean;

    public DragListener(FloatingAudioWindow floatingAudioWindow, Activity activity, int screenHeight, int screenWidth, int width, int height, GlobalFloatingAudioBean bean) {
        window = floatingAudioWindow;
        this.activity = activity;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        iconWidth = width;
        iconHeight = height;
        this.bean = bean;
        downRawX = 0;
        downRawY = 0;
    }

    /**
     * Animated "x" and "y" are offsets added to the unchanged posX/posY, so the margins end at the
     * snap target; the parent check skips the relayout if the view was detached mid-animation.
     */
    private void updateLayout(View view, ValueAnimator animation) {
        int x = (int) animation.getAnimatedValue("x");
        int y = (int) animation.getAnimatedValue("y");
        getLayoutParams(window).setMargins(getPosX(window) + x, getPosY(window) + y, 0, 0);
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.updateViewLayout(view, getLayoutParams(window));
        }
    }

    /**
     * Returns true in every branch, consuming all events, so the icon's taps are detected here on
     * ACTION_UP.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewGroup.LayoutParams params;
        int action = event.getAction();
        Log.d(getTag(window), "action: " + action);
        int moveX;
        int moveY;
        if (isAnimating(window)) {
            return true;
        } else if (action == MotionEvent.ACTION_DOWN) {//手指按下
            setDragging(window, false);
            downRawX = event.getRawX();
            downRawY = event.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {//手指移动
            // Margins are recomputed from the stored position plus the displacement since
            // ACTION_DOWN rather than accumulated per event, so they track the finger without
            // drift.
            if (isDragging(window)) {
                moveX = (int) (event.getRawX() - downRawX);
                moveY = (int) (event.getRawY() - downRawY);
                getLayoutParams(window).setMargins(getPosX(window) + moveX, getPosY(window) + moveY, 0, 0);
                params = getLayoutParams(window);
                ((ViewGroup) v.getParent()).updateViewLayout(v, params);
            } else {
                // Movement under dp_2 on both axes counts as jitter; the first move past it only
                // vibrates and enters drag mode, and the icon moves from the next move event on.
                if (Math.abs(event.getRawX() - downRawX) < dimenPixelSizeOf(window, activity, R.dimen.dp_2)
                        && Math.abs(event.getRawY() - downRawY) < dimenPixelSizeOf(window, activity, R.dimen.dp_2)) {
                    return true;
                }
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                setDragging(window, true);
            }
        } else if (action == MotionEvent.ACTION_UP) {//手指抬起
            if (isDragging(window)) {
                // The drop position is stored first because updateLayout adds the animated offsets
                // to posX/posY; posY is also clamped to [0, screenHeight].
                setPosY(window, getLayoutParams(window).topMargin);
                setPosX(window, getLayoutParams(window).leftMargin);
                if (getPosY(window) < 0) {
                    setPosY(window, 0);
                }
                if (getPosY(window) > screenHeight) {
                    setPosY(window, screenHeight);
                }

                // Snap to the nearer horizontal edge and keep the icon inside the vertical bounds
                int newX;
                int newY;
                // With screenWidth 1080, dp_10 at 30 px and a 156 px icon, a drop at x 600 passes
                // the 540 midpoint and snaps to 1080 - 30 - 156 = 894, while x 400 snaps to 30.
                // newY is raised to at least dp_60 and capped at screenHeight - dp_80 -
                // iconHeight.
                if (getPosX(window) > screenWidth / 2) {
                    newX = screenWidth - dimenPixelSizeOf(window, activity, R.dimen.dp_10) - iconWidth;
                } else {
                    newX = dimenPixelSizeOf(window, activity, R.dimen.dp_10);
                }
                if (getPosY(window) < dimenPixelSizeOf(window, activity, R.dimen.dp_60)) {
                    newY = dimenPixelSizeOf(window, activity, R.dimen.dp_60);
                } else {
                    newY = Math.min(getPosY(window), screenHeight - dimenPixelSizeOf(window, activity, R.dimen.dp_80) - iconHeight);
                }

                Log.d(getTag(window), "newY=" + newY + "|Y=" + getPosY(window));
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("x", newX - getPosX(window));
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("y", newY - getPosY(window));
                ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(pvhX, pvhY);
                animator.setDuration(200);
                animator.addUpdateListener(animation -> updateLayout(v, animation));
                animator.addListener(new SnapListener(this));
                animator.start();
            } else {
                // A release counts as a tap when either axis moved under 5 px; rapid repeats and a
                // null bean are ignored. bean.type picks the action: 1 opens a chat, 2 opens the
                // family room only for a positive family id, 3 launches the game, other values do
                // nothing.
                if (Math.abs(event.getRawX() - downRawX) < 5 || Math.abs(event.getRawY() - downRawY) < 5) {
                    if (ClickUtils.isRapidClick()) return true;
                    if (bean == null) return true;
                    int type = bean.type;
                    switch (type) {
                        case 1: {
                            ChatLauncher.openChat(bean.getUid(), bean.name);
                        }
                        break;
                        case 2: {
                            if (AppSession.getUserInfo().getUser_family_id() > 0) {
                                RouteHelper.openFamilyRoomPage(activity, AppSession.getUserInfo().getUser_family_id());
                            }
                        }
                        break;
                        case 3: {
                            AppSession.launchGame(activity, bean.gameId, true, true, bean.uid, "");
                        }
                        break;
                    }
                }
            }
            downRawX = 0;
            downRawY = 0;
        }

        return true;
    }
}
