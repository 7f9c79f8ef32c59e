/*
 * Shows a draggable floating card inside an Activity's content area, filled from a
 * GlobalFloatingBean. show hands createView to YddApp.postToMain; createView inflates the layout
 * once, and bindView sets the colours, avatar, name and close button before calling addToActivity.
 * addToActivity restores the position saved in shared preferences and installs DragTouchListener.
 * A drag moves the card by rewriting its FrameLayout margins. On release, a 200 ms ValueAnimator
 * snaps it to the nearer side edge, and the animator listener saves the final margins for the next
 * show. A tap without a drag opens bean.path in ThirdPlatformWebViewActivity, and the close button
 * hides the card and reports leaving.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.network.ApiService;
import com.draravia.commlib.utils.SystemUtils;
import app.lantaren.LantaRen;

import callback.HttpCallback2;
import callback.HttpClient;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.bean.GlobalFloatingBean;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class FloatingWindow {
    /**
     * Resting position in pixels. While a finger drags, the live margins are these values plus the
     * finger delta, so they may only change at ACTION_UP and when the snap animation ends.
     */
    public int leftMargin, topMargin;
    /**
     * True only from the snap animation's start to its end; onTouch swallows every event while it
     * is set.
     */
    public boolean dragging;
    /**
     * The same object given to addContentView. It is mutated in place and pushed back with
     * updateViewLayout on every move and animation frame.
     */
    public FrameLayout.LayoutParams layoutParams;
    public String tag = getClass().getSimpleName();
    /**
     * Inflated once and reused by later show calls; removeView2 clears it so the next show
     * inflates a fresh view.
     */
    public View floatingView = null;
    /**
     * Set once the finger has travelled dp_2 on either axis since ACTION_DOWN; it separates a drag
     * from a tap.
     */
    public boolean moved = false;
    /**
     * Filled lazily by getOverlayHelper, so LantaRen.getInstance is called again only while the
     * cached value is still null.
     */
    public LantaRen overlayHelper = null;
    public Activity activity;

    public FloatingWindow(Activity activity) {
        this.activity = activity;
    }

    // Accessors used by the touch and animation listeners
    public static String getTag(FloatingWindow floatingWindow) {
        return floatingWindow.tag;
    }

    public static boolean isDragging(FloatingWindow floatingWindow) {
        return floatingWindow.dragging;
    }

    /**
     * Like the other static setters here, it returns the stored value, so a call can also be used
     * as an expression.
     */
    public static boolean setDragging(FloatingWindow floatingWindow, boolean dragging) {
        floatingWindow.dragging = dragging;
        return dragging;
    }

    public static boolean isMoved(FloatingWindow floatingWindow) {
        return floatingWindow.moved;
    }

    public static boolean setMoved(FloatingWindow floatingWindow, boolean moved) {
        floatingWindow.moved = moved;
        return moved;
    }

    public static int getLeftMargin(FloatingWindow floatingWindow) {
        return floatingWindow.leftMargin;
    }

    public static int setLeftMargin(FloatingWindow floatingWindow, int leftMargin) {
        floatingWindow.leftMargin = leftMargin;
        return leftMargin;
    }

    public static int getTopMargin(FloatingWindow floatingWindow) {
        return floatingWindow.topMargin;
    }

    public static int setTopMargin(FloatingWindow floatingWindow, int topMargin) {
        floatingWindow.topMargin = topMargin;
        return topMargin;
    }

    public static FrameLayout.LayoutParams getLayoutParams(FloatingWindow floatingWindow) {
        return floatingWindow.layoutParams;
    }

    /**
     * Static wrapper that turns a dimension resource into pixels through the window's
     * getDimensionPixel.
     */
    public static int getDimen(FloatingWindow floatingWindow, Activity activity, int dimen) {
        return floatingWindow.getDimensionPixel(activity, dimen);
    }

    /**
     * The try covers only the posting call. Exceptions raised inside createView are caught by
     * bindView's own try.
     */
    @SuppressLint("RtlHardcoded")
    public void show(GlobalFloatingBean bean) {

        try {
            YddApp.postToMain(() -> {
                createView(bean);
            });
        } catch (Exception e) {
            // 捕获所有异常，避免崩溃
            e.printStackTrace();
        }
    }

    /**
     * A repeated show reuses the existing view and only rebinds it. addToActivity first detaches
     * the view from any old parent before adding it again.
     */
    private void createView(GlobalFloatingBean bean) {
        if (floatingView == null) {
            floatingView = LayoutInflater.from(activity).inflate(R.layout.global_floatingwindow_layout, null);
        }
        bindView(floatingView, bean);
    }

    /**
     * getDimensionPixelSize returns whole pixels, so every position computed from these values
     * stays an int.
     */
    public final int getDimensionPixel(Activity activity, int dimen) {
        return activity.getResources().getDimensionPixelSize(dimen);
    }

    public final LantaRen getOverlayHelper(Activity activity) {
        if (overlayHelper == null)
            overlayHelper = LantaRen.getInstance(activity);
        return overlayHelper;
    }

    /**
     * addToActivity is the last step inside the try. Any exception, such as a missing view id, is
     * printed and the card is never added.
     */
    @SuppressLint({"RtlHardcoded", "ClickableViewAccessibility"})
    public final void bindView(View view, GlobalFloatingBean bean) {
        try {
            RadiusLinearLayout linearLayout = view.findViewById(R.id.global_floatingwindow_layout);
            LinearLayout rl_content = view.findViewById(R.id.global_floatingwindow_content);
            RadiusLinearLayout avater = view.findViewById(R.id.global_floatingwindow_avater);

            // Type 2 gets the first colour set; every other type value, including 1, gets the
            // second.
            if (bean.type == 2) {
                linearLayout.getDelegate().setBackgroundColor(ContextCompat.getColor(activity, R.color.color_332dcefc));
                rl_content.setBackground(ContextCompat.getDrawable(activity, R.drawable.global_floatingwindow_bg));
                avater.getDelegate().setBackgroundColor(ContextCompat.getColor(activity, R.color.color_b7fdfb));
            } else {
                linearLayout.getDelegate().setBackgroundColor(ContextCompat.getColor(activity, R.color.color_33ffae2f));
                rl_content.setBackground(ContextCompat.getDrawable(activity, R.drawable.global_floatingwindow_two_bg));
                avater.getDelegate().setBackgroundColor(ContextCompat.getColor(activity, R.color.color_f8d895));
            }

            // head_portrait serves as both the placeholder and the fallback image when bean.icon
            // cannot be shown.
            ImageLoader2.loadImage((ImageView) view.findViewById(R.id.global_floatingwindow_avater_iv), bean.icon, R.drawable.head_portrait, R.drawable.head_portrait, -1);
            TextView tv_name = view.findViewById(R.id.global_floatingwindow_avater_nickname);
            tv_name.setText(bean.getName());

            // hide only posts the removal, so the leave request below is sent before the card is
            // actually removed.
            view.findViewById(R.id.global_floatingwindow_avater_close).setOnClickListener(v -> {
                hide();
                reportLive(bean);
            });

            addToActivity(view, activity, bean);
        } catch (Exception e) {
            // 捕获所有异常，避免崩溃
            e.printStackTrace();
        }

    }

    /**
     * Returns before any request when live_id is zero or negative. Type 1 sends qun_id to
     * leaveLantaRen, and any other type sends live_id to leaveMasterRoom. Both callbacks ignore
     * the outcome.
     */
    public final void reportLive(GlobalFloatingBean bean) {
        Map<String, Object> params = new HashMap<>();
        if (bean.live_id <= 0) {
            return;
        }

        if (bean.type == 1) {
            params.put("qun_id", bean.live_id);
            HttpClient.request(ApiService.getService().leaveLantaRen(ApiService.buildBody(params)), new HttpCallback2() {
                @Override
                public void httpSuccess(String data, int code) {

                }

                @Override
                public void httpFail(String data, int code) {

                }
            });
        } else {
            params.put("live_id", bean.live_id);
            HttpClient.request(ApiService.getService().leaveMasterRoom(ApiService.buildBody(params)), new HttpCallback2() {
                @Override
                public void httpSuccess(String data, int code) {

                }

                @Override
                public void httpFail(String data, int code) {

                }
            });
        }
    }

    /**
     * The removal itself runs later inside the posted lambda, outside this method's lock.
     */
    public synchronized void hide() {
        YddApp.postToMain(() -> {
            removeView2();
        });
    }

    /**
     * The view is removed only while it is attached and the activity is not finishing.
     * floatingView is cleared only in that case, so a later show reuses a view kept during
     * finishing.
     */
    private void removeView2() {
        if (floatingView != null && floatingView.getParent() != null && !activity.isFinishing()) {
            ((ViewGroup) floatingView.getParent()).removeView(floatingView);
            floatingView = null;
        }
    }

    public final void addToActivity(View view, Activity activity, GlobalFloatingBean bean) {
        // Detaching first keeps addContentView from throwing IllegalStateException for a view that
        // already has a parent.
        if ((ViewGroup) view.getParent() != null && ((ViewGroup) view.getParent()).getChildCount() > 0)
            ((ViewGroup) view.getParent()).removeView(view);

        // The card has a fixed size of dp_140 by dp_52, converted to pixels.
        int width = getDimensionPixel(activity, R.dimen.dp_140);
        int height = getDimensionPixel(activity, R.dimen.dp_52);
        Log.e(tag, "width=" + width + "|height=" + height);

        int screenWidth = SystemUtils.getScreenWidth();
        int screenHeight = SystemUtils.getScreenHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        this.layoutParams = layoutParams;
        // With no saved value, the card defaults to the bottom-right corner. For example, with
        // screenWidth 1080, dp_10 at 30 px and width 420, the left margin is 1080 - 30 - 420 =
        // 630.
        leftMargin = (int) SharedPrefUtils.getPackageSpValue(activity, "timer_left_margin", screenWidth - getDimensionPixel(activity, R.dimen.dp_10) - width);
        topMargin = (int) SharedPrefUtils.getPackageSpValue(activity, "timer_top_margin", screenHeight - getDimensionPixel(activity, R.dimen.dp_80) - height);
        Log.e(tag, "x=" + leftMargin + "|y=" + topMargin);

        // The top is clamped here to [dp_60, screenHeight - dp_80 - height]. A saved left margin
        // is capped at screenWidth - dp_10 - width.
        if (topMargin < getDimensionPixel(activity, R.dimen.dp_60)) {
            topMargin = getDimensionPixel(activity, R.dimen.dp_60);
        } else if (topMargin > screenHeight - getDimensionPixel(activity, R.dimen.dp_80) - height) {
            topMargin = screenHeight - getDimensionPixel(activity, R.dimen.dp_80) - height;
        }
        if (leftMargin > screenWidth - getDimensionPixel(activity, R.dimen.dp_10) - width) {
            leftMargin = screenWidth - getDimensionPixel(activity, R.dimen.dp_10) - width;
        }

        // These are FrameLayout params, so the two margins act as x/y offsets from the top-left of
        // the activity's content area.
        layoutParams.setMargins(leftMargin, topMargin, 0, 0);
        activity.addContentView(view, layoutParams);

        // Screen size and card size are captured once here. The listener keeps these values for as
        // long as it is attached.
        view.setOnTouchListener(new DragTouchListener(this, activity, screenHeight, screenWidth, width, height, bean));
    }

    /**
     * Handles the drag, tap and snap gestures. All shared position state lives in FloatingWindow
     * fields. downRawX/downRawY hold the press point in screen coordinates, so deltas stay correct
     * while the view itself moves.
     */
    public class DragTouchListener implements View.OnTouchListener {
        public final FloatingWindow floatingWindow;
        public final Activity activity;
        public final int screenHeight;
        public final int screenWidth;
        public final int viewWidth;
        public final int viewHeight;
        public final GlobalFloatingBean bean;
        public float downRawX;
        public float downRawY;

        public DragTouchListener(FloatingWindow floatingWindow, Activity activity, int screenHeight, int screenWidth, int viewWidth, int viewHeight, GlobalFloatingBean bean) {
            this.floatingWindow = floatingWindow;
            this.activity = activity;
            this.screenHeight = screenHeight;
            this.screenWidth = screenWidth;
            this.viewHeight = viewHeight;
            this.viewWidth = viewWidth;
            this.bean = bean;
            this.downRawX = 0.0F;
            this.downRawY = 0.0F;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The raw action is compared without masking. Actions other than down, move and up
            // reach no case and are simply consumed.
            int action = event.getAction();
            Log.d(FloatingWindow.this.getTag(floatingWindow), "action: " + action);

            // Ignore touches while the snap-to-edge animation runs
            if (FloatingWindow.this.isDragging(floatingWindow))
                return true;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Each new press starts as a possible tap until the finger travels far enough.
                    FloatingWindow.this.setMoved(floatingWindow, false);
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (FloatingWindow.this.isMoved(floatingWindow)) {
                        // The live position is the resting margin plus the total travel since the
                        // press. For example, a resting left of 630 and a finger delta of -200
                        // gives 430. No bounds apply until release.
                        FloatingWindow.this.getLayoutParams(floatingWindow).setMargins(FloatingWindow.this.getLeftMargin(floatingWindow) + (int) (event.getRawX() - downRawX), FloatingWindow.this.getTopMargin(floatingWindow) + (int) (event.getRawY() - downRawY), 0, 0);
                        ((ViewGroup) view.getParent()).updateViewLayout(view, getLayoutParams(floatingWindow));
                    } else if (Math.abs(event.getRawX() - downRawX) >= FloatingWindow.this.getDimen(floatingWindow, activity, R.dimen.dp_2) || Math.abs(event.getRawY() - downRawY) >= FloatingWindow.this.getDimen(floatingWindow, activity, R.dimen.dp_2)) {
                        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        FloatingWindow.this.setMoved(floatingWindow, true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (FloatingWindow.this.isMoved(floatingWindow)) {
                        // The live margins become the resting ones before the snap is computed,
                        // because the animator's offsets are added to these fields.
                        FloatingWindow.this.setTopMargin(floatingWindow, FloatingWindow.this.getLayoutParams(floatingWindow).topMargin);
                        FloatingWindow.this.setLeftMargin(floatingWindow, FloatingWindow.this.getLayoutParams(floatingWindow).leftMargin);

                        // The raw top is first limited to the range 0 to screenHeight.
                        if (FloatingWindow.this.getTopMargin(floatingWindow) < 0)
                            FloatingWindow.this.setTopMargin(floatingWindow, 0);
                        else if (FloatingWindow.this.getTopMargin(floatingWindow) > screenHeight)
                            FloatingWindow.this.setTopMargin(floatingWindow, screenHeight);

                        // Compares the left margin, not the card's centre, with half the screen.
                        // With screenWidth 1080, a left of 500 snaps to dp_10, while 600 snaps to
                        // 1080 - dp_10 - viewWidth.
                        int newX = FloatingWindow.this.getLeftMargin(floatingWindow) > screenWidth / 2 ? screenWidth - FloatingWindow.this.getDimen(floatingWindow, activity, R.dimen.dp_10) - viewWidth : FloatingWindow.this.getDimen(floatingWindow, activity, R.dimen.dp_10);
                        // Keeps the same vertical band as addToActivity: below dp_60 goes to
                        // dp_60, and anything else is capped at screenHeight - dp_80 - viewHeight.
                        int newY = FloatingWindow.this.getTopMargin(floatingWindow) >= FloatingWindow.this.getDimen(floatingWindow, activity, R.dimen.dp_60) ? Math.min(FloatingWindow.this.getTopMargin(floatingWindow), screenHeight - FloatingWindow.this.getDimen(floatingWindow, activity, R.dimen.dp_80) - viewHeight) : FloatingWindow.this.getDimen(floatingWindow, activity, R.dimen.dp_60);
                        Log.d(FloatingWindow.this.getTag(floatingWindow), "newY=" + newY + "|Y=" + FloatingWindow.this.getTopMargin(floatingWindow));

                        // Animates offsets from the resting position, not absolute positions. For
                        // example, a left of 600 and a newX of 630 run "x" from 0 to 30. "x" and
                        // "y" are only keys for getAnimatedValue, since the animator has no target
                        // object.
                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("x", newX - FloatingWindow.this.getLeftMargin(floatingWindow));
                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("y", newY - FloatingWindow.this.getTopMargin(floatingWindow));

                        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(pvhX, pvhY);
                        valueAnimator.setDuration(200L);
                        valueAnimator.addUpdateListener(new SnapUpdateListener(this, view));
                        valueAnimator.addListener(new SnapAnimatorListener(this));
                        valueAnimator.start();
                    } else if (Math.abs(event.getRawX() - downRawX) < 5.0F || Math.abs(event.getRawY() - downRawY) < 5.0F) {
                        Bundle bundle = new Bundle();
                        bundle.putString("extras.url", this.bean.path);
                        Intent intent = new Intent(activity, ThirdPlatformWebViewActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }

                    // Clears the press point so the next gesture starts from a fresh ACTION_DOWN.
                    downRawX = 0.0F;
                    downRawY = 0.0F;
                    break;
            }

            // Returning true receives the whole gesture and bypasses the view's own click
            // handling, which is why taps are handled in ACTION_UP above.
            return true;
        }

        /**
         * Marks dragging from start to end. At the end it commits and saves the final position.
         * ValueAnimator also calls onAnimationEnd after a cancel, so the end work runs in that
         * case too.
         */
        public class SnapAnimatorListener implements Animator.AnimatorListener {
            public final DragTouchListener dragListener;

            public SnapAnimatorListener(DragTouchListener dragListener) {
                this.dragListener = dragListener;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                FloatingWindow.this.setDragging(dragListener.floatingWindow, true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                FloatingWindow.this.setDragging(dragListener.floatingWindow, false);
                // The last update frame left layoutParams at resting plus full offset, which
                // equals newX/newY. Those values become the new resting margins.
                FloatingWindow.this.setLeftMargin(dragListener.floatingWindow, FloatingWindow.this.getLayoutParams(dragListener.floatingWindow).leftMargin);
                FloatingWindow.this.setTopMargin(dragListener.floatingWindow, FloatingWindow.this.getLayoutParams(dragListener.floatingWindow).topMargin);
                // These are the keys addToActivity reads, so the next show restores the card at
                // the snapped spot.
                SharedPrefUtils.putPackageSpValue(dragListener.activity, "timer_left_margin", FloatingWindow.this.getLeftMargin(dragListener.floatingWindow));
                SharedPrefUtils.putPackageSpValue(dragListener.activity, "timer_top_margin", FloatingWindow.this.getTopMargin(dragListener.floatingWindow));
                FloatingWindow.this.setMoved(dragListener.floatingWindow, false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }

        /**
         * Each frame sets the margins to the resting values plus the current animated offset. The
         * resting fields stay fixed until onAnimationEnd, which keeps the offsets relative to a
         * stable base.
         */
        public class SnapUpdateListener implements ValueAnimator.AnimatorUpdateListener {
            public final DragTouchListener dragListener;
            public final View view;

            public SnapUpdateListener(DragTouchListener dragListener, View view) {
                this.dragListener = dragListener;
                this.view = view;
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // PropertyValuesHolder.ofInt produces Integer values, so the casts unbox them.
                int animatedX = (int) animation.getAnimatedValue("x");
                int animatedY = (int) animation.getAnimatedValue("y");

                FloatingWindow.this.getLayoutParams(dragListener.floatingWindow).setMargins(FloatingWindow.this.getLeftMargin(dragListener.floatingWindow) + animatedX, FloatingWindow.this.getTopMargin(dragListener.floatingWindow) + animatedY, 0, 0);
                ((ViewGroup) view.getParent()).updateViewLayout(view, FloatingWindow.this.getLayoutParams(dragListener.floatingWindow));
            }
        }
    }
}
