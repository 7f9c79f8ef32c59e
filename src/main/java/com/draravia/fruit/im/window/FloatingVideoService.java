/*
 * Keeps a foreground service alive during a one-to-one video call and shows a small draggable
 * overlay window with a video view and a short-lived message label. onCreate registers the service
 * on the default EventBus and prepares the overlay layout parameters. Each onStartCommand adds the
 * overlay if permission allows; with a non-null intent it also posts the foreground notification,
 * starts a background HandlerThread, reads the call extras and starts a one-second ticker.
 * EventBus events show messages, relay a remote mute, or stop the service. onDestroy undoes the
 * registration, overlay, shared call state and timer.
 */
package com.draravia.fruit.im.window;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.bean.MsgServerWinEventBus;
import com.draravia.fruit.bean.DestroyServerEventBus;
import com.draravia.fruit.bean.MecallAudioWinEventBus;
import com.draravia.fruit.bean.MecallWinEventBus;
import com.draravia.fruit.im.chat.ChatActivity;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.fruit.socket.StatusClient;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.activity.ActivityStackManager;

import app.popup.LantaRenManager;

import app.call.CallUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FloatingVideoService extends Service {
    public static final String tag = "windev";

    public static boolean running = false;

    /**
     * Bound from the inflated overlay layout in addFloatingView; stays null while no overlay has
     * been added.
     */
    private TXCloudVideoView videoView;

    /**
     * 用于延时隐藏提示信息
     */
    Handler handler = new Handler();

    /**
     * 定义浮动窗口布局
     */
    private View floatingView;

    /**
     * 展示信息
     */
    private RadiusTextView messageText;

    /**
     * 通知构建器
     */
    NotificationCompat.Builder notificationBuilder;

    /**
     * 浮动窗口布局相关声明
     */
    WindowManager windowManager;
    /**
     * Shared by onCreate, addFloatingView and the touch listener, which moves the window by
     * changing x and y in place and calling updateViewLayout.
     */
    WindowManager.LayoutParams layoutParams;

    int defaultCode = 11;

    /**
     * Zero means no earlier tap is recorded for checkDoubleClick.
     */
    long lastTapTime = 0;

    /**
     * These call fields are filled from the start intent only when it carries a non-empty call_id;
     * otherwise they keep their previous values.
     */
    private boolean needPay;

    private boolean speedMatch;

    private String userId1;

    private String userId2;

    private int callType;

    private String callId;

    /**
     * Runs on timeCountThread's looper, which only exists after onStartCommand has handled a
     * non-null intent.
     */
    private Handler timeCountHandler;

    private HandlerThread timeCountThread;

    private Runnable timeCountRunnable;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service instance.
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public FloatingVideoService getService() {
            return FloatingVideoService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus throws if the same subscriber registers twice, so the check keeps this call
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // From Android O onward, TYPE_APPLICATION_OVERLAY is the overlay type allowed for apps, so
        // TYPE_PHONE is used only on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Not focusable, so key input stays with the app underneath; not touch-modal, so touches
        // outside the small window pass through to other windows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // With LEFT|TOP gravity these are pixel offsets from the top-left corner, so the window
        // starts at (540, 960) until it is dragged.
        layoutParams.x = 540;
        layoutParams.y = 960;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopForeground(true);

        // Clears shared static call and status state so other code no longer sees an active call.
        CallUtils.serviceType = 0;

        StatusClient.getInstance().setInGame(0);
        StatusClient.resetHeartbeat();

        // floatingView stays null when overlay permission was missing, so removal happens only for
        // a window that was added.
        if (floatingView!=null){
            windowManager.removeView(floatingView);
        }

        // Pending ticks are removed before the looper is quit.
        stopTimer();
        if (timeCountThread != null) {
            timeCountThread.quit();
        }
    }

    @Subscribe
    public void onEvent(MsgServerWinEventBus msgServerWinEventBus) {
        showMessage(msgServerWinEventBus.getMsg());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts the service; the overlay is still added,
        // but no notification, thread or timer is set up in that case.
        addFloatingView();

        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);

        // FLAG_IMMUTABLE is required for PendingIntents on newer Android targets; tapping the
        // notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels are mandatory from Android O; creating a channel with an existing
        // id does not reset the importance the user chose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "com.draravia.ydd";
            String CHANNEL_ONE_NAME = "Channel One";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ONE_ID);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }
        notificationBuilder.setContentTitle("正在房间中")  // 设置下拉列表中的标题
                .setContentText("1对1视频通话中")// 设置上下文内容
                .setWhen(System.currentTimeMillis()) // 设置该通知发生的时间
                .setSmallIcon(R.mipmap.icon_msg_not_samll) // 设置状态栏内的小图标
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon))
                .setContentIntent(pendingIntent).build(); // 获取构建好的Notification

        // Notification id 3; onDestroy removes it with stopForeground(true).
        startForeground(3, notificationBuilder.build());

        // The ticker runs on this thread so that scheduling it never blocks the main thread.
        timeCountThread = new HandlerThread("time-count-thread");
        timeCountThread.start();
        timeCountHandler = new Handler(timeCountThread.getLooper());

        callId = intent.getStringExtra("call_id");

        if (!TextUtils.isEmpty(callId)) {
            Log.d("videodev", "call id:" + callId);
            userId1 = intent.getStringExtra("user_id1");
            // param_type defaults to 1, which the log treats as being the callee, so initData gets
            // userId2; any other value passes userId1.
            callType = intent.getIntExtra("param_type", 1);
            userId2 = intent.getStringExtra("user_id2");
            speedMatch = intent.getBooleanExtra("speed_match", false);
            needPay = intent.getBooleanExtra("need_pay", true);

            if (callType == 1) {
                Log.d("calldev", "initData: 作为被叫");
                initData(userId2);
            } else {
                Log.d("calldev", "initData: 主叫方");
                initData(userId1);
            }
        }
        // startTimer returns early if a runnable already exists, so repeated start commands do not
        // stack a second ticker.
        startTimer();

        return super.onStartCommand(intent, flags, startId);
    }

    public final void heartbeat() {
    }

    /**
     * stopSelf leads to onDestroy, which does all the cleanup.
     */
    public final void finishCall() {
        stopSelf();
    }

    /**
     * Runs on the timer thread: it counts the tick, hands the heartbeat check to the main thread,
     * then schedules itself again one second later, so the loop continues until stopTimer removes
     * it.
     */
    private void runTimer() {
        tickCount++;
        YddApp.postToMain(() -> tickHeartbeat());
        timeCountHandler.postDelayed(timeCountRunnable, 1000);
    }

    private void tickHeartbeat() {
        //检查心跳
        if (tickCount % 10 == 0) { //十秒查询一次心跳
            heartbeat();
        }
    }

    private int tickCount = 0;

    /**
     * Clearing the runnable lets a later startTimer create a fresh one and restart counting from
     * zero.
     */
    public final void stopTimer() {
        if (timeCountThread!=null&&timeCountRunnable!=null){
            timeCountHandler.removeCallbacks(timeCountRunnable);
            timeCountRunnable = null;
        }
    }

    /**
     * Raw screen coordinates, written by the touch listener, used to tell a drag from a tap.
     */
    private int downX, downY, upX, upY;
    private boolean dragged;

    /**
     * 两次点击间隔小于 interval 毫秒时打开聊天页
     */
    public final void checkDoubleClick(int interval) {
        if (lastTapTime > 0 && System.currentTimeMillis() - lastTapTime < interval) {
            lastTapTime = 0;
            Intent intent = new Intent(this, ChatActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            // NEW_TASK is required to start an activity from a service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
        lastTapTime = System.currentTimeMillis();
    }

    /**
     * 获取所有桌面应用的包名
     */
    public final List<String> getHomePackages() {
        List<String> packages = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY keeps only launchers that accept CATEGORY_DEFAULT; the list is empty
        // if none match.
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            packages.add(info.activityInfo.packageName);
        }
        return packages;
    }

    /**
     * 当前前台是否为桌面
     */
    public final boolean isHome() {
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1);
        // Compares the package of the top activity in the first running task with the launcher
        // packages.
        return getHomePackages().contains(runningTasks.get(0).topActivity.getPackageName());
    }

    /**
     * 添加浮动窗口
     */
    public void addFloatingView() {
        // Calling this again after the overlay exists does nothing, so each start command can call
        // it.
        if (floatingView != null) {
            return;
        }
        // The overlay is added only on Android M and above when overlay permission is granted;
        // otherwise floatingView and messageText stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                LayoutInflater inflater = LayoutInflater.from(this);
                //实例化浮动窗口布局
                floatingView = inflater.inflate(R.layout.layout_window_video_player, null);
                videoView = floatingView.findViewById(R.id.tx_cloud_video_view);
                messageText = floatingView.findViewById(R.id.player_msg_text);

                // The listener returns dragged: false on DOWN and MOVE, so the view keeps its
                // normal click handling, and true on an UP after movement, which consumes it so
                // onClick does not fire after a drag.
                floatingView.setOnTouchListener(new FloatingTouchListener());
                floatingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("calldev", "display_view ------- ");
                        // The dialog service is started only when the activity stack reports a top
                        // activity.
                        if (ActivityStackManager.getInstance().getTopActivity() != null) {
                            startDialogService();
                        }
                    }
                });

                windowManager.addView(floatingView, layoutParams);
            }
        }
    }

    public final void showMessage(String text) {
        // If the overlay was never added, the message is dropped silently.
        if (messageText != null) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(text);
            // Each message schedules its own hide 2000 ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageText.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }


    @SuppressLint("SetTextI18n")
    public final void startTimer() {
        if (timeCountRunnable != null) {
            return;
        }
        // The count restarts at zero, so the first heartbeat comes about ten seconds after this
        // call.
        tickCount = 0;

        if (timeCountRunnable == null) {
            timeCountRunnable = () -> runTimer();
        }
        // The first tick comes one second after start; timeCountHandler must already be created by
        // onStartCommand.
        timeCountHandler.postDelayed(timeCountRunnable, 1000);
    }

    public final void initData(String mUserId) {
    }

    @Subscribe
    public void onEvent(MecallWinEventBus callWinEventBus) {
        if (callWinEventBus == null) {
            return;
        }
        switch (callWinEventBus.getCallState()) {
            case 2:
                //挂断
                if (!TextUtils.isEmpty(callId)) {
                    finishCall();
                }
                break;
        }
    }

    public void removeFloatingView() {
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }
    }

    @Subscribe
    public void onEvent(MecallAudioWinEventBus callWinEventBus) {
        if (callWinEventBus == null) {
            return;
        }
        switch (callWinEventBus.getCallState()) {
            // State 1 shows the microphone state as closed when IsForbidden is true, open
            // otherwise; state 2 hangs up without checking callId; state 4 passes the mute flag
            // for that uid in the current call on to LantaRenManager.
            case 1:
                if (callWinEventBus.IsForbidden()) {
                    showMessage("已关闭麦克风");
                } else {
                    showMessage("已开启麦克风");
                }

                break;
            case 2:
                //挂断
                finishCall();
                break;
            case 4:
                Log.d("calldev", "onEvent: 4--" + callWinEventBus.getUid() + "---" + callWinEventBus.IsForbidden());
                LantaRenManager.getInstance().setRemoteMute(callId, callWinEventBus.getUid(), callWinEventBus.IsForbidden());
                break;
        }
    }

    @Subscribe
    public void onEvent(DestroyServerEventBus destroyServerEventBus) {
        Log.d("calldev", "onEvent: 1对1视频销毁" + destroyServerEventBus.getCallState());
        // Every state, including 3 and 1, ends in stopSelf; the state value only shows in the log.
        if (destroyServerEventBus.getCallState() == 3) {
            stopSelf();
        } else if (destroyServerEventBus.getCallState() == 1) {
            stopSelf();
        }else{
            stopSelf();
        }
    }

    private class FloatingTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //记录手指按下时的坐标
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();

                    dragged = false;

                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();

                    break;
                case MotionEvent.ACTION_MOVE:
                    // The window moves by the finger's change since the last event; for example,
                    // last x 100 and raw x 130 gives a delta of 30, shifting layoutParams.x by 30
                    // and setting lastRawX to 130.
                    int deltaRawX = (int) event.getRawX() - lastRawX;
                    int deltaRawY = (int) event.getRawY() - lastRawY;
                    lastRawX += deltaRawX;
                    lastRawY += deltaRawY;

                    layoutParams.x += deltaRawX;
                    layoutParams.y += deltaRawY;
                    windowManager.updateViewLayout(v, layoutParams);

                    break;
                case MotionEvent.ACTION_UP:
                    upX = (int) event.getRawX();
                    upY = (int) event.getRawY();
                    // 判断是否发生了拖拽
                    if (Math.abs(downX - upX) >= 1 || Math.abs(downY - upY) >= 1) {
                        dragged = true;
                    }
                    break;
                default:
                    break;
            }
            return dragged;
        }

        //记录上一次手指移动时的坐标
        private int lastRawX;
        private int lastRawY;

    }

    public void startDialogService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(this, DialogFloatingService.class);
                // userId1 is passed under DialogFloatingService.mediaTypeKey, or an empty string
                // when it is null or empty.
                if (userId1 != null && !userId1.equals("")) {
                    intent.putExtra(DialogFloatingService.mediaTypeKey, userId1);
                } else {
                    intent.putExtra(DialogFloatingService.mediaTypeKey, "");
                }
                startService(intent);
            }
        }
    }

}
