/*
 * Shows one floating bubble per activity, drawn over that activity's content and filled from a
 * GlobalFloatingBean. showFloatingWindow and hideFloatingWindow only schedule work through YddApp.
 * The scheduled showFloating and removeFloating look up the top activity through
 * ActivityStackManager when they run, then use floatingViews to create, rebind or detach that
 * activity's bubble. createFloatingView attaches the view, makes it draggable with snapping to the
 * left or right edge, and calls bindFloatingView. bindFloatingView sets the colours, avatar and
 * name, and wires a click that opens data.path and a close button that schedules removal.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.bean.GlobalFloatingBean;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;

import java.util.HashMap;
import java.util.Map;

import app.activity.ActivityStackManager;
import com.draravia.commlib.utils.SystemUtils;

/**
 * 类描述：定义全局气泡窗口
 */

public class FloatingWindowManager {
    /**
     * Keyed by activity instance, so each activity keeps its own bubble and a recreated activity
     * starts with none.
     */
    public Map<Activity, View> floatingViews = new HashMap<>();

    public static FloatingWindowManager instance;

    public static final FloatingWindowManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null outside
            // it from each creating an instance.
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Acts on whichever activity is on top when the posted task runs, which need not be the
     * activity whose close button was pressed.
     */
    private void removeFloating() {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity != null && floatingViews.size() > 0) {
            View view = floatingViews.get(activity);
            if (view != null) {
                // The view is detached only while it still has a parent and the activity is not
                // finishing, but the map entry is dropped in every case. A finishing activity
                // therefore keeps its old view attached, and a later showFloating creates a fresh
                // one.
                if (view.getParent() != null && !activity.isFinishing()) {
                    view.setVisibility(View.GONE);
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                floatingViews.remove(activity);
            }
        }

    }

    /**
     * 关闭逻辑
     */
    private void onCloseClicked(View view) {
        hideFloatingWindow();
    }

