/*
 * Manages a floating audio icon overlaid on one Activity's content: show fetches the current bean
 * from GlobalAudioManager and, on the main thread, inflates the layout once, loads the avatar and
 * attaches the view at a restored position, while hide removes it and clears the bean. The public
 * fields are shared state that DragListener and SnapListener read and change through the static
 * accessors: position, layout params and the dragging and animating flags. Positions persist under
 * "timer_left_margin" and "timer_top_margin", which SnapListener writes after each snap.
 */
package app.prirobex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.pop.bean.GlobalFloatingAudioBean;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;

import com.draravia.commlib.utils.SystemUtils;

public class FloatingAudioWindow {
    public String tag = getClass().getSimpleName();
    public View floatView = null;
    public final Activity activity;
    /**
     * Set once a move passes the drag threshold; cleared on the next ACTION_DOWN and when the snap
     * animation ends.
     */
    public boolean dragging = false;
    public FrameLayout.LayoutParams layoutParams;
    /**
     * Resting left/top margins in pixels; the layout margins differ from them only during a drag
     * or snap animation.
     */
    public int posX;
    public int posY;
    /**
     * True while the snap animation runs, during which DragListener swallows every touch.
     */
    public boolean animating;

    public FloatingAudioWindow(Activity activity) {
        this.activity = activity;
    }

    // Static accessors used by the touch and animation listeners.
    public static String getTag(FloatingAudioWindow window) {
        return window.tag;
    }

    public static boolean isAnimating(FloatingAudioWindow window) {
        return window.animating;
    }

    public static boolean setAnimating(FloatingAudioWindow window, boolean animating) {
        window.animating = animating;
        return animating;
    }

    public static boolean isDragging(FloatingAudioWindow window) {
        return window.dragging;
    }

    public static boolean setDragging(FloatingAudioWindow window, boolean dragging) {
        window.dragging = dragging;
        return dragging;
    }

    public static int getPosX(FloatingAudioWindow window) {
        return window.posX;
    }

    public static int setPosX(FloatingAudioWindow window, int posX) {
        window.posX = posX;
        return posX;
    }

    public static int getPosY(FloatingAudioWindow window) {
        return window.posY;
    }

    public static int setPosY(FloatingAudioWindow window, int posY) {
        window.posY = posY;
        return posY;
    }

    public static FrameLayout.LayoutParams getLayoutParams(FloatingAudioWindow window) {
        return window.layoutParams;
    }

    public static int dimenPixelSizeOf(FloatingAudioWindow window, Activity activity, int res) {
        return window.getDimenPixelSize(activity, res);
    }

    /**
     * The inflated view is kept and reused, so a repeated show binds the same view again;
     * attachToActivity detaches it from any previous parent first.
     */
    private void showFloatView(GlobalFloatingAudioBean bean) {
        if (floatView == null) {
            floatView = LayoutInflater.from(activity).inflate(R.layout.global_floatingwindow_audio_layout, null);
        }
        bindView(floatView, bean);
    }

    /**
     * The view is removed and forgotten only if it is attached and the activity is not finishing;
     * otherwise floatView stays for reuse. The global bean is cleared in every case.
     */
    private void removeFloatView() {
        if (floatView != null && floatView.getParent() != null && !activity.isFinishing()) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
        GlobalAudioManager.getInstance().clearAudioBean();
    }

    @SuppressLint("RtlHardcoded")
    public void show() {
        try {
            GlobalFloatingAudioBean bean = GlobalAudioManager.getInstance().getAudioBean();
            // The bean is read on the calling thread, but all view work is posted to the main
            // thread.
            YddApp.postToMain(() -> showFloatView(bean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getDimenPixelSize(Activity activity, int res) {
        return activity.getResources().getDimensionPixelSize(res);
    }

    @SuppressLint({"RtlHardcoded", "ClickableViewAccessibility"})
    public final void bindView(View floatView, GlobalFloatingAudioBean bean) {
        // Any failure, such as a null bean making bean.icon throw, is caught and logged, leaving
        // nothing attached.
        try {
            RadiusLinearLayout globalFloatingWindowLayout = floatView.findViewById(R.id.global_floatingwindow_layout);
            ImageView globalFloatWindowAvaterIv = floatView.findViewById(R.id.global_floatingwindow_avater_iv);
            Log.d("xiaoming", "avater:" + bean.icon);
            ImageLoader2.loadImage(globalFloatWindowAvaterIv, bean.icon, R.drawable.head_portrait, R.drawable.head_portrait, -1);
            attachToActivity(floatView, activity, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void hide() {
        YddApp.postToMain(() -> removeFloatView());
    }

    public final void attachToActivity(View view, Activity activity, GlobalFloatingAudioBean bean) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null && parent.getChildCount() > 0) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        int width = getDimenPixelSize(activity, R.dimen.dp_52);
        int height = getDimenPixelSize(activity, R.dimen.dp_52);
        Log.e(tag, "width=" + width + "|height=" + height);
        int screenWidth = SystemUtils.getScreenWidth();
        int screenHeight = SystemUtils.getScreenHeight();
        layoutParams = new FrameLayout.LayoutParams(width, height);
        // Without saved values the icon starts bottom-right, dp_10 from the right edge and dp_80
        // above the bottom: x = 1080 - 30 - 156 = 894 for a 1080 px screen, dp_10 at 30 px and a
        // 156 px icon.
        posX = (int) SharedPrefUtils.getPackageSpValue(activity, "timer_left_margin", screenWidth - getDimenPixelSize(activity, R.dimen.dp_10) - width);
        posY = (int) SharedPrefUtils.getPackageSpValue(activity, "timer_top_margin", screenHeight - getDimenPixelSize(activity, R.dimen.dp_80) - height);

        Log.e(tag, "x=" + posX + "|y=" + posY);
        // Y is clamped to the range [dp_60, screenHeight - dp_80 - height]. A stored X is capped
        // at screenWidth - dp_10 - width.
        if (posY < getDimenPixelSize(activity, R.dimen.dp_60)) {
            posY = getDimenPixelSize(activity, R.dimen.dp_60);
        } else if (posY > screenHeight - getDimenPixelSize(activity, R.dimen.dp_80) - height) {
            posY = screenHeight - getDimenPixelSize(activity, R.dimen.dp_80) - height;
        }
        if (posX > screenWidth - getDimenPixelSize(activity, R.dimen.dp_10) - width) {
            posX = screenWidth - getDimenPixelSize(activity, R.dimen.dp_10) - width;
        }

        layoutParams.setMargins(posX, posY, 0, 0);
        activity.addContentView(view, layoutParams);
        // Screen and icon sizes are measured here once and handed to the new DragListener, so they
        // stay fixed until the view is attached again.
        view.setOnTouchListener(new DragListener(this, activity, screenHeight, screenWidth, width, height, bean));
    }
}