    /**
     * The activity passed in starts the page, so no new-task flag is needed; the url travels under
     * the extra key extras.url.
     */
    public static void openWebPage(GlobalFloatingBean data, Activity activity, View view) {
        Bundle extras = new Bundle();
        extras.putString("extras.url", data.path);
        Intent intent = new Intent(activity, ThirdPlatformWebViewActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * Resolves the top activity when it runs. An existing view for that activity instance is
     * rebound and made visible; otherwise a new one is created. If creation fails nothing is
     * stored, so the next call tries again.
     */
    private void showFloating(final GlobalFloatingBean data) {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        View floatingView = floatingViews.get(activity);
        if (floatingView == null) {
            View newFloatingView = createFloatingView(activity, data);
            if (newFloatingView != null) {
                floatingViews.put(activity, newFloatingView);
            }
        } else {
            bindFloatingView(floatingView, activity, data);
            floatingView.setVisibility(View.VISIBLE);
        }
    }

    public void clearFloatingViews() {
        // Only forgets the views; any that are still attached stay in their activities' layouts.
        floatingViews.clear();
    }

    public void hideFloatingWindow() {
        // Removal is deferred rather than done directly, so the top activity is resolved when the
        // posted task runs.
        YddApp.postToMain(this::removeFloating);
    }

    @SuppressLint({"RtlHardcoded", "ClickableViewAccessibility"})
    public final View createFloatingView(final Activity activity, final GlobalFloatingBean data) {
        try {
            // Inflated with a null root, so the layout's own root params are dropped and lp below
            // sets size and placement.
            View floatingView = View.inflate(activity, R.layout.global_floatingwindow_layout, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gravity places the bubble on the right and vertically centred, then the dp_120 top
            // margin pushes it below the centre and dp_10 keeps it off the right edge.
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            lp.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.dp_120),
                    activity.getResources().getDimensionPixelSize(R.dimen.dp_10), 0);
            // add the view
            activity.addContentView(floatingView, lp);

            // Drag state lives in this listener, one per bubble. lastX and lastY stay 0 until a
            // move arrives and are reset on every release that reaches the tap test.
            floatingView.setOnTouchListener(new View.OnTouchListener() {
                int downX;
                int downY;
                int lastX;
                int lastY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.e("onTouch", event.getX() + "=" + event.getY());
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // getX and getY are relative to the view, so downX and downY are the grab
                    // point inside the bubble. Returning false also lets the press reach the
                    // view's own touch handling, so a click can still fire on release.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = x;
                        downY = y;
                        return false;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        lastX = (int) event.getX();
                        lastY = (int) event.getY();
                        // dx is the finger's offset from the grab point, and shifting the view by
                        // it puts the grab point back under the finger. For example, a grab at
                        // x=20 followed by a move at x=35 shifts the view 15 px right, after which
                        // the grab point is at 20 again.
                        int dx = x - downX;
                        int dy = y - downY;
                        Log.e("ACTION_MOVE=", dx + "=" + dy);
                        v.layout(v.getLeft() + dx, v.getTop() + dy, v.getRight() + dx, v.getBottom() + dy);
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        int actionDownX = downX;
                        int actionDownY = downY;
                        int actionMoveX = (int) event.getX();
                        int actionMoveY = (int) event.getY();
                        int actionUpX = x - downX;
                        int actionUpY = y - downY;

                        Log.e("onTouch=", actionDownX + "=" + x + "|" + actionDownY + "=" + y);
                        Log.e("onTouch=", actionDownX + "=" + lastX + "|" + actionDownY + "=" + lastY);
                        Log.e("onTouch=", actionDownX + "=" + actionMoveX + "|" + actionDownY + "=" + actionMoveY);
                        Log.e("xxxxxx=======", actionDownX + "==" + x);
                        Log.e("xxxxxx====3===", actionDownY + "==" + y);
                        // 位移很小时视为点击，交给点击事件处理
                        if ((lastX > 0 && lastY > 0 && Math.abs(lastX - actionDownX) < 4 && Math.abs(lastY - actionDownY) < 4) || (lastX == 0 && lastY == 0 && Math.abs(actionUpX) < 4 && Math.abs(actionUpY) < 4)) {
                            lastX = 0;
                            lastY = 0;
                            return false;
                        } else {
                            lastX = 0;
                            lastY = 0;
                        }
                        // distance is the bubble's right edge after the release offset is applied,
                        // in parent coordinates.
                        int distance = (int) (v.getRight() + actionUpX);

                        int screenWidth = SystemUtils.getScreenWidth();
                        int center = (screenWidth / 2) + (v.getWidth() / 2);
                        final int leftPadding = activity.getResources().getDimensionPixelSize(R.dimen.dp_10);
                        int leftMax = screenWidth - v.getWidth() - leftPadding;
                        // center is the right edge the bubble would have if centred on screen, and
                        // the screen width is used as the parent's width. For example, with a 1080
                        // screen, a 200-wide bubble and dp_10 at 30 px, center is 640. A right
                        // edge of 700 snaps to left 850 and right 1050; a right edge of 600 snaps
                        // to left 30 and right 230.
                        int rightMax = screenWidth - leftPadding;
                        // 松手后吸附到左右边缘
                        if (distance > center) {
                            distance = rightMax;
                            x = leftMax;
                        } else {
                            distance = leftPadding + v.getWidth();
                            x = leftPadding;
                        }
                        // Top and bottom take the release offset, so the vertical drop point is
                        // kept. Returning true consumes the release, so no click fires after a
                        // drag.
                        v.layout(x, (v.getTop() + actionUpY), distance, (v.getBottom() + actionUpY));
                        return true;

                    }
                    // Other actions, such as cancel, are not consumed and leave the drag fields
                    // unchanged.
                    return false;
                }

            });
            bindFloatingView(floatingView, activity, data);
            return floatingView;
        } catch (Exception ex) {
            // Any failure while inflating or attaching returns null, and showFloating then stores
            // nothing.
            ex.printStackTrace();
        }
        return null;
    }


    public final void bindFloatingView(View floatingView, Activity activity, final GlobalFloatingBean data) {
        try {
            // A missing id throws inside the try; the error is printed and the rest of the binding
            // is skipped.
            RadiusLinearLayout globalFloatingwindowLayout = floatingView.findViewById(R.id.global_floatingwindow_layout);
            LinearLayout globalFloatingwindowContent = floatingView.findViewById(R.id.global_floatingwindow_content);
            RadiusLinearLayout globalFloatingwindowAvater = floatingView.findViewById(R.id.global_floatingwindow_avater);
            // type 2 selects one colour set; every other value, including 0, selects the second
            // set.
            if (data.type == 2) {
                globalFloatingwindowLayout.getDelegate().setBackgroundColor(ContextCompat.getColor(activity, R.color.color_332dcefc));

                globalFloatingwindowContent.setBackground(ContextCompat.getDrawable(activity, R.drawable.global_floatingwindow_bg));
                globalFloatingwindowAvater.getDelegate().setBackgroundColor(ContextCompat.getColor(activity, R.color.color_b7fdfb));

            } else {
                globalFloatingwindowLayout.getDelegate().setBackgroundColor(ContextCompat.getColor(activity, R.color.color_33ffae2f));
                globalFloatingwindowContent.setBackground(ContextCompat.getDrawable(activity, R.drawable.global_floatingwindow_two_bg));
                globalFloatingwindowAvater.getDelegate().setBackgroundColor(ContextCompat.getColor(activity, R.color.color_f8d895));
            }
            ImageView avaterImg = floatingView.findViewById(R.id.global_floatingwindow_avater_iv);
            ImageLoader2.loadImage(avaterImg, data.icon, R.drawable.head_portrait, R.drawable.head_portrait, -1);
            TextView tvNickname = floatingView.findViewById(R.id.global_floatingwindow_avater_nickname);
            tvNickname.setText(data.getName());

            View ivBg = floatingView.findViewById(R.id.global_floatingwindow_avater_close);
            // Setting the listeners again on rebind replaces the old ones, so the bubble opens the
            // url from the latest data.
            ivBg.setOnClickListener(this::onCloseClicked);


            globalFloatingwindowLayout.setOnClickListener((v) -> {
                // 打开URL
                openWebPage(data, activity, v);
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void showFloatingWindow(GlobalFloatingBean data) {
        // Schedules showFloating through YddApp.postDelayed with a delay of 1200. The bubble goes
        // to whatever activity is on top when the task runs, not when this is called.
        YddApp.postDelayed(() -> showFloating(data), 1200);
    }

}
